/*
 * Data holder carrying one duration as a long count of milliseconds.
 */
package app.model4;

import entity.BaseModel;
import annotation.SerializedField;

public class Elapsed extends BaseModel {
    @SerializedField("")
    public long millis;
}
