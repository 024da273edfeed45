/*
 * Data holder pairing a numeric code and a name with a value of any type, held as Object.
 */
package app.model4;

import entity.BaseModel;
import annotation.SerializedField;

public class Setting extends BaseModel {
    @SerializedField("")
    public int code;
    @SerializedField("")
    public Object value;
    @SerializedField("")
    public String name;
}
