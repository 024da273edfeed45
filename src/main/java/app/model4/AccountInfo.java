/*
 * Data holder for an account record whose nested avatar carries a single URL string.
 */
package app.model4;

import entity.BaseModel;
import annotation.SerializedField;

public class AccountInfo extends BaseModel {
    @SerializedField("")
    public Avatar avatar;

    public static class Avatar {
        @SerializedField("")
        public String url;
    }
}
