/*
 * Builds a JSONObject from a name string and an optional nested JSONObject, with the key names
 * supplied by XorCipher.xorDecode.
 */
package app.payload;

import org.json.JSONObject;

import util.codec.XorCipher;

public class JsonPayload extends Payload{

	String name;
	JSONObject extras = null;

	public JsonPayload(String name, JSONObject extras) {
		this.name = name;
		this.extras = extras;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), name);
			// When extras is null the second entry is left out entirely, so the result then holds
			// only the name entry.
			if(extras != null){
                json.put(XorCipher.xorDecode(new byte[] {  }, ""), extras);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
