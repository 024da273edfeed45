/*
 * Converts a name and an optional map of extra values into a JSONObject, nesting the map's entries
 * as a child object under a key produced by XorCipher.xorDecode.
 */
package app.payload;

import java.util.Map;

import org.json.JSONObject;

import util.codec.XorCipher;

public class MapPayload extends Payload{
	
	String name;
	Map<String, Object> extras = null;

	public MapPayload(String name, Map<String, Object> extras) {
		this.name = name;
		this.extras = extras;
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(XorCipher.xorDecode(new byte[] {  }, ""), name);
			if (extras != null) {
				JSONObject extrasJson = new JSONObject();
				
				// Each entry gets its own try, so an entry that org.json rejects is printed and
				// skipped while the remaining entries are still copied.
				for (Map.Entry<String, Object> entry : extras.entrySet()) {
					try {
						extrasJson.put(entry.getKey(), entry.getValue());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The nested object is attached even if every entry failed, in which case it is
				// empty.
				json.put(XorCipher.xorDecode(new byte[] {  }, ""), extrasJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return json;
	}
}
