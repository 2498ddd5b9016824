/*
 * Converts between JSON text and objects with one shared Gson instance.
 */
package cn.waterelephant.lib.utils;

import com.google.gson.Gson;

public class LibGsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * Null when the text is empty or isn't JSON of that class.
     */
    public static <T> T str2Obj(String json, Class<T> clazz) {
        try {
            // Any parse error is swallowed and returned as null, so a caller cannot tell bad input
            // from JSON that is null.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String obj2Str(Object object) {
        return GSON.toJson(object);
    }
}
