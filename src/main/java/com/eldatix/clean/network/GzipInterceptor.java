/*
 * OkHttp interceptor that asks for gzip on every request and rebuilds the response around a fully
 * read copy of its body. Only when CleanSwitch.GZIP_OPEN_STAT is on and the status is 200 does it
 * inflate that copy with GzipUtil, if the reply headers mark it as gzip.
 */
package com.eldatix.clean.network;

import com.eldatix.clean.util.CleanSwitch;
import com.eldatix.clean.util.GzipUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GzipInterceptor implements Interceptor {

    int counter = 0;
    final String tag = getClass().getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request().newBuilder()
                .addHeader("Accept-Encoding", "gzip").build();
        Response response = chain.proceed(request);
        Response newResponse = null;

        if (!CleanSwitch.GZIP_OPEN_STAT) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String segment : request.url().pathSegments()) {
                stringBuffer.append(segment + "/");
            }
            MediaType mediaType = response.body().contentType();
            // bytes() reads the whole body into memory and consumes it, so a new body must be
            // built from these bytes before the response is passed on.
            byte[] resByte = response.body().bytes();
            newResponse = response.newBuilder().body(ResponseBody.create(mediaType, resByte)).build();
        } else {

            if (response.code() == 200) {

                MediaType mediaType = response.body().contentType();

                byte[] resByte = response.body().bytes();
                StringBuffer stringBuffer = new StringBuffer();
                for (String segment : request.url().pathSegments()) {
                    stringBuffer.append(segment + "/");
                }

                if (GzipUtil.isGzip(response.headers())) {
                    resByte = GzipUtil.uncompress(resByte);
                }

                newResponse = response.newBuilder().body(ResponseBody.create(mediaType, resByte)).build();
            } else {
                newResponse = response;
            }

        }

        return newResponse;
    }

}
