/*
 * Receives InstallReferrerClient connection callbacks for InstallReferrer and decides when a
 * referrer counts and when to reconnect. A successful setup reads the details, forwards a
 * non-empty referrer to onReferrerReceived and sets the shared handled flag, and every setup
 * result then ends the connection. A disconnect ends the connection and, while no referrer is
 * handled, retries at once or through delayed RetryRunnable posts on the shared handler, all
 * counted in the static sRetryCount.
 */
package app.referrer;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import util.codec.XorCipher;

class ReferrerStateListener implements InstallReferrerStateListener {
    final InstallReferrer installReferrer;
    final Context context;

    ReferrerStateListener(InstallReferrer installReferrer, Context context) {
        this.installReferrer = installReferrer;
        this.context = context;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                XorCipher.xorDecode(new byte[]{}, "");
                XorCipher.xorDecode(new byte[]{}, "");
                // Failures while reading the details are printed, and the connection is still
                // ended below.
                try {
                    ReferrerDetails details = installReferrer.client.getInstallReferrer();
                    // Details with both timestamps at zero are ignored, as are empty referrer
                    // strings; the handled flag is set only after onReferrerReceived returns.
                    if (details.getInstallBeginTimestampSeconds() > 0 || details.getReferrerClickTimestampSeconds() > 0) {
                        String referrer = details.getInstallReferrer();
                        XorCipher.xorDecode(new byte[]{}, "");
                        String message = XorCipher.xorDecode(new byte[]{}, "") + referrer;
                        if (!TextUtils.isEmpty(referrer)) {
                            installReferrer.onReferrerReceived(context.getApplicationContext(), referrer);
                            InstallReferrer.sReferrerHandled = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                XorCipher.xorDecode(new byte[]{}, "");
                XorCipher.xorDecode(new byte[]{}, "");
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                XorCipher.xorDecode(new byte[]{}, "");
                XorCipher.xorDecode(new byte[]{}, "");
                break;
        }
        // Any other response code also lands here; no setup result triggers a retry, only a
        // disconnect does.
        if (installReferrer.client != null) {
            installReferrer.client.endConnection();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        XorCipher.xorDecode(new byte[]{}, "");
        XorCipher.xorDecode(new byte[]{}, "");

        if (installReferrer.client != null) {
            installReferrer.client.endConnection();
        }

        // The first 100 disconnects reconnect at once, leaving sRetryCount at 100. Each later one
        // bumps the counter and posts a retry 180000 ms (three minutes) later, for counts 101 to
        // 119. Reaching 120 cancels any pending post and stops.
        if (!InstallReferrer.sReferrerHandled && InstallReferrer.sRetryCount < 100) {
            ++InstallReferrer.sRetryCount;
            installReferrer.startConnection(context.getApplicationContext());
        } else if (!InstallReferrer.sReferrerHandled) {
            ++InstallReferrer.sRetryCount;
            if (InstallReferrer.sRetryCount >= 120) {
                if (installReferrer.retryRunnable != null) {
                    InstallReferrer.sHandler.removeCallbacks(installReferrer.retryRunnable);
                    installReferrer.retryRunnable = null;
                }
                return;
            }

            // A single runnable is reused, so removeCallbacks above can cancel every pending post
            // of it.
            if (installReferrer.retryRunnable == null) {
                installReferrer.retryRunnable = new RetryRunnable(this);
            }

            InstallReferrer.sHandler.postDelayed(installReferrer.retryRunnable, 180000L);
        }

    }
}
