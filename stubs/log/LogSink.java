// Replacement for the renamed HTTP client's platform log: writes to Android's log at the given
// level (5 is WARN).
package log;

import android.util.Log;

public final class LogSink {
    private static final LogSink instance = new LogSink();
    private static final String tag = "LogSink";

    public static LogSink get() {
        return instance;
    }

    public void log(int level, String message, Throwable t) {
        // Writes in one call, whereas OkHttp's Android log splits messages at 4000 characters.
        Log.println(level, tag, t == null ? message : message + '\n' + Log.getStackTraceString(t));
    }
}
