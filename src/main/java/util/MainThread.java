package util;

/**
 * Runs work on the main thread.
 */
public class MainThread {

    /**
     * Every caller, Toaster among them, reaches b.d().post through this one method.
     */
    public static void post(Runnable runnable) {
        com.appsflyer.b.d().post(runnable);
    }
}
