/*
 * Groups string constants for event names, a layout mode and tap action types; each one is
 * produced when the class is loaded, by XorCipher.xorDecode from its byte array and key.
 */
package com.appsflyer.ad.newbyear.icon;

import util.codec.XorCipher;

public class AdConstants {
    /**
     * Each value is decoded once, on first use of the class, and then stays fixed because the
     * fields are final.
     */
    public static final String EVENT_CLICK = XorCipher.xorDecode(new byte[]{}, "");
    public static final String EVENT_REWARDED = XorCipher.xorDecode(new byte[]{}, "");
    public static final String EVENT_REWARDED_CLICK = XorCipher.xorDecode(new byte[]{}, "");
    // 基础常量
    public static final String MODE_EMPTY = XorCipher.xorDecode(new byte[]{}, "");
    public static final String TYPE_STORE = XorCipher.xorDecode(new byte[]{}, "");
    public static final String TYPE_URL = XorCipher.xorDecode(new byte[]{}, "");
    public static final String TYPE_BOX = XorCipher.xorDecode(new byte[]{}, "");
    public static final String TYPE_APPLUCK = XorCipher.xorDecode(new byte[]{}, "");
    // 展示事件
    public static final String EVENT_IMPRESSION = XorCipher.xorDecode(new byte[]{}, "");
}
