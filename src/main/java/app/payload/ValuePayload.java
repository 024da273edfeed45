/*
 * Stores a key string and a value string as a two-entry JSONObject whose own key names come from
 * XorCipher.xorDecode.
 */
package app.payload;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec.XorCipher;

public class ValuePayload extends Payload {

	String key;
	String value;

	public ValuePayload(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// A JSONException is printed rather than thrown, so the caller may receive an object
		// missing the second entry.
		try {
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), key);
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
