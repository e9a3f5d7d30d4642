package com.seldeno.next.common.commonutils;

import com.google.gson.Gson;

/**
 * JSON with Gson.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
