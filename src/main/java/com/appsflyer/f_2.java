package com.appsflyer;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's JSON codec: one shared Gson.
 */
public class f_2 {

    private static final f_2 instance = new f_2();

    private final Gson gson = new Gson();

    public static f_2 a() {
        return instance;
    }

    public <T> T a(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T a(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String b(Object object) {
        return gson.toJson(object);
    }
}
