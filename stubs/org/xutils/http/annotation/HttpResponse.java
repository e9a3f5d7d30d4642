/*
 * Stand-in written for this project for xUtils3's @HttpResponse (org.xutils.http.annotation.HttpResponse):
 * on a result class, names the parser that turns a response body into it.
 */
package org.xutils.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.xutils.http.app.ResponseParser;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpResponse {

    Class<? extends ResponseParser> parser();
}
