package sc;

/**
 * Stand-in for the repackaged web page preloading engine (obfuscated as sc.g_2): one engine per
 * process, created once with the host runtime and configuration. Pages load straight into plain
 * WebViews; the engine only holds the runtime the app's web views are made with.
 */
public class g_2 {

    private static g_2 instance;

    private final e_2 runtime;
    private final c_2 config;

    private g_2(e_2 runtime, c_2 config) {
        this.runtime = runtime;
        this.config = config;
    }

    /** Whether the engine has been created. */
    public static synchronized boolean h() {
        return instance != null;
    }

    /** Creates the engine once; later calls return the first one. */
    public static synchronized g_2 a(e_2 runtime, c_2 config) {
        if (instance == null) {
            instance = new g_2(runtime, config);
        }
        return instance;
    }
}
