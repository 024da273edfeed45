/*
 * Static-only builder with a private constructor. Each getInfo call returns a new object of the
 * form {"sys":{"type":"android","version":release},"user":{}}, whose user object is empty.
 */
package client;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of the Pomelo handshake: who the client is.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static JSONObject getInfo() throws JSONException {
        JSONObject sys = new JSONObject();
        sys.put("type", "android");
        sys.put("version", Build.VERSION.RELEASE);
        JSONObject info = new JSONObject();
        info.put("sys", sys);
        info.put("user", new JSONObject());
        return info;
    }
}
