/*
 * An immutable wrapper around a unit id; its toString shows the id, as in AdInfo(unitId=abc).
 */
package sdk;

/** Names the ad unit in every load and show callback. */
public class AdInfo {

    private final String unitId;

    public AdInfo(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    @Override
    public String toString() {
        return "AdInfo(unitId=" + unitId + ")";
    }
}
