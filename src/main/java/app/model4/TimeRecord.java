package app.model4;

import entity.BaseModel;
import annotation.Field2;

public class TimeRecord extends BaseModel {
    @Field2("")
    public long time;
}
