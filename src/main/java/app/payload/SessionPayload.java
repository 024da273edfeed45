package app.payload;

import org.json.JSONObject;

import analytics.AppUtil;
import analytics.RuntimeFlags;
import util.codec.XorCipher;

public class SessionPayload extends Payload {

	String appId;
	String bundleId;
	String appVersion;
	String sdkVersion;
	String deviceModel;
	double timeSeconds;
	String userAgent;
	String locale;
	String countryCode;
	String carrier;
	boolean trackingEnabled;

    String referrer;
    String installSource;

	public SessionPayload(String appId, String bundleId, String appVersion, String sdkVersion, String deviceModel,
			double timeSeconds) {
		this.appId = appId;
		this.bundleId = bundleId;
		this.appVersion = appVersion;
		this.sdkVersion = sdkVersion;
		this.deviceModel = deviceModel;
		this.timeSeconds = timeSeconds;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {

			json.put(XorCipher.xorDecode(new byte[] {  }, ""), appId);
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), bundleId);
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), appVersion);
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), sdkVersion);
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), deviceModel);

            json.put(XorCipher.xorDecode(new byte[] {  }, ""), timeSeconds);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), userAgent);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), locale);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), countryCode);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), carrier);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), referrer);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), installSource);

            if (RuntimeFlags.enabled) {
                json.put(XorCipher.xorDecode(new byte[] {  }, ""), trackingEnabled);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public SessionPayload(String appId, String bundleId, String appVersion, String sdkVersion, String deviceModel,
			double timeSeconds, String userAgent, String locale, String countryCode, String carrier) {
		this.appId = appId;
		this.bundleId = bundleId;
		this.appVersion = appVersion;
		this.sdkVersion = sdkVersion;
		this.deviceModel = deviceModel;
		this.timeSeconds = timeSeconds;
		this.userAgent = userAgent;
		this.locale = locale;
		this.countryCode = countryCode;
		this.carrier = carrier;

        if (RuntimeFlags.enabled) {
            trackingEnabled = AppUtil.hasVpnInterface();
        }
	}

    public SessionPayload(String appId, String bundleId, String appVersion, String sdkVersion, String deviceModel,
                          double timeSeconds, String userAgent, String locale, String countryCode, String carrier, String referrer, String installSource) {
        this.appId = appId;
        this.bundleId = bundleId;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.deviceModel = deviceModel;
        this.timeSeconds = timeSeconds;
        this.userAgent = userAgent;
        this.locale = locale;
        this.countryCode = countryCode;
        this.carrier = carrier;

        this.referrer = referrer;
        this.installSource = installSource;

        if (RuntimeFlags.enabled) {
            trackingEnabled = AppUtil.hasVpnInterface();
        }
    }
}
