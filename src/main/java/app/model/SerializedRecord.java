/*
 * Plain mutable record of three strings and two ints, each field annotated with SerializedField.
 */
package app.model;

import annotation.SerializedField;

public class SerializedRecord {

    @SerializedField("")

    public int count;
    @SerializedField("")

    public String label;
    @SerializedField("")

    public String description;
    @SerializedField("")

    public int sequence;
    @SerializedField("")

    public String title;
}
