package app.model4;

import entity.BaseModel;
import annotation.Field2;

public class Elapsed extends BaseModel {
    @Field2("")
    public long millis;
}
