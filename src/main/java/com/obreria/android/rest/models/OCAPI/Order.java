/*
 * Represents an order decoded from JSON by Gson and adds helpers that regroup its product items
 * for display. sortItemsByDestination walks productItems and finds each item's shipment through
 * getShipmentById. It splits the items into a home list and a map from shipment id to pick-up
 * items, then builds sortedItems, one mixed list of header strings, items and, optionally,
 * shipments. Apart from JSON decoding, only that method assigns homeItems, storeItems and
 * sortedItems, so their getters reflect its last call. Payment instruments are filtered by exact
 * method id, and getDiscount turns the first order price adjustment into a two-decimal amount.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

@SuppressWarnings("unused")
public class Order {

    @SerializedName("created_by")
    private String createdBy;
    @SerializedName("merchandize_total_tax")
    private BigDecimal merchandizeTotalTax;
    @SerializedName("creation_date")
    private String creationDate;
    @SerializedName("site_id")
    private String siteId;
    @SerializedName("export_status")
    private String exportStatus;
    @SerializedName("order_token")
    private String orderToken;
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("order_total")
    private BigDecimal orderTotal;
    @SerializedName("payment_status")
    private String paymentStatus;
    private String taxation;
    @SerializedName("payment_instruments")
    private List<OrderPaymentInstrument> paymentInstruments;
    @SerializedName("last_modified")
    private String lastModified;
    @SerializedName("order_price_adjustments")
    private List<PriceAdjustment> orderPriceAdjustments;
    @SerializedName("source_code")
    private String sourceCode;
    @SerializedName("product_items")
    private List<ProductItem> productItems;
    @SerializedName("customer_name")
    private String customerName;
    private String status;

    /**
     * The JSON key is a custom attribute whose spelling differs from the field name, so only this
     * annotation links the two.
     */
    @SerializedName("c_kpOrderID")
    private String klarnaOrderID;

    @SerializedName("channel_type")
    private String channelType;
    @SerializedName("external_order_status")
    private String externalOrderStatus;
    @SerializedName("product_sub_total")
    private BigDecimal productSubTotal;
    @SerializedName("tax_total")
    private BigDecimal taxTotal;
    @SerializedName("adjusted_shipping_total_tax")
    private BigDecimal adjustedShippingTotalTax;
    @SerializedName("billing_address")
    private OrderAddress billingAddress;
    @SerializedName("bonus_discount_line_items")
    private List<BonusDiscountLineItem> bonusDiscountLineItems;
    @SerializedName("coupon_items")
    private List<CouponItem> couponItems;
    private String currency;
    @SerializedName("customer_info")
    private CustomerInfo customerInfo;
    @SerializedName("gift_certificate_items")
    private List<GiftCertificateItem> giftCertificateItems;
    @SerializedName("adjusted_merchandize_total_tax")
    private BigDecimal adjustedMerchandizeTotalTax;
    private SimpleLink notes;
    @SerializedName("product_total")
    private BigDecimal productTotal;
    @SerializedName("shipping_total")
    private BigDecimal shippingTotal;
    @SerializedName("shipping_total_tax")
    private BigDecimal shippingTotalTax;
    @SerializedName("shipping_status")
    private String shippingStatus;
    @SerializedName("shipping_items")
    private List<ShippingItem> shippingItems;
    /**
     * Keyed by shipment id, not by store id; each value lists the product items of that one
     * shipment.
     */
    private HashMap<String, ArrayList<ProductItem>> storeItems;
    private List<ProductItem> homeItems;
    /**
     * Mixes String headers, ProductItem entries and, when showBoth is set, Shipment objects in one
     * list, so a reader must check each element's type.
     */
    private List<Object> sortedItems;
    /**
     * Has no annotation, so Gson fills it from a JSON key named shipments.
     */
    private List<Shipment> shipments;
    @SerializedName("_flash")
    private List<Flash> flash;
    @SerializedName("confirmation_status")
    private String confirmationStatus;

    public List<Flash> getFlash() {
        return flash;
    }

    public void setFlash(List<Flash> flash) {
        this.flash = flash;
    }

    public BigDecimal getAdjustedMerchandizeTotalTax() {
        return adjustedMerchandizeTotalTax;
    }

    public void setAdjustedMerchandizeTotalTax(BigDecimal adjustedMerchandizeTotalTax) {
        this.adjustedMerchandizeTotalTax = adjustedMerchandizeTotalTax;
    }

    public BigDecimal getAdjustedShippingTotalTax() {
        return adjustedShippingTotalTax;
    }

    public void setAdjustedShippingTotalTax(BigDecimal adjustedShippingTotalTax) {
        this.adjustedShippingTotalTax = adjustedShippingTotalTax;
    }

    public OrderAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(OrderAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public List<BonusDiscountLineItem> getBonusDiscountLineItems() {
        return bonusDiscountLineItems;
    }

    public void setBonusDiscountLineItems(List<BonusDiscountLineItem> bonusDiscountLineItems) {
        this.bonusDiscountLineItems = bonusDiscountLineItems;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getConfirmationStatus() {
        return confirmationStatus;
    }

    public void setConfirmationStatus(String confirmationStatus) {
        this.confirmationStatus = confirmationStatus;
    }

    public List<CouponItem> getCouponItems() {
        return couponItems;
    }

    public void setCouponItems(List<CouponItem> couponItems) {
        this.couponItems = couponItems;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getExportStatus() {
        return exportStatus;
    }

    public void setExportStatus(String exportStatus) {
        this.exportStatus = exportStatus;
    }

    public String getExternalOrderStatus() {
        return externalOrderStatus;
    }

    public void setExternalOrderStatus(String externalOrderStatus) {
        this.externalOrderStatus = externalOrderStatus;
    }

    public List<GiftCertificateItem> getGiftCertificateItems() {
        return giftCertificateItems;
    }

    public void setGiftCertificateItems(List<GiftCertificateItem> giftCertificateItems) {
        this.giftCertificateItems = giftCertificateItems;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public BigDecimal getMerchandizeTotalTax() {
        return merchandizeTotalTax;
    }

    public void setMerchandizeTotalTax(BigDecimal merchandizeTotalTax) {
        this.merchandizeTotalTax = merchandizeTotalTax;
    }

    public SimpleLink getNotes() {
        return notes;
    }

    public void setNotes(SimpleLink notes) {
        this.notes = notes;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public List<PriceAdjustment> getOrderPriceAdjustments() {
        return orderPriceAdjustments;
    }

    public void setOrderPriceAdjustments(List<PriceAdjustment> orderPriceAdjustments) {
        this.orderPriceAdjustments = orderPriceAdjustments;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public void setOrderToken(String orderToken) {
        this.orderToken = orderToken;
    }

    public BigDecimal getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(BigDecimal orderTotal) {
        this.orderTotal = orderTotal;
    }

    public List<OrderPaymentInstrument> getPaymentInstruments() {
        return paymentInstruments;
    }

    public void setPaymentInstruments(List<OrderPaymentInstrument> paymentInstruments) {
        this.paymentInstruments = paymentInstruments;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public List<ProductItem> getProductItems() {
        return productItems;
    }

    public void setProductItems(List<ProductItem> productItems) {
        this.productItems = productItems;
    }

    public BigDecimal getProductSubTotal() {
        return productSubTotal;
    }

    public void setProductSubTotal(BigDecimal productSubTotal) {
        this.productSubTotal = productSubTotal;
    }

    public BigDecimal getProductTotal() {
        return productTotal;
    }

    public void setProductTotal(BigDecimal productTotal) {
        this.productTotal = productTotal;
    }

    public boolean hasShipments() {
        // Returns false for both a null and an empty list, so callers can skip a separate null
        // check.
        return shipments != null && shipments.size() > 0;
    }

    public List<Shipment> getShipments() {
        return shipments;
    }

    public void setShipments(List<Shipment> shipments) {
        this.shipments = shipments;
    }

    public Shipment getShipmentById(String id) {
        // Does a linear scan and returns the first shipment whose id equals the argument, or null
        // when there are no shipments or no match. For example, with shipments "me" and "s1",
        // asking for "s2" returns null.
        if (hasShipments()) {
            for (Shipment shipment : shipments) {
                if (shipment.getShipmentId().equals(id))
                    return shipment;
            }
            return null;
        } else {
            return null;
        }
    }

    public List<ShippingItem> getShippingItems() {
        return shippingItems;
    }

    public void setShippingItems(List<ShippingItem> shippingItems) {
        this.shippingItems = shippingItems;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public void setShippingStatus(String shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public BigDecimal getShippingTotal() {
        return shippingTotal;
    }

    public void setShippingTotal(BigDecimal shippingTotal) {
        this.shippingTotal = shippingTotal;
    }

    public BigDecimal getShippingTotalTax() {
        return shippingTotalTax;
    }

    public void setShippingTotalTax(BigDecimal shippingTotalTax) {
        this.shippingTotalTax = shippingTotalTax;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BigDecimal getTaxTotal() {
        return taxTotal;
    }

    public void setTaxTotal(BigDecimal taxTotal) {
        this.taxTotal = taxTotal;
    }

    public String getTaxation() {
        return taxation;
    }

    public void setTaxation(String taxation) {
        this.taxation = taxation;
    }

    public void sortItemsByDestination() {
        // Same as passing false, so no Shipment objects are inserted into sortedItems.
        sortItemsByDestination(false);
    }

    public void sortItemsByDestination(boolean showBoth) {
        // Fresh collections replace the old ones on every call, so lists returned by earlier
        // getter calls keep their old contents and items never pile up across calls.
        homeItems = new ArrayList<>();
        storeItems = new HashMap<>();

        for (ProductItem item : productItems) {
            Shipment shipment = getShipmentById(item.getShipmentId());
            String id = shipment.getShipmentId();

            // An item goes to a pick-up group only when its shipment's store id is present and is
            // not "me"; a null store id or "me" sends it to the home list.
            if (shipment.getcFromStoreId() != null && !shipment.getcFromStoreId().equals("me")) {
                // Items that share a shipment are added to one list in productItems order; the
                // first item of a shipment creates that list.
                if (storeItems.containsKey(id)) {
                    storeItems.get(id).add(item);
                } else {
                    ArrayList<ProductItem> shipmentItems = new ArrayList<>();
                    shipmentItems.add(item);
                    storeItems.put(id, shipmentItems);
                }
            } else {
                homeItems.add(item);
            }
        }

        sortedItems = new ArrayList<>();

        // The home header is added only when there is at least one home item, and with showBoth
        // the shipment whose id is "me" is placed after those items.
        if (homeItems.size() > 0) {
            sortedItems.add("Ship to Home");
            sortedItems.addAll(homeItems);

            if (showBoth)
                sortedItems.add(getShipmentById("me"));
        }

        // HashMap iteration order is unspecified, so the order of pick-up groups is not fixed. For
        // example, with home items A and B and item C in shipment s1 from a store, the result is
        // ["Ship to Home", A, B, "Pick Up in <city>, <state>", C]; with showBoth, the "me"
        // shipment follows B and shipment s1 follows C.
        for (Map.Entry<String, ArrayList<ProductItem>> entry : storeItems.entrySet()) {
            // City and state come from the group's shipment shipping address and fill the header,
            // for example "Pick Up in Springfield, IL".
            String city = getShipmentById(entry.getKey()).getShippingAddress().getCity();
            String state = getShipmentById(entry.getKey()).getShippingAddress().getStateCode();
            sortedItems.add(String.format("Pick Up in %s, %s", city, state));
            sortedItems.addAll(entry.getValue());

            if (showBoth)
                sortedItems.add(getShipmentById(entry.getKey()));
        }
    }

    public List<Object> getSortedItems() {
        return sortedItems;
    }

    public int getSortedItemCount() {
        // Returns 0 rather than throwing when sortedItems has not been built.
        return sortedItems != null ? sortedItems.size() : 0;
    }

    public List<ProductItem> getShipToHomeItems() {
        // Returns the live list built by the last sort, not a copy.
        return homeItems;
    }

    public HashMap<String, ArrayList<ProductItem>> getShipToStoreItems() {
        return storeItems;
    }

    public ArrayList<OrderPaymentInstrument> getCreditCards() {
        // Each of these fixed ids is compared with equals, so the match is exact and
        // case-sensitive.
        return getPaymentInstrumentsByType("CREDIT_CARD");
    }

    public ArrayList<OrderPaymentInstrument> getGiftCards() {
        return getPaymentInstrumentsByType("GIFT_CERTIFICATE");
    }

    public ArrayList<OrderPaymentInstrument> getPayPal() {
        return getPaymentInstrumentsByType("PAYPAL");
    }

    public ArrayList<OrderPaymentInstrument> getPaymentInstrumentsByType(String type) {
        // Always returns a new list, which is empty when paymentInstruments is null or nothing
        // matches, and keeps the original order of the matches.
        ArrayList<OrderPaymentInstrument> instruments = new ArrayList<>();

        if (paymentInstruments != null) {
            for (OrderPaymentInstrument paymentInstrument : paymentInstruments) {
                if (paymentInstrument.getPaymentMethodId().equals(type)) {
                    instruments.add(paymentInstrument);
                }
            }
        }

        return instruments;
    }

    public BigDecimal getDiscount() {
        try {
            if (orderPriceAdjustments != null && !orderPriceAdjustments.isEmpty()) {
                // Uses only the first adjustment and converts its price through double before
                // scaling to two decimals with half-up rounding; for example, -5.5 becomes -5.50.
                return new BigDecimal(orderPriceAdjustments.get(0).getPrice().doubleValue())
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
            } else {
                // This zero has scale 0, so it prints as "0", not "0.00" like the computed path.
                return new BigDecimal(0);
            }
        } catch (Exception e) {
            // Any exception while reading the price is logged through Timber and turned into zero,
            // so callers always get a non-null value.
            Timber.e(e);
            return new BigDecimal(0);
        }
    }

    public String getKlarnaOrderID() {
        return klarnaOrderID;
    }

    public void setKlarnaOrderID(String klarnaOrderID) {
        this.klarnaOrderID = klarnaOrderID;
    }

}
