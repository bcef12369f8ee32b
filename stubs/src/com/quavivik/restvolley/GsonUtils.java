/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): the shared Gson
 * instance and its lenient helpers.
 */
package com.quavivik.restvolley;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One Gson instance for the SDK, with helpers that answer null instead of throwing.
 */
public class GsonUtils {

    private static final Gson sGson = new Gson();

    /**
     * Returns the shared Gson instance.
     */
    public static Gson getGson() {
        return sGson;
    }

    /**
     * Serializes {@code object} to JSON; throws what Gson throws.
     */
    public static String toJsonString(Object object) {
        return sGson.toJson(object);
    }

    /**
     * Serializes {@code object} to JSON, or returns null when Gson fails.
     */
    public static String optToJsonString(Object object) {
        try {
            return sGson.toJson(object);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Parses {@code json} into {@code type}, or returns null when it cannot be parsed.
     */
    public static <T> T optFromJsonString(String json, Type type) {
        try {
            return sGson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Parses {@code json} into {@code clazz}, or returns null when it cannot be parsed.
     */
    public static <T> T optFromJsonString(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
