package com.appsflyer.gson.stream;

import java.io.IOException;

/** Stand-in for the app's repackaged Gson {@code JsonReader}: hands on to com.google.gson.stream.JsonReader; {@code W} is {@code skipValue}. */
public final class JsonReader {

    public final com.google.gson.stream.JsonReader reader;

    public JsonReader(com.google.gson.stream.JsonReader reader) {
        this.reader = reader;
    }

    public void W() throws IOException {
        reader.skipValue();
    }
}
