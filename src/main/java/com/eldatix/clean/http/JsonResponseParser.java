/*
 * Turns a response body into an object by passing the string to a new Gson with resultClass,
 * ignoring resultType; checkResponse accepts every request without checks.
 */
package com.eldatix.clean.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class JsonResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) {
        return new Gson().fromJson(result, resultClass);
    }

}
