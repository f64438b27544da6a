/*
 * Converts between JSON strings and objects, with both static methods sharing one Gson instance.
 */
package util;

import com.google.gson.Gson;

public class GsonUtilx {
    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }
}
