// Stand-in for the platform's JSONObjectUtil: JSON through Gson.
package org.fenlario.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class JSONObjectUtil {
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Copies an object (e.g. a JsonObject or a map) into another class, field by field through JSON.
     */
    public static <T> T rehashObject(Object object, Class<T> clazz) {
        JsonElement tree = object instanceof JsonElement ? (JsonElement) object : gson.toJsonTree(object);
        return gson.fromJson(tree, clazz);
    }
}
