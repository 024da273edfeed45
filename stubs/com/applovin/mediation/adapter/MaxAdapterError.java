// Stand-in for AppLovin MAX's adapter API: the error an adapter reports to MAX.
package com.applovin.mediation.adapter;

import com.applovin.mediation.MaxError;

/**
 * Holds only a code and message; the SDK's class can also carry the network's own error.
 */
public class MaxAdapterError implements MaxError {
    public static final MaxAdapterError BAD_REQUEST = new MaxAdapterError(-5001, "Bad request");
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(-5202, "Invalid configuration");
    public static final MaxAdapterError AD_DISPLAY_FAILED = new MaxAdapterError(-4205, "Ad display failed");

    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getAdLoadFailureInfo() {
        return "";
    }

    @Override
    public String toString() {
        return "MaxAdapterError(" + code + ", " + message + ")";
    }
}
