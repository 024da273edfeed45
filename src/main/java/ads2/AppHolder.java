/*
 * Static accessors that pass straight through to com.appsflyer.b for the application, handler,
 * activity and an enabled flag. The one local check, isDebuggable, tests the FLAG_DEBUGGABLE bit
 * in the context's application info.
 */
package ads2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

public class AppHolder {
    public static Application getApplication() {
        return com.appsflyer.b.c();
    }

    public static Handler getHandler() {
        return com.appsflyer.b.d();
    }

    public static boolean isSdkEnabled() {
        return com.appsflyer.b.e();
    }

    public static Activity getActivity() {
        return com.appsflyer.b.h();
    }

    public static boolean isDebuggable(Context context) {
        return (0 != (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
