package com.appsflyer.gson;

import com.google.gson.reflect.TypeToken;

/** Stand-in for the app's repackaged Gson {@code TypeAdapterFactory}: {@code a} is {@code create}. */
public interface TypeAdapterFactory {

    <T> TypeAdapter<T> a(Gson gson, TypeToken<T> type);
}
