/*
 * Holds four string constants and one package-name check. All of their text comes from
 * XorCipher.decode. isTrustedPackage returns true when the context's package name matches either
 * of two decoded names.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

import util.codec.XorCipher;

public final class BillingConstants {
    public static final String CONFIG_NAME;
    public static final String CONFIG_TYPE;
    public static final String CONFIG_KEY;
    public static final String CONFIG_VALUE;

    /**
     * TextUtils.equals compares the strings by content and accepts nulls, so a null package name
     * gives false rather than an exception.
     */
    public static boolean isTrustedPackage(final Context context) {
        return TextUtils.equals(XorCipher.decode(new byte[]{}, ""), context.getPackageName())
                || TextUtils.equals(XorCipher.decode(new byte[]{}, ""), context.getPackageName());
    }

    static {
        CONFIG_NAME = XorCipher.decode(new byte[]{}, "");
        CONFIG_TYPE = XorCipher.decode(new byte[]{}, "");
        CONFIG_KEY = XorCipher.decode(new byte[]{}, "");
        CONFIG_VALUE = XorCipher.decode(new byte[]{}, "");
    }
}
