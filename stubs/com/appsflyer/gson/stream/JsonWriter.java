package com.appsflyer.gson.stream;

import java.io.IOException;

/** Stand-in for the app's repackaged Gson {@code JsonWriter}: hands on to com.google.gson.stream.JsonWriter; {@code t} is {@code nullValue}. */
public final class JsonWriter {

    public final com.google.gson.stream.JsonWriter writer;

    public JsonWriter(com.google.gson.stream.JsonWriter writer) {
        this.writer = writer;
    }

    public JsonWriter t() throws IOException {
        writer.nullValue();
        return this;
    }
}
