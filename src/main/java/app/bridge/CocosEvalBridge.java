/*
 * Forwards a key and value to JavaScript on the Cocos runtime only while the app is in the
 * foreground, with the same contract as the Cocos2d-x bridge. sendEvent wraps the key and value in
 * decoded pieces without any tag lookup.
 */
package app.bridge;

import android.util.Log;

import app.tracking.ActivityTracker;
import app.tracking.BaseTracker;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import static util.codec.XorCipher.xorDecode;

public class CocosEvalBridge extends BaseTracker {
    private final String logTag = xorDecode(new byte[]{}, "");

    @Override
    protected boolean sendEvent(String key, String value) {
        if (!ActivityTracker.getInstance().inForeground) {
            Log.e(xorDecode(new byte[]{}, ""), xorDecode(new byte[]{}, ""));
            return false;
        }
        final String script = xorDecode(new byte[]{}, "") + key + xorDecode(new byte[]{}, "") + value + xorDecode(new byte[]{}, "");
        // The activity type only gates the call; the script is queued through the static
        // CocosHelper on the game thread, and false means nothing was queued.
        if (ActivityTracker.getInstance().getCurrentActivity() instanceof CocosActivity) {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        } else {
            return false;
        }
    }
}
