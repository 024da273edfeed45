package app.model4;

import java.util.List;

import entity.BaseModel;
import annotation.Field2;
import util.codec.XorCipher;

public class OrderDetail extends BaseModel {
    @Field2("")
    public long timestamp;
    @Field2("")
    public String orderId;
    @Field2("")
    public Buyer buyer;
    @Field2("")
    public String status;
    @Field2("")
    public String productId;
    @Field2("")
    public String productName;
    @Field2("")
    public String paymentMethod;
    @Field2("")
    public boolean paid;
    @Field2("")
    public String note;
    @Field2("")
    public int quantity;
    @Field2("")
    public String description;
    @Field2("")
    public Shipping shipping;
    @Field2("")
    public int attempts = 0;
    @Field2("")
    public String sign = XorCipher.xorDecode(new byte[]{}, "");
    @Field2("")
    public String requestNonce = XorCipher.xorDecode(new byte[]{}, "");

    public static class Buyer {
        @Field2("")
        public String name;
        @Field2("")
        public String phone;
        @Field2("")
        public String line;
        @Field2("")
        public String zip;
    }

    public static class Shipping {
        @Field2("")
        public int parcels;
        @Field2("")
        public String carrier;
        @Field2("")
        public String trackingNo;
        @Field2("")
        public int weight;
        @Field2("")
        public String label;
        @Field2("")
        public String eta;
        @Field2("")
        public String origin;
        @Field2("")
        public String destination;
        @Field2("")
        public List<String> events;
        @Field2("")
        public int type;
        @Field2("")
        public String method;
    }
}
