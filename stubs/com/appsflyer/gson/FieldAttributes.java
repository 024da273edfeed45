package com.appsflyer.gson;

import java.lang.reflect.Field;

/** Stand-in for the app's repackaged Gson {@code FieldAttributes}: the field an exclusion strategy is asked about. */
public final class FieldAttributes {

    public final Field field;

    public FieldAttributes(Field f) {
        this.field = f;
    }
}
