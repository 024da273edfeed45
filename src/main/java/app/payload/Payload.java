/*
 * Abstract base type: each subclass renders its own fields as a JSONObject.
 */
package app.payload;

import org.json.JSONObject;

public abstract class Payload {
	public abstract JSONObject toJson();
}
