/*
 * Lazily created shared helper that owns one OkHttpClient and runs blocking GET and form-encoded
 * POST requests with it. Both request methods build the client on first use, then block the
 * calling thread on execute and hand back the raw Response. They return null when the call throws
 * or when the main-thread guard stops the request. The caller owns the returned Response and has
 * to close it to release the connection.
 */
package com.eldatix.clean.network;

import android.widget.Toast;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHelper {

    private static OkHttpHelper instance = null;
    /**
     * Stays null until the first request or an explicit buildOkhttpClient call; both request
     * methods build it on demand.
     */
    private OkHttpClient client;

    /**
     * Double-checked: the lock is taken only while no instance exists, so later calls return
     * without synchronizing.
     */
    public static OkHttpHelper getInstance() {
        if (null == instance) {
            synchronized (OkHttpHelper.class) {
                if (null == instance) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the stored client with a new one. The new client allows 15 seconds to
     * connect and 20 seconds per read or write.
     */
    public OkHttpClient buildOkhttpClient() {

        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        return client;
    }


    public Response synchronizedGet(String url, Map<String, String> paramsMap) {
        Request request;
        Response response = null;
        // This guard applies only when PRIVATE_LOG_CONTROLER is on. In that case the main thread
        // gets a toast and null. With it off, the blocking call runs on whatever thread called it.
        if (Constants.PRIVATE_LOG_CONTROLER && Thread.currentThread().getName().equals("main")) { //主线程执行
            Toast.makeText(CleanAppApplication.getInstance(), "禁止在主线程进行同步请求.by:dev", Toast.LENGTH_SHORT).show();
        } else {
            if (client == null) {
                client = buildOkhttpClient();
            }
            try {
                if (null != paramsMap && paramsMap.keySet().size() != 0) {
                    String tempUrl = url + "?";
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        tempUrl = tempUrl + "&" + key + "=" + value;
                    }
                    Logger.i(Logger.TAG, "http", "CleanOkHttpClient---synchronizedGet ---- " + tempUrl);
                    request = new Request.Builder().url(tempUrl).build();
                    response = client.newCall(request).execute();
                } else {
                    request = new Request.Builder()
                            .url(url)
                            .build();
                    response = client.newCall(request).execute();
                }

            } catch (Exception e) {
                // Any failure, such as a malformed URL or an I/O error, is logged and turned into
                // a null return.
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanOkHttpClient---synchronizedGet ---- " + e.toString());
                return null;
            }
        }
        return response;

    }

    public Response synchronizedPost(String url, Map<String, String> paramsMap) {
        Request request;
        Response response = null;
        // Unlike synchronizedGet, this guard does not depend on PRIVATE_LOG_CONTROLER. On the main
        // thread it always shows the toast and returns null.
        if (Thread.currentThread().getName().equals("main")) { //主线程执行
            Toast.makeText(CleanAppApplication.getInstance(), "禁止在主线程进行同步请求.by:dev", Toast.LENGTH_SHORT).show();
        } else {
            if (client == null) {
                client = buildOkhttpClient();
            }
            try {
                // Each pair becomes a form field, and FormBody encodes it. FormBody.Builder.add
                // throws on a null key or value, and the catch below turns that into a null
                // return.
                if (null != paramsMap && paramsMap.keySet().size() > 0) {
                    FormBody.Builder builder = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        builder.add(key, value);
                    }
                    FormBody formBody = builder.build();
                    request = new Request.Builder().url(url).post(formBody).build();
                    response = client.newCall(request).execute();
                } else {
                    // With no parameters an empty form body is still attached, because OkHttp
                    // requires a request body for POST.
                    request = new Request.Builder()
                            .url(url)
                            .post(new FormBody.Builder().build())
                            .build();
                    response = client.newCall(request).execute();
                }

            } catch (Exception e) {
                // Failures are logged and reported as null, the same way as in synchronizedGet.
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanOkHttpClient---synchronizedPost ---- " + e.toString());
                return null;
            }
        }
        return response;
    }

}
