// Stand-in for the Play Install Referrer client (an AAR, not on Maven's class path): only the
// members the app calls. It answers with the referrer that a run or test gives it in the system
// property "install.referrer" (OK, install and click now), and "service unavailable" when none is given.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {
    private boolean connected;

    /**
     * The context is dropped and no service is bound, so onInstallReferrerServiceDisconnected is
     * never called.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        final String referrer = System.getProperty("install.referrer");
        connected = referrer != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallReferrerSetupFinished(referrer != null ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        // The stub throws RemoteException when there is no referrer, while the library throws
        // IllegalStateException when no connection is ready.
        if (!connected) {
            throw new RemoteException("not connected");
        }
        long now = System.currentTimeMillis() / 1000L;
        return new ReferrerDetails(System.getProperty("install.referrer"), now, now);
    }

    /** The setup's response codes (those the app tells apart). */
    public @interface InstallReferrerResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
        int FEATURE_NOT_SUPPORTED = 2;
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
