/*
 * Checks the game SDK's ApiClient against a local HTTP server for two failures: an empty 200
 * answer and a refused connection. The Recorder logs every callback in order and waits for finish.
 * A test passes when the log is exactly start, error with the expected code, finish.
 */
package com.cmcm.cmgame.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcm.cmgame.network.callback.HttpCallback;
import com.cmcm.cmgame.utils.AppInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game SDK's client on a failed request: an empty answer and a refused connection are errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the system pick a free port, which run reads back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/empty", exchange -> {
            // A length of -1 sends a 200 status with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Sets up AppInfo before any request is built.
        AppInfo.init(RuntimeEnvironment.getApplication(), "app-1", "iid-1");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void emptyBodyAndRefusedConnectionAreErrors() throws Exception {
        // Expects code -104 for the empty answer, with no success or cancel call between start and
        // finish.
        assertEquals("start,error:-104,finish", run("/empty").events());
        // Stopping the server makes the same port refuse connections, and the client reports that
        // as code -100.
        server.stop(0);
        assertEquals("start,error:-100,finish", run("/empty").events());
    }

    private Recorder run(String path) throws InterruptedException {
        Recorder recorder = new Recorder();
        // The URL uses the port the server got in startServer. That port stays the same after
        // stop, which is what makes the second request hit a closed port.
        ApiClient.INSTANCE.createRequest(true)
                .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .execute(recorder);
        // Waits for finish for at most 10 seconds. If it never comes, the test fails with "no
        // finish" and does not hang.
        assertTrue("no finish", recorder.done.await(10, TimeUnit.SECONDS));
        return recorder;
    }

    private static class Recorder implements HttpCallback {
        /**
         * finish is the only callback that counts down, so run returns once the client's last
         * callback has run.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * A thread-safe list, because the callbacks may run on a thread other than the test's.
         */
        private final List<String> events = new CopyOnWriteArrayList<>();

        String events() {
            return String.join(",", events);
        }

        @Override
        public void start() {
            events.add("start");
        }

        @Override
        public void onSuccess(String body, boolean fromCache, Function0<Unit> writeCache,
                Function0<String> readCache, boolean cacheRequest) {
            events.add("success:" + body);
        }

        @Override
        public void onError(int code, Throwable error) {
            events.add("error:" + code);
        }

        @Override
        public void finish() {
            events.add("finish");
            done.countDown();
        }

        @Override
        public void cancel() {
            events.add("cancel");
        }
    }
}
