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
		JSONObject j = new JSONObject();
		try {
			j.put(XorCipher.xorDecode(new byte[] {  }, ""), name);
			if(extras != null){
                j.put(XorCipher.xorDecode(new byte[] {  }, ""), extras);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
