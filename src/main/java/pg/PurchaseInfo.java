/*
 * A mutable pair of a purchase's tag and its SKU, held in public fields.
 */
package pg;

public class PurchaseInfo {
    public String tag;
    public String sku;
}
