/*
 * A process-wide singleton around one Gson, created when the class loads. Each method hands its
 * work straight to Gson, so Gson's rules apply; for example, fromJson returns null for null or
 * empty input.
 */
package com.appsflyer;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's JSON codec: one shared Gson.
 */
public class JsonCodec {

    private static final JsonCodec instance = new JsonCodec();

    private final Gson gson = new Gson();

    public static JsonCodec getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * This overload is for generic targets, such as a TypeToken's type for a List, which a Class
     * cannot express.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
