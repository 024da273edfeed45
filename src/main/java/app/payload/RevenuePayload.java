/*
 * Carries one ad revenue event and turns it into a JSONObject as its Payload form. The three
 * constructors fill more fields in turn: first the six core fields, then also currency, unit name,
 * network and placement, then also referrer and install source. Fields a constructor skips stay
 * null. toJson puts each field under a key from XorCipher.xorDecode, so null fields are left out.
 * It adds the VPN flag only while RuntimeFlags.debugMode is on.
 */
package app.payload;

import org.json.JSONObject;

import analytics.AppUtil;
import analytics.RuntimeFlags;
import util.codec.XorCipher;

public class RevenuePayload extends Payload {

	String mediation;
	String platform;
	String unitId;
	String adType;
	String format;
	double revenue;
	String currency;
	String unitName;
	String network;
	String placement;
	/**
	 * Filled only by the two longer constructors, and only when RuntimeFlags.debugMode is on while
	 * they run; otherwise it stays false.
	 */
	boolean vpnActive;

    String referrer;
    String installSource;

	/**
	 * Leaves currency, unitName, network, placement, referrer and installSource null, so toJson
	 * leaves their keys out.
	 */
	public RevenuePayload(String mediation, String platform, String unitId, String adType, String format,
			double revenue) {
		this.mediation = mediation;
		this.platform = platform;
		this.unitId = unitId;
		this.adType = adType;
		this.format = format;
		this.revenue = revenue;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {

			// A null value, such as an unset currency, removes the key rather than storing JSON
			// null.
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), mediation);
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), platform);
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), unitId);
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), adType);
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), format);

            // put with a double throws JSONException for NaN or infinite revenue; the catch then
            // returns the object holding only the five fields put above.
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), revenue);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), currency);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), unitName);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), network);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), placement);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), referrer);
            json.put(XorCipher.xorDecode(new byte[] {  }, ""), installSource);

            // The flag is checked again here, apart from the constructor: if debug mode was off
            // during construction, vpnActive is false and that false is still written.
            if (RuntimeFlags.debugMode) {
                json.put(XorCipher.xorDecode(new byte[] {  }, ""), vpnActive);
            }
		} catch (Exception e) {
			// Errors are only printed; the caller always gets a JSONObject, which may be partial.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Leaves referrer and installSource null.
	 */
	public RevenuePayload(String mediation, String platform, String unitId, String adType, String format,
			double revenue, String currency, String unitName, String network, String placement) {
		this.mediation = mediation;
		this.platform = platform;
		this.unitId = unitId;
		this.adType = adType;
		this.format = format;
		this.revenue = revenue;
		this.currency = currency;
		this.unitName = unitName;
		this.network = network;
		this.placement = placement;

        // Read once at construction, so the VPN state recorded is the one at the moment the event
        // was created.
        if (RuntimeFlags.debugMode) {
            vpnActive = AppUtil.hasVpnInterface();
        }
	}

    public RevenuePayload(String mediation, String platform, String unitId, String adType, String format,
                          double revenue, String currency, String unitName, String network, String placement, String referrer, String installSource) {
        this.mediation = mediation;
        this.platform = platform;
        this.unitId = unitId;
        this.adType = adType;
        this.format = format;
        this.revenue = revenue;
        this.currency = currency;
        this.unitName = unitName;
        this.network = network;
        this.placement = placement;

        this.referrer = referrer;
        this.installSource = installSource;

        if (RuntimeFlags.debugMode) {
            vpnActive = AppUtil.hasVpnInterface();
        }
    }
}
