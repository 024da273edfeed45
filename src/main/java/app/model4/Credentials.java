/*
 * Data holder for a credential payload whose nested token keeps its access value, refresh value
 * and expiry as plain strings.
 */
package app.model4;

import entity.BaseModel;
import annotation.SerializedField;

public class Credentials extends BaseModel {
    @SerializedField("")
    public Token token;

    public static class Token {
        @SerializedField("")
        public String accessToken;
        @SerializedField("")
        public String refreshToken;
        @SerializedField("")
        public String expiry;
    }
}
