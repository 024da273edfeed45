/*
 * Wraps a name and a value string as a two-entry JSONObject, with each key name produced by
 * XorCipher.xorDecode during toJson.
 */
package app.payload;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec.XorCipher;

public class StringPairPayload extends Payload{

	String name;
	String value;

	public StringPairPayload(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// On JSONException only the stack trace is printed; the possibly partial object is still
		// returned.
		try {
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), name);
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
