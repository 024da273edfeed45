/*
 * Pairs a name string with an int count in a JSONObject; key names are produced by
 * XorCipher.xorDecode each time toJson is called.
 */
package app.payload;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec.XorCipher;

public class StringIntPayload extends Payload{

	String name;
	int count;

	public StringIntPayload(String name, int count) {
		this.name = name;
		this.count = count;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), name);
			// The count goes in as a JSON number, not a string, so a count of 3 appears as 3
			// rather than "3".
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
}
