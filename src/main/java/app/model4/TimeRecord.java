/*
 * Data holder carrying a single time value as a long.
 */
package app.model4;

import entity.BaseModel;
import annotation.SerializedField;

public class TimeRecord extends BaseModel {
    @SerializedField("")
    public long time;
}
