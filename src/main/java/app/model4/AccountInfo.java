package app.model4;

import entity.BaseModel;
import annotation.Field2;

public class AccountInfo extends BaseModel {
    @Field2("")
    public Avatar avatar;

    public static class Avatar {
        @Field2("")
        public String url;
    }
}
