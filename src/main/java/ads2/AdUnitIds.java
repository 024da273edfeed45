/*
 * Holds the ad unit ID strings used by the ad managers, each computed once, when the class is
 * first initialized, by passing a byte array and key to XorCipher.xorDecode.
 * InterstitialManager.init falls back to INTERSTITIAL_UNIT_ID and RewardedManager.init falls back
 * to REWARD_UNIT_ID when no ID has been set beforehand.
 */
package ads2;

import util.codec.XorCipher;

public class AdUnitIds {

    public static final String BANNER_UNIT_ID = XorCipher.xorDecode(new byte[]{


    }, "");

    public static final String INTERSTITIAL_UNIT_ID = XorCipher.xorDecode(new byte[]{


    }, "");

    public static final String REWARD_UNIT_ID = XorCipher.xorDecode(new byte[]{


    }, "");

    public static final String APP_OPEN_UNIT_ID = XorCipher.xorDecode(new byte[]{


    }, "");

    public static final String NET_OPT_BANNER_UNIT_ID = XorCipher.xorDecode(new byte[]{


    }, "");

    public static final String NET_OPT_INTERSTITIAL_UNIT_ID = XorCipher.xorDecode(new byte[]{


    }, "");

    public static final String NET_OPT_REWARD_UNIT_ID = XorCipher.xorDecode(new byte[]{


    }, "");

    public static final String NET_OPT_APP_OPEN_UNIT_ID = XorCipher.xorDecode(new byte[]{


    }, "");
}
