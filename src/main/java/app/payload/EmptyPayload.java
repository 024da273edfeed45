/*
 * Payload variant with no data: toJson returns null instead of an object.
 */
package app.payload;

import org.json.JSONObject;

public class EmptyPayload extends Payload{
	
	public EmptyPayload() {
	}
	
	@Override
	public JSONObject toJson() {
		return null;
	}
}
