/*
 * Wraps one shared, thread-safe Gson instance for object-to-JSON and JSON-to-object conversion.
 */
package com.eldatix.clean.util;

import com.google.gson.Gson;

/** Gson conversions. */
public class GjsonUtil {

    private static final Gson GSON = new Gson();

    public static String Object2Json(Object object) {
        return GSON.toJson(object);
    }

    /** The parsed object, or null when the text is empty or not JSON of that shape. */
    public static <T> T json2Object(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // Malformed JSON or a type mismatch makes Gson throw; the error is logged and mapped
            // to null.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "GjsonUtil json2Object " + clazz.getSimpleName(), e);
            return null;
        }
    }
}
