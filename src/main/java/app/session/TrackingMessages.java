/*
 * Two string constants, decoded once when the class loads.
 */
package app.session;

import util.codec.XorCipher;

public class TrackingMessages {
    public static final String RELOGIN_DELAY = XorCipher.xorDecode(new byte[]{}, "");
    public static final String CFC_MISMATCH  = XorCipher.xorDecode(new byte[]{}, "");
}
