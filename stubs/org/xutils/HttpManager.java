/*
 * Stand-in written for this project for xUtils3's HttpManager (what org.xutils.x.http() returns):
 * GET/POST over OkHttp on a background pool, callbacks on the main thread. The result type is the
 * callback's type argument: String (the body), File (the body saved to RequestParams' save path), or a
 * class annotated @HttpResponse (built by its ResponseParser from the body).
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public final class HttpManager {

    private static final long PROGRESS_INTERVAL_MS = 300;

    /** No proxy is set: the default ProxySelector honours the JVM's http.proxyHost/http.proxyPort. */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final ExecutorService executor = Executors.newFixedThreadPool(5, r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    HttpManager() {
    }

    /** Sends a GET; the parameters go into the query string. */
    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return start(false, params, callback);
    }

    /** Sends a POST; the parameters form a url-encoded body. */
    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return start(true, params, callback);
    }

    private <T> Callback.Cancelable start(boolean post, RequestParams params, Callback.CommonCallback<T> callback) {
        Task<T> task = new Task<>(post, params, callback);
        if (callback instanceof Callback.ProgressCallback) {
            mainHandler.post(() -> {
                if (!task.done.get()) {
                    ((Callback.ProgressCallback<T>) callback).onWaiting();
                }
            });
        }
        executor.execute(task);
        return task;
    }

    private final class Task<T> implements Runnable, Callback.Cancelable {

        final boolean post;
        final RequestParams params;
        final Callback.CommonCallback<T> callback;
        final AtomicBoolean done = new AtomicBoolean();
        volatile boolean cancelled;
        volatile Call call;

        Task(boolean post, RequestParams params, Callback.CommonCallback<T> callback) {
            this.post = post;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            if (callback instanceof Callback.ProgressCallback) {
                onMain(() -> ((Callback.ProgressCallback<T>) callback).onStarted());
            }
            try {
                Object result = execute();
                finish(() -> {
                    try {
                        callback.onSuccess((T) result);
                    } catch (Throwable t) {
                        callback.onError(t, true);
                    }
                });
            } catch (Throwable t) {
                if (!cancelled) {
                    if (x.isDebug()) {
                        Log.d("xutils-http", "failed: " + params.getUri(), t);
                    }
                    finish(() -> callback.onError(t, false));
                }
            }
        }

        @Override
        public void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
            finish(() -> callback.onCancelled(new Callback.CancelledException("cancelled by user")));
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        /** Posts the one terminal callback, followed by onFinished. */
        private void finish(Runnable terminal) {
            mainHandler.post(() -> {
                if (done.compareAndSet(false, true)) {
                    terminal.run();
                    callback.onFinished();
                }
            });
        }

        private void onMain(Runnable r) {
            mainHandler.post(() -> {
                if (!done.get() && !cancelled) {
                    r.run();
                }
            });
        }

        private Object execute() throws Throwable {
            Type type = resultType(callback.getClass());
            Class<?> cls = type instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
            HttpUrl url = HttpUrl.parse(params.getUri());
            if (url == null) {
                throw new IOException("bad url: " + params.getUri());
            }
            Request.Builder rb = new Request.Builder();
            if (post) {
                // Always a url-encoded form here, while xUtils3 sends multipart when files are
                // added and a JSON body when asJsonContent is set.
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                rb.url(url).post(form.build());
            } else {
                HttpUrl.Builder ub = url.newBuilder();
                if ("".equals(url.query())) {
                    ub.query(null); // a bare trailing '?'
                }
                for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
                    ub.addQueryParameter(e.getKey(), e.getValue());
                }
                rb.url(ub.build());
            }
            for (Map.Entry<String, String> e : params.getHeaders().entrySet()) {
                rb.header(e.getKey(), e.getValue());
            }
            File target = null;
            File temp = null;
            long resumeFrom = 0;
            if (cls == File.class) {
                String path = params.getSaveFilePath();
                target = path != null ? new File(path)
                        : new File(x.app().getCacheDir(), "xutils_" + Integer.toHexString(params.getUri().hashCode()));
                temp = new File(target.getPath() + ".tmp");
                if (params.isAutoResume() && temp.length() > 0) {
                    resumeFrom = temp.length();
                    rb.header("Range", "bytes=" + resumeFrom + "-");
                } else {
                    temp.delete();
                }
            }
            if (x.isDebug()) {
                Log.d("xutils-http", (post ? "POST " : "GET ") + params);
            }
            call = client.newCall(rb.build());
            if (cancelled) {
                throw new Callback.CancelledException("cancelled by user");
            }
            // One attempt only here, while xUtils3 can retry a failed request up to RequestParams'
            // retry count.
            try (Response response = call.execute()) {
                if (response.code() == 416 && temp != null) {
                    temp.delete(); // the partial file no longer fits what the server has
                }
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message() + ": " + url);
                }
                ResponseBody body = response.body();
                if (target != null) {
                    return save(body, temp, target, response.code() == 206 ? resumeFrom : 0);
                }
                String text = body.string();
                if (cls == String.class || cls == Object.class) {
                    return text;
                }
                HttpResponse annotation = null;
                for (Class<?> c = cls; annotation == null && c != null; c = c.getSuperclass()) {
                    annotation = c.getAnnotation(HttpResponse.class);
                }
                if (annotation == null) {
                    // Any other type fails here, JSONObject and byte[] included, which xUtils3
                    // also accepts as result types.
                    throw new IllegalArgumentException("result type not supported (no @HttpResponse): " + type);
                }
                ResponseParser parser = annotation.parser().getDeclaredConstructor().newInstance();
                parser.checkResponse(new UriRequest(response));
                return parser.parse(type, cls, text);
            }
        }

        /** Writes the body to temp (appending from resumeFrom), then moves it to target. */
        private File save(ResponseBody body, File temp, File target, long resumeFrom) throws IOException {
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            boolean progress = callback instanceof Callback.ProgressCallback;
            long total = body.contentLength() < 0 ? -1 : body.contentLength() + resumeFrom;
            long current = resumeFrom;
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, resumeFrom > 0)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (cancelled) {
                        throw new Callback.CancelledException("cancelled by user");
                    }
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (progress && now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportLoading(total, current);
                    }
                }
            }
            if (progress) {
                reportLoading(total, current);
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move download to " + target);
            }
            return target;
        }

        private void reportLoading(long total, long current) {
            // Always reported as a download here, while xUtils3 also reports upload progress, with
            // false.
            onMain(() -> ((Callback.ProgressCallback<T>) callback).onLoading(total, current, true));
        }
    }

    /** The type argument the callback class gives CommonCallback (or a sub-interface); Object if none. */
    private static Type resultType(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            List<Type> supers = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            supers.add(c.getGenericSuperclass());
            for (Type t : supers) {
                if (t instanceof ParameterizedType) {
                    ParameterizedType p = (ParameterizedType) t;
                    Type arg = p.getActualTypeArguments()[0];
                    if (Callback.CommonCallback.class.isAssignableFrom((Class<?>) p.getRawType())
                            && (arg instanceof Class || arg instanceof ParameterizedType)) {
                        return arg;
                    }
                }
            }
        }
        return Object.class;
    }
}
