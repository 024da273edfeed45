package com.appsflyer.gson;

/** Stand-in for the app's repackaged Gson {@code ExclusionStrategy}: {@code a} is {@code shouldSkipField}. */
public interface ExclusionStrategy {

    boolean a(FieldAttributes f);

    boolean shouldSkipClass(Class<?> clazz);
}
