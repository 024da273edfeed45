package com.appsflyer.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Stand-in for the app's repackaged Gson: a facade over com.google.gson.Gson built with the
 * given factories. {@code a(skipPast, type)} is {@code getDelegateAdapter}.
 */
public final class Gson {

    private final Map<TypeAdapterFactory, com.google.gson.TypeAdapterFactory> bridges = new IdentityHashMap<>();
    public final com.google.gson.Gson gson;

    public Gson(TypeAdapterFactory... factories) {
        GsonBuilder builder = new GsonBuilder();
        for (final TypeAdapterFactory factory : factories) {
            com.google.gson.TypeAdapterFactory bridge = new com.google.gson.TypeAdapterFactory() {
                @Override
                public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson real, TypeToken<T> type) {
                    TypeAdapter<T> adapter = factory.a(Gson.this, type);
                    return adapter == null ? null : adapter.toGson();
                }
            };
            bridges.put(factory, bridge);
            builder.registerTypeAdapterFactory(bridge);
        }
        gson = builder.create();
    }

    public <T> TypeAdapter<T> a(TypeAdapterFactory skipPast, TypeToken<T> type) {
        return TypeAdapter.of(gson.getDelegateAdapter(bridges.get(skipPast), type));
    }
}
