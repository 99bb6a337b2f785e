/*
 * Turns any object into JSON text with one shared default Gson instance.
 */
package com.spi.library.util;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
