package sc;

/**
 * Stand-in for the repackaged web page preloading engine's configuration (obfuscated as sc.c_2),
 * built through its builder c_2.a_2. This replacement preloads nothing, so it holds no options.
 */
public class c_2 {

    c_2() {
    }

    /** The configuration's builder. */
    public static class a_2 {

        /** Builds the configuration. */
        public c_2 a() {
            return new c_2();
        }
    }
}
