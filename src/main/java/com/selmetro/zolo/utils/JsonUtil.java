/*
 * Wraps one shared Gson instance that turns objects into JSON and JSON arrays into typed lists.
 */
package com.selmetro.zolo.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON through Gson. A malformed string throws Gson's JsonSyntaxException.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {

    }

    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        // The parameterized List type keeps clazz at runtime, so elements are built as clazz
        // instances rather than generic maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
