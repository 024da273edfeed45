/*
 * Creates one instance on first use and answers isDebug() on every call by passing the result of
 * com.appsflyer.b.c() to app.util2.AppInfo.isDebuggable.
 */
package app.campaign;

import app.util2.AppInfo;

/**
 * Whether the app runs as a debug build.
 */
public class EnvironmentChecker {
    private static EnvironmentChecker instance;

    public static EnvironmentChecker getInstance() {
        if (instance == null) {
            instance = new EnvironmentChecker();
        }
        return instance;
    }

    public boolean isDebug() {
        return AppInfo.isDebuggable(com.appsflyer.b.c());
    }
}
