/*
 * Stand-in written for this project for xUtils3's ResponseParser (org.xutils.http.app.ResponseParser):
 * turns a response body into a result class annotated with @HttpResponse.
 */
package org.xutils.http.app;

import java.lang.reflect.Type;

import org.xutils.http.request.UriRequest;

public interface ResponseParser {

    /** Called first with the answered request; throw to fail the request. */
    void checkResponse(UriRequest request) throws Throwable;

    /** @return the result for the callback, built from the body text */
    Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable;
}
