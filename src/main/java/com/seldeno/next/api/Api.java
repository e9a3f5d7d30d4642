/*
 * Builds one Retrofit ApiService per host type on first use and keeps it in a map guarded by the
 * class lock. Each service has its own OkHttp client with 7-second timeouts, a 10 MB disk cache
 * and a gzip interceptor. getCacheControl supplies the Cache-Control header value that callers
 * pass to the endpoints.
 */
package com.seldeno.next.api;

import android.content.Context;

import com.eldatix.clean.network.GzipInterceptor;
import com.eldatix.clean.network.HostConfig;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.seldeno.next.common.baseapp.BaseApplication;
import com.seldeno.next.common.commonutils.NetWorkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the news library's servers, one per host type.
 */
public class Api {
    /** The news server (the app's news host). */
    public static final int HOST_NEWS = 4121;
    /** Answers without network may come from the cache for this long. */
    private static final long CACHE_STALE_SECONDS = 2 * 24 * 60 * 60;

    /**
     * A plain HashMap, read and written only inside the synchronized getDefault.
     */
    private static final Map<Integer, ApiService> services = new HashMap<>();

    public static synchronized ApiService getDefault(int hostType) {
        ApiService service = services.get(hostType);
        if (service == null) {
            Context context = BaseApplication.getAppContext();
            // The disk cache lets answers marked only-if-cached be served offline.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(7, TimeUnit.SECONDS)
                    .readTimeout(7, TimeUnit.SECONDS)
                    .cache(new Cache(new File(context.getCacheDir(), "news_http"), 10 * 1024 * 1024))
                    // The caller asks for gzip itself, so the body is unpacked here.
                    .addInterceptor(new GzipInterceptor())
                    .build();
            // The Gson converter parses the JSON bodies, and the RxJava2 adapter lets ApiService
            // return Flowable.
            service = new Retrofit.Builder()
                    .baseUrl(host(hostType))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Stored, so later calls for the same host type reuse the service.
            services.put(hostType, service);
        }
        return service;
    }

    /** Fresh answers when online, cached ones (up to two days old) when offline. */
    public static String getCacheControl() {
        // Online, max-age=0 makes every answer come from the server. Offline, only-if-cached with
        // max-stale 172800 (2 × 24 × 60 × 60) accepts cached answers up to two days old.
        return NetWorkUtils.hasNetwork(BaseApplication.getAppContext())
                ? "max-age=0" : "only-if-cached, max-stale=" + CACHE_STALE_SECONDS;
    }

    private static String host(int hostType) {
        if (hostType == HOST_NEWS) {
            return HostConfig.getHost(HostConfig.hostCleanNews);
        }
        // Any other host type throws, and nothing is stored, so every later call with it throws
        // again.
        throw new IllegalArgumentException("unknown host type " + hostType);
    }
}
