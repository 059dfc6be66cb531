/*
 * Models one product line of a basket or order, with its prices as BigDecimal amounts and its
 * store and precut details. Fields are filled by Gson; a few setters let callers change the
 * product, quantity, shipment, store and precut values afterwards. getCommerceProduct turns the
 * line into an AnalyticsProduct from the quantity and the best available line total.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;
import com.obreria.android.rest.models.AnalyticsProduct;

import java.math.BigDecimal;
import java.util.List;

public class ProductItem {

    @SerializedName("item_id")
    private String itemId;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String productName;
    /**
     * Boxed, so it is null when the JSON has no quantity.
     */
    private Integer quantity;
    private BigDecimal price;
    @SerializedName("base_price")
    private BigDecimal basePrice;
    /**
     * getCommerceProduct uses this as the line total and falls back to price when it is absent.
     */
    @SerializedName("price_after_item_discount")
    private BigDecimal priceAfterItemDiscount;
    @SerializedName("price_after_order_discount")
    private BigDecimal priceAfterOrderDiscount;
    @SerializedName("price_adjustments")
    private List<PriceAdjustment> priceAdjustments;
    @SerializedName("shipment_id")
    private String shipmentId;
    private Boolean gift;
    @SerializedName("c_fromStoreId")
    private String cFromStoreId;
    @SerializedName("c_precutQty")
    private Integer precutQty;
    @SerializedName("c_precutCutSize")
    private Integer precutCutSize;
    /**
     * Unlike its neighbours it has no annotation, so its JSON key comes from the field name
     * itself.
     */
    private Boolean c_tieredPriceApplied;

    public String getItemId() {
        return itemId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getBasePrice() {
        return basePrice;
    }

    public BigDecimal getPriceAfterItemDiscount() {
        return priceAfterItemDiscount;
    }

    public BigDecimal getPriceAfterOrderDiscount() {
        return priceAfterOrderDiscount;
    }

    public List<PriceAdjustment> getPriceAdjustments() {
        return priceAdjustments;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public Boolean getGift() {
        return gift;
    }

    public String getcFromStoreId() {
        return cFromStoreId;
    }

    public void setcFromStoreId(String cFromStoreId) {
        this.cFromStoreId = cFromStoreId;
    }

    public Integer getPrecutQty() {
        return precutQty;
    }

    public void setPrecutQty(Integer precutQty) {
        this.precutQty = precutQty;
    }

    public Integer getPrecutCutSize() {
        return precutCutSize;
    }

    public void setPrecutCutSize(Integer precutCutSize) {
        this.precutCutSize = precutCutSize;
    }

    public Boolean getC_tieredPriceApplied() {
        return c_tieredPriceApplied;
    }

    /**
     * The line as analytics data: the unit price is the discounted line total shared over its
     * quantity.
     */
    public AnalyticsProduct getCommerceProduct(Enum<?> type) {
        // Clamps the count so the division below never uses zero or a negative divisor: a quantity
        // of null, 0 or -2 gives 1 unit, and 3 stays 3.
        int units = quantity == null || quantity < 1 ? 1 : quantity;
        BigDecimal total = priceAfterItemDiscount != null ? priceAfterItemDiscount : price;
        // Example: a total of 30.00 over 3 units gives 10.0, and with neither price present the
        // unit price is 0. The division is done in double, so 10.00 over 3 gives
        // 3.3333333333333335 rather than an exact decimal.
        double unitPrice = total == null ? 0 : total.doubleValue() / units;
        // Only the product id, name, unit price and unit count are passed; the three slots between
        // them are always null.
        return new AnalyticsProduct(productId, productName, null, null, null, unitPrice, units);
    }
}
