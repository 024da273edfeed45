/*
 * Data holder for one order, grouping flat order fields with a nested buyer and a nested shipping
 * block, each field marked for serialization. The nested types are plain static classes, not
 * BaseModel subclasses, so they exist only as parts of an order. Most fields start at Java
 * defaults, but a few get values when an instance is built, so a fresh order is not all nulls and
 * zeros.
 */
package app.model4;

import java.util.List;

import entity.BaseModel;
import annotation.SerializedField;
import util.codec.XorCipher;

public class OrderDetail extends BaseModel {
    @SerializedField("")
    public long timestamp;
    @SerializedField("")
    public String orderId;
    @SerializedField("")
    public Buyer buyer;
    @SerializedField("")
    public String status;
    @SerializedField("")
    public String productId;
    @SerializedField("")
    public String productName;
    @SerializedField("")
    public String paymentMethod;
    @SerializedField("")
    public boolean paid;
    @SerializedField("")
    public String note;
    @SerializedField("")
    public int quantity;
    @SerializedField("")
    public String description;
    @SerializedField("")
    public Shipping shipping;
    /**
     * Starts at zero so a new order reports no attempts until the field is set.
     */
    @SerializedField("")
    public int attempts = 0;
    /**
     * Computed through XorCipher.xorDecode each time an order is constructed, so every new
     * instance starts with that decoded string rather than null; requestNonce below is set the
     * same way.
     */
    @SerializedField("")
    public String sign = XorCipher.xorDecode(new byte[]{}, "");
    @SerializedField("")
    public String requestNonce = XorCipher.xorDecode(new byte[]{}, "");

    /**
     * Buyer contact and address fields, all kept as strings, including the postal code.
     */
    public static class Buyer {
        @SerializedField("")
        public String name;
        @SerializedField("")
        public String phone;
        @SerializedField("")
        public String line;
        @SerializedField("")
        public String zip;
    }

    /**
     * Shipping details for an order, where counts and weight are ints and the event history is a
     * list of strings that stays null until assigned.
     */
    public static class Shipping {
        @SerializedField("")
        public int parcels;
        @SerializedField("")
        public String carrier;
        @SerializedField("")
        public String trackingNo;
        @SerializedField("")
        public int weight;
        @SerializedField("")
        public String label;
        @SerializedField("")
        public String eta;
        @SerializedField("")
        public String origin;
        @SerializedField("")
        public String destination;
        @SerializedField("")
        public List<String> events;
        @SerializedField("")
        public int type;
        @SerializedField("")
        public String method;
    }
}
