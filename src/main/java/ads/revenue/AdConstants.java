/*
 * Holds five ad-format and five ad-event string constants, each computed once by a
 * XorCipher.decode call when the class initializes; because they are static final fields set by a
 * method call rather than literals, they are read at runtime instead of being inlined into
 * callers.
 */
package ads.revenue;

import util.codec.XorCipher;

public class AdConstants {
    // 广告类型
    public static final String bannerType = XorCipher.decode(new byte[]{}, "");
    public static final String nativeType = XorCipher.decode(new byte[]{}, "");
    public static final String interstitialType = XorCipher.decode(new byte[]{}, "");
    public static final String videoType = XorCipher.decode(new byte[]{}, "");
    public static final String rewardedType = XorCipher.decode(new byte[]{}, "");
    
    // 事件类型
    public static final String requestEvent = XorCipher.decode(new byte[]{}, "");
    public static final String impressionEvent = XorCipher.decode(new byte[]{}, "");
    public static final String clickEvent = XorCipher.decode(new byte[]{}, "");
    public static final String revenueEvent = XorCipher.decode(new byte[]{}, "");
    public static final String closeEvent = XorCipher.decode(new byte[]{}, "");
}
