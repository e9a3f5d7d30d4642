/*
 * Stand-in written for this project for xUtils3's UriRequest (org.xutils.http.request.UriRequest):
 * the answered request handed to ResponseParser.checkResponse.
 */
package org.xutils.http.request;

import okhttp3.Response;

public class UriRequest {

    private final Response response;

    public UriRequest(Response response) {
        this.response = response;
    }

    public String getRequestUri() {
        return response.request().url().toString();
    }

    public int getResponseCode() {
        return response.code();
    }
}
