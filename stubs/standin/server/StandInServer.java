/*
 * Stand-in for the app's servers (the placeholder *.example hosts of HostConfig, HttpClientController,
 * AdController and the others): one local HTTP server that the JVM's proxy properties point the app at.
 * It answers each path from a data file beside it and records every request it receives.
 */
package standin.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app is pointed at this server through {@code http.proxyHost}/{@code http.proxyPort}, so it
 * receives absolute-form request lines ({@code GET http://clean.api-host.example/Time/GetServerTime
 * HTTP/1.1}). The answer for a path is the data file of the same path (case-insensitive, host
 * ignored, ".json" may be left off), e.g. {@code data/AdsSwitch/GetSwitchList.json} for
 * {@code /AdsSwitch/GetSwitchList}; a path without a data file gets {@link #ACK} if it is one of the
 * {@link #REPORTS}, else 404.
 * Where one path answers differently per request parameter (an ad place code, a page key), a
 * variant {@code <path>/<name>=<value>.json} wins, e.g.
 * {@code data/AdsSwitch/GetSwitch/adsCode=clean_open_kp.json}. In JSON answers {@code ${now}}
 * stands for the current time in seconds.
 * The data directory is {@code stubs/standin/server/data} under the working directory, or the
 * system property {@code standin.server.data}. Requests are also appended to
 * {@code target/standin-server/requests.log}.
 * HTTPS (WeChat's {@code api.weixin.qq.com}) comes through {@code https.proxyHost} as a CONNECT tunnel to
 * a TLS server that answers the same way; its certificate ({@link #KEY_STORE}) is the JVM's trust store
 * while the server runs.
 */
public class StandInServer {

    /** The answer to a report that has no data file. */
    public static final String ACK = "{\"status\":200}";
    /** The reports: paths the app sends and never reads the answer of. */
    private static final List<String> REPORTS = Arrays.asList("/Stat/AdverLog", "/Stat/OperateLog",
            "/Stat/OperateTimeLog", "/Stat/WapStatistics", "/Stat/WapStatisticsBatch", "/Stat/UserActionReport",
            "/Stat/AdChangeTimeSpanLog", "/InfoFlow/Report", "/Report/ActiveStat", "/Collect/putCleanLog",
            "/Collect/putCleanMemoryLog", "/shortvideo/Report", "/Message/Report", "/adapi/report");
    /** Hosts that still go direct; the .example hosts are not among them. */
    private static final String NON_PROXY_HOSTS = "localhost|127.*|[::1]";
    /** Key and self-signed certificate of api.weixin.qq.com (keytool, PKCS12, password "standin"). */
    private static final File KEY_STORE = new File("stubs/standin/server/standin.p12");
    private static final String TLS_HOST = "api.weixin.qq.com";
    private static final String[] PROPERTIES = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts",
            "https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"};

    /** One request as received. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        /** The raw (still encoded) query, "" when there is none. */
        public final String query;
        /** The body as UTF-8 text, "" when there is none. */
        public final String body;
        /** The request's headers (names case-insensitive). */
        public final Headers headers;

        Request(String method, String host, String path, String query, String body, Headers headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query.isEmpty() ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " body=" + body);
        }
    }

    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final File dataDir;
    private final File logFile = new File("target/standin-server/requests.log");
    private HttpServer server;
    private HttpsServer tlsServer;
    private ServerSocket tunnels;
    private ExecutorService executor;

    public StandInServer() {
        String dir = System.getProperty("standin.server.data");
        dataDir = new File(dir != null ? dir : "stubs/standin/server/data");
    }

    /** Binds 127.0.0.1 on a free port and points the JVM's HTTP proxy properties at it. */
    public synchronized StandInServer start() throws IOException {
        if (server != null) {
            return this;
        }
        logFile.getParentFile().mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SSLContext tls = sslContext();
        // The JDK's TLS classes are set up here, before a test's sandbox adds its own security provider.
        tls.createSSLEngine();
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.createContext("/", this::handle);
        tlsServer.setExecutor(executor);
        tlsServer.start();
        tunnels = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        executor.execute(this::acceptTunnels);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", NON_PROXY_HOSTS);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", KEY_STORE.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        return this;
    }

    /** Stops the server and clears the proxy properties. */
    public synchronized void stop() {
        if (server == null) {
            return;
        }
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
        server.stop(0);
        tlsServer.stop(0);
        try {
            tunnels.close();
        } catch (IOException e) {
            // Already closed.
        }
        executor.shutdownNow();
        server = null;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public File getDataDir() {
        return dataDir;
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests whose path contains the given part (case-insensitive). */
    public List<Request> requests(String pathPart) {
        String part = pathPart.toLowerCase(Locale.ROOT);
        List<Request> found = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.toLowerCase(Locale.ROOT).contains(part)) {
                found.add(r);
            }
        }
        return found;
    }

    public void clearRequests() {
        requests.clear();
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "standin".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Answers each CONNECT and passes the tunnel's bytes both ways between the client and the TLS server. */
    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = tunnels.accept();
                executor.execute(() -> {
                    try {
                        InputStream in = client.getInputStream();
                        StringBuilder head = new StringBuilder();
                        for (int crlf = 0, b; crlf < 4 && (b = in.read()) != -1; head.append((char) b)) {
                            crlf = b == '\r' || b == '\n' ? crlf + 1 : 0;
                        }
                        if (!head.toString().startsWith("CONNECT " + TLS_HOST + ":")) {
                            // Only the certificate's host is answered; others fail as if unreachable.
                            client.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                            close(client);
                            return;
                        }
                        Socket tls = new Socket("127.0.0.1", tlsServer.getAddress().getPort());
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                                .getBytes(StandardCharsets.US_ASCII));
                        executor.execute(() -> pipe(tls, client));
                        pipe(client, tls);
                    } catch (IOException e) {
                        close(client);
                    }
                });
            }
        } catch (IOException e) {
            // Closed by stop().
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // The other side closed.
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // Already closed.
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Request request = new Request(exchange.getRequestMethod(), host == null ? "" : host, path, query, body,
                    exchange.getRequestHeaders());
            requests.add(request);
            log(request);

            File file = answerFile(path, params(query, body, exchange.getRequestHeaders().getFirst("Content-Type")));
            byte[] answer;
            String type;
            int status = 200;
            if (file != null) {
                answer = Files.readAllBytes(file.toPath());
                type = contentType(file.getName());
                if (type.startsWith("application/json")) {
                    answer = new String(answer, StandardCharsets.UTF_8)
                            .replace("${now}", String.valueOf(System.currentTimeMillis() / 1000))
                            .getBytes(StandardCharsets.UTF_8);
                }
            } else if (REPORTS.stream().anyMatch(path::equalsIgnoreCase)) {
                answer = ACK.getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                answer = new byte[0];
                type = "text/plain";
                status = 404;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The answer file for a path: a variant {@code <path>/<name>=<value>.json} for one of the
     * request's parameters when there is one, else {@code <path>.json} (or the file of that exact name).
     * A folder {@code <path>/<name>=<value>/} narrows a variant further by the other parameters and
     * is looked in first.
     */
    private File answerFile(String path, Map<String, String> params) {
        File dir = find(path, true);
        File variant = dir == null ? null : variant(dir, params);
        return variant != null ? variant : find(path, false);
    }

    private static File variant(File dir, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            File narrower = child(dir, param.getKey() + "=" + param.getValue(), true);
            File variant = narrower == null ? null : variant(narrower, params);
            if (variant != null) {
                return variant;
            }
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            File variant = child(dir, param.getKey() + "=" + param.getValue(), false);
            if (variant != null) {
                return variant;
            }
        }
        return null;
    }

    /** The file (or directory) of a path under the data directory, each segment matched case-insensitively. */
    private File find(String path, boolean directory) {
        File at = dataDir;
        String[] segments = path.split("/");
        int last = segments.length - 1;
        while (last >= 0 && segments[last].isEmpty()) {
            last--;
        }
        if (last < 0) {
            return null;
        }
        for (int i = 0; i <= last && at != null; i++) {
            if (!segments[i].isEmpty()) {
                at = child(at, segments[i], i < last || directory);
            }
        }
        return at;
    }

    /** The entry of dir named name (a file may add ".json"), ignoring case; null if none. */
    private static File child(File dir, String name, boolean directory) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                String n = child.getName();
                if (directory ? child.isDirectory() && n.equalsIgnoreCase(name)
                        : child.isFile() && (n.equalsIgnoreCase(name) || n.equalsIgnoreCase(name + ".json"))) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The query's parameters, then those of a form body, decoded; the first value of a name wins. */
    private static Map<String, String> params(String query, String body, String contentType) {
        Map<String, String> params = new LinkedHashMap<>();
        addParams(params, query);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            addParams(params, body);
        }
        return params;
    }

    private static void addParams(Map<String, String> params, String encoded) {
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                    if (!params.containsKey(name)) {
                        params.put(name, URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                    // A malformed pair chooses no variant.
                }
            }
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (lower.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private synchronized void log(Request request) {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
            out.write(request + "\n");
        } catch (IOException e) {
            // The in-memory record stays complete; the log file is a convenience.
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
