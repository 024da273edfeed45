/*
 * Holds launch-stage event name constants. Each is decoded once by XorCipher.xorDecode when the
 * class is initialised, so every later read returns the same string instance without decoding
 * again.
 */
package app.launcher;

import util.codec.XorCipher;

public class LaunchEventNames {
    public static final String LAUNCH_APP = XorCipher.xorDecode(new byte[]{}, "");
    public static final String LAUNCH_FRAME = XorCipher.xorDecode(new byte[]{}, "");
    public static final String LAUNCH_FRAME_SOCKET = XorCipher.xorDecode(new byte[]{}, "");
    public static final String LAUNCH_FRAME_SOCKET_CONNECTED = XorCipher.xorDecode(new byte[]{}, "");
    public static final String LAUNCH_FRAME_LOGIN_START = XorCipher.xorDecode(new byte[]{}, "");
    public static final String LAUNCH_FRAME_LOGIN_SUCCEED = XorCipher.xorDecode(new byte[]{}, "");
    public static final String LAUNCH_APP_GAME_START = XorCipher.xorDecode(new byte[]{}, "");
    public static final String EMPTY = XorCipher.xorDecode(new byte[]{}, "");
    public static final String LAUNCH_STEP = XorCipher.xorDecode(new byte[]{}, "");
}
