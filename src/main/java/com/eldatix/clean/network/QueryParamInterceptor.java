/*
 * Adds a fixed set of query parameters and headers to each request that passes through an OkHttp
 * client. Values are collected on the Builder and copied into the interceptor when build() runs.
 * intercept applies them in insertion order, then passes the rewritten request down the chain.
 */
package com.eldatix.clean.network;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's common query parameters and headers to every request of a client. A null value
 * is sent as an empty parameter.
 */
public class QueryParamInterceptor implements Interceptor {

    private final Map<String, String> queryParams;
    private final Map<String, String> headers;

    private QueryParamInterceptor(Builder builder) {
        // Copying at build time means later Builder calls don't change an interceptor that is
        // already built.
        this.queryParams = new LinkedHashMap<>(builder.queryParams);
        this.headers = new LinkedHashMap<>(builder.headers);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            // addQueryParameter appends rather than replaces, so a name already in the URL is sent
            // twice. HttpUrl encodes the value.
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder builder = request.newBuilder().url(url.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any value the request already has under that name.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {

        private final Map<String, String> queryParams = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder addQueryParam(String name, String value) {
            // Adding the same name again keeps the newest value but the first position, because
            // the map is a LinkedHashMap.
            queryParams.put(name, value == null ? "" : value);
            return this;
        }

        /** A header given as one "Name:Value" line. */
        public Builder addHeaderLine(String line) {
            int colon = line.indexOf(':');
            // colon <= 0 rejects both a missing colon (-1) and an empty name (":x" gives 0). Only
            // the first colon splits, so "X-A: a:b" becomes name "X-A", value "a:b".
            if (colon <= 0) {
                throw new IllegalArgumentException("Header line without name: " + line);
            }
            headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            return this;
        }

        public QueryParamInterceptor build() {
            return new QueryParamInterceptor(this);
        }
    }
}
