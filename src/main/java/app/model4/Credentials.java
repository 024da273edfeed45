package app.model4;

import entity.BaseModel;
import annotation.Field2;

public class Credentials extends BaseModel {
    @Field2("")
    public Token token;

    public static class Token {
        @Field2("")
        public String accessToken;
        @Field2("")
        public String refreshToken;
        @Field2("")
        public String expiry;
    }
}
