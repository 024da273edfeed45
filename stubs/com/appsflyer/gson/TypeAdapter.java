package com.appsflyer.gson;

import com.appsflyer.gson.stream.JsonReader;
import com.appsflyer.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Stand-in for the app's repackaged Gson {@code TypeAdapter}: {@code a(JsonReader)} reads,
 * {@code a(JsonWriter, T)} writes. Hands on to and from com.google.gson.TypeAdapter.
 */
public abstract class TypeAdapter<T> {

    public abstract T a(JsonReader in) throws IOException;

    public abstract void a(JsonWriter out, T value) throws IOException;

    static <T> TypeAdapter<T> of(final com.google.gson.TypeAdapter<T> real) {
        return new TypeAdapter<T>() {
            @Override
            public T a(JsonReader in) throws IOException {
                return real.read(in.reader);
            }

            @Override
            public void a(JsonWriter out, T value) throws IOException {
                real.write(out.writer, value);
            }
        };
    }

    com.google.gson.TypeAdapter<T> toGson() {
        return new com.google.gson.TypeAdapter<T>() {
            @Override
            public T read(com.google.gson.stream.JsonReader in) throws IOException {
                return a(new JsonReader(in));
            }

            @Override
            public void write(com.google.gson.stream.JsonWriter out, T value) throws IOException {
                a(new JsonWriter(out), value);
            }
        };
    }
}
