/*
 * Has one method, which receives each report as a raw JSON string for the receiver to parse.
 */
package mediation;

// Receives each revenue report ({platform, revenue} JSON) that the mediation core publishes
public interface Callback {
    void onResult(String json);
}
