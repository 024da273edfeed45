/*
 * Process-wide counter created eagerly in a static initializer. increment counts calls and hands a
 * decoded string to e_2.b only when the count first reaches one.
 */
package app.tracking2;

import util.codec.XorCipher;

public class LaunchCounter {
    private static final LaunchCounter instance;

    static {
        instance = new LaunchCounter();
    }

    private long count = 0;

    private LaunchCounter() {

    }

    public static LaunchCounter getInstance() {
        return instance;
    }
    
    public void increment() {
        count++;

        // Only the first increment is reported
        if (count == 1) {
            com.appsflyer.e_2.b(XorCipher.xorDecode(new byte[]{}, ""));
        }
    }
}
