// Replacement for the renamed HTTP client's utilities: its UTC time zone, handed on from OkHttp.
package tg;

import java.util.TimeZone;

import okhttp3.internal.Util;

public final class b {
    public static final TimeZone p = Util.UTC;

    private b() {
    }
}
