package app.model4;

import entity.BaseModel;
import annotation.Field2;

public class Setting extends BaseModel {
    @Field2("")
    public int code;
    @Field2("")
    public Object value;
    @Field2("")
    public String name;
}
