/*
 * Models a shopping basket whose fields are filled from JSON keys named in Gson's @SerializedName
 * annotations, and derives totals, lookups and display strings from those fields. getOrderTotal
 * prefers the server's order_total and otherwise sums the subtotal, shipping and tax, and
 * getOrderTotalMinusGiftCards subtracts the gift certificate payments from it. The lookup helpers
 * scan the adjustment, item, shipment and payment lists in order and return the first match, or
 * null. sortItemsByDestination groups product items by shipment into homeItems, storeItems and
 * sortedItems. Those three stay null until it runs, and getBasketShippingMethods calls it itself.
 * The shipment with id "me" is treated as the ship-to-home shipment throughout.
 */
package com.obreria.android.rest.models.OCAPI;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obreria.android.rest.models.Location;
import com.obreria.android.utilities.OCAPIUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class Basket {

    @SerializedName("adjusted_merchandize_total_tax")
    private BigDecimal adjustedMerchandizeTotalTax;

    @SerializedName("adjusted_shipping_total_tax")
    private BigDecimal adjustedShippingTotalTax;

    @SerializedName("agent_basket")
    private Boolean agentBasket;

    @SerializedName("basket_id")
    private String basketId;

    @SerializedName("billing_address")
    private OrderAddress billingAddress;

    @SerializedName("bonus_discount_line_items")
    private List<BonusDiscountLineItem> bonusDiscountLineItems;

    /**
     * Starts as false, so couponAffectsShipping() returns false until the setter runs; being a
     * Boolean, the setter can also store null.
     */
    private Boolean couponAffectsShipping = false;

    @SerializedName("channel_type")
    private String channelType;

    @SerializedName("coupon_items")
    private List<CouponItem> couponItems;

    @SerializedName("creation_date")
    private String creationDate;

    private String currency;

    @SerializedName("customer_info")
    private CustomerInfo customerInfo;

    @SerializedName("gift_certificate_items")
    private List<GiftCertificateItem> giftCertificateItems;

    @SerializedName("inventory_reservation_expiry")
    private String inventoryReservationExpiry;

    @SerializedName("last_modified")
    private String lastModified;

    @SerializedName("merchandize_total_tax")
    private BigDecimal merchandizeTotalTax;

    private SimpleLink notes;

    @SerializedName("order_price_adjustments")
    private List<PriceAdjustment> orderPriceAdjustments;

    @SerializedName("order_total")
    private BigDecimal orderTotal;

    @SerializedName("payment_instruments")
    private List<OrderPaymentInstrument> paymentInstruments;

    @SerializedName("product_items")
    private List<ProductItem> productItems;

    @SerializedName("_flash")
    private List<Flash> flash;

    @SerializedName("product_sub_total")
    private BigDecimal productSubTotal;

    @SerializedName("product_total")
    private BigDecimal productTotal;

    /**
     * shippingPrices and shippingCoupon are only read and written through their own accessors; no
     * method here derives them from other fields.
     */
    private HashMap<String, String> shippingPrices;
    private PriceAdjustment shippingCoupon;

    private List<Shipment> shipments;

    /**
     * When the threshold key is absent the field stays null, which is what hasMinShipmentThreshold
     * reports as false.
     */
    @SerializedName("c_minimumShipmentThreshold")
    private BigDecimal minShipmentThreshold;
    @SerializedName("c_minimumShipmentTooltipTitle")
    private String minShipmentTitle;
    @SerializedName("c_minimumShipmentTooltipBody")
    private String minShipmentTooltip;
    @SerializedName("c_minimumShipmentThresholdError")
    private String minShipmentError;

    @SerializedName("shipping_items")
    private List<ShippingItem> shippingItems;

    @SerializedName("shipping_total")
    private BigDecimal shippingTotal;

    @SerializedName("shipping_total_tax")
    private BigDecimal shippingTotalTax;

    @SerializedName("source_code")
    private String sourceCode;

    @SerializedName("tax_total")
    private BigDecimal taxTotal;

    private String taxation;

    /**
     * homeItems, storeItems (keyed by shipment id) and sortedItems are built by
     * sortItemsByDestination and are replaced by new collections on each call.
     */
    private List<ProductItem> homeItems;
    private HashMap<String, ArrayList<ProductItem>> storeItems;

    /**
     * Holds String section headers, ProductItem rows and, when requested, Shipment entries
     * together, which is why the element type is Object.
     */
    private List<Object> sortedItems;


    public List<Flash> getFlash() {
        return flash;
    }

    public void setFlash(List<Flash> flash) {
        this.flash = flash;
    }

    /**
     * Adjusted Merchandise Tax Total
     *
     * @return adjusted_merchandize_total_tax
     */
    public BigDecimal getAdjustedMerchandizeTotalTax() {
        return adjustedMerchandizeTotalTax;
    }

    public void setAdjustedMerchandizeTotalTax(BigDecimal adjustedMerchandizeTotalTax) {
        this.adjustedMerchandizeTotalTax = adjustedMerchandizeTotalTax;
    }

    /**
     * Adjusted Shipping Tax Total
     *
     * @return adjusted_shipping_total_tax
     */
    public BigDecimal getAdjustedShippingTotalTax() {
        return adjustedShippingTotalTax;
    }

    public void setAdjustedShippingTotalTax(BigDecimal adjustedShippingTotalTax) {
        this.adjustedShippingTotalTax = adjustedShippingTotalTax;
    }

    /**
     * Agent Basket
     *
     * @return agent_basket
     */
    public Boolean getAgentBasket() {
        return agentBasket;
    }

    public void setAgentBasket(Boolean agentBasket) {
        this.agentBasket = agentBasket;
    }

    /**
     * Basket ID: The basket ID
     *
     * @return basket_id
     */
    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    /**
     * Gets the basket's billing address
     *
     * @return billing address
     */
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

    /**
     * Gets the basket's channel type
     *
     * @return channel type
     */
    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public List<CouponItem> getCouponItems() {
        return couponItems;
    }

    public void setCouponItems(List<CouponItem> couponItems) {
        this.couponItems = couponItems;
    }

    public CouponItem getFirstCouponItem() {
        // Returns the first coupon whenever the list is non-null, and null when the list itself is
        // null.
        return (couponItems != null) ? couponItems.get(0) : null;
    }
    /**
     * Gets the basket's creation date
     *
     * @return creation_date
     */
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Currency: The basket's currency code
     *
     * @return currency
     */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
    /**
     * CustomerInfo: The basket's customer info
     *
     * @return customer_info
     */
    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public List<GiftCertificateItem> getGiftCertificateItems() {
        return giftCertificateItems;
    }

    public void setGiftCertificateItems(List<GiftCertificateItem> giftCertificateItems) {
        this.giftCertificateItems = giftCertificateItems;
    }

    /**
     * Inventory Reservation Expiry: The inventory reservation expiration date and time.
     *
     * @return inventory_reservation_expiry
     */
    public String getInventoryReservationExpiry() {
        return inventoryReservationExpiry;
    }

    public void setInventoryReservationExpiry(String inventoryReservationExpiry) {
        this.inventoryReservationExpiry = inventoryReservationExpiry;
    }

    /**
     * Last Modified: The basket's last modification date and time.
     *
     * @return last_modified
     */
    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * MerchandiseTotalTax
     *
     * @return merchandize_total_tax
     */
    public BigDecimal getMerchandizeTotalTax() {
        return merchandizeTotalTax;
    }

    public void setMerchandizeTotalTax(BigDecimal merchandizeTotalTax) {
        this.merchandizeTotalTax = merchandizeTotalTax;
    }

    /**
     * Notes
     *
     * @return notes
     */
    public SimpleLink getNotes() {
        return notes;
    }

    public void setNotes(SimpleLink notes) {
        this.notes = notes;
    }

    /**
     * Basket-Level Price Adjustments
     *
     * @return order_price_adjustments
     */
    public List<PriceAdjustment> getOrderPriceAdjustments() {
        return this.orderPriceAdjustments;
    }

    public void setOrderPriceAdjustments(List<PriceAdjustment> orderPriceAdjustments) {
        this.orderPriceAdjustments = orderPriceAdjustments;
    }

    /**
     * Searches only basket-level adjustments, comparing coupon codes exactly, and returns the
     * first match. A null couponCode never matches, because equals(null) is false.
     */
    public PriceAdjustment getPriceAdjustmentByCouponCode(String couponCode){
        if(this.orderPriceAdjustments!=null && this.orderPriceAdjustments.size()>0) {
            for(PriceAdjustment adjustment : orderPriceAdjustments) {
                if(adjustment.getCouponCode()!=null && adjustment.getCouponCode().equals(couponCode)) {
                    return adjustment;
                }
            }
        }
        return null;
    }

    public PriceAdjustment getItemPriceAdjustmentByCouponCode(String couponCode){
        if(this.productItems!=null && this.productItems.size()>0) {
            for(ProductItem productItem : productItems) {
                if(productItem.getPriceAdjustments()!=null && productItem.getPriceAdjustments().size()>0) {
                    for (PriceAdjustment priceAdjustment : productItem.getPriceAdjustments()) {
                        // An adjustment matches on either its regular coupon code or its
                        // getBopisCouponCode value. Items are walked in list order, so the first
                        // match across all items wins.
                        if( (priceAdjustment.getCouponCode()!=null && priceAdjustment.getCouponCode().equals(couponCode)) || (priceAdjustment.getBopisCouponCode()!=null && priceAdjustment.getBopisCouponCode().equals(couponCode))) {
                            return priceAdjustment;
                        }
                    }
                }
            }
        }
        return null;
    }

    public PriceAdjustment getItemPriceAdjustmentByCouponCodeForItem(String couponCode, ProductItem productItem){
            // Same matching as getItemPriceAdjustmentByCouponCode but limited to one item;
            // productItem must be non-null because it is dereferenced at once.
            if(productItem.getPriceAdjustments()!=null && productItem.getPriceAdjustments().size()>0) {
                for (PriceAdjustment priceAdjustment : productItem.getPriceAdjustments()) {
                    if( (priceAdjustment.getCouponCode()!=null && priceAdjustment.getCouponCode().equals(couponCode)) || (priceAdjustment.getBopisCouponCode()!=null && priceAdjustment.getBopisCouponCode().equals(couponCode))) {
                        return priceAdjustment;
                    }
                }
            }
        return null;
    }

    public PriceAdjustment getShippingPriceAdjustmentByCouponCode(String couponCode){
        if(this.shippingItems!=null && this.shippingItems.size()>0) {
            for(ShippingItem shippingItem : this.shippingItems) {
                if(shippingItem.getPriceAdjustments()!=null && shippingItem.getPriceAdjustments().size()>0) {
                    for (PriceAdjustment priceAdjustment : shippingItem.getPriceAdjustments()) {
                        // Shipping adjustments are matched on getCouponCode only, not on the
                        // second code used for product items.
                        if( priceAdjustment.getCouponCode()!=null && priceAdjustment.getCouponCode().equals(couponCode)) {
                            return priceAdjustment;
                        }
                    }
                }
            }
        }
        return null;
    }


    public PriceAdjustment getFirstOrderPriceAdjustment() {
        // Null only when the list is null; otherwise the first basket-level adjustment.
        return (orderPriceAdjustments!=null) ? orderPriceAdjustments.get(0): null;
    }

    /**
     * Order Total
     *
     * @return order_total
     */
    public BigDecimal getOrderTotal() {
        // Use the server calculated total if present
        if (orderTotal != null) {
            return orderTotal;
        }

        // Otherwise add up the product, shipping and tax totals
        BigDecimal total = BigDecimal.ZERO;
        if (productSubTotal != null) {
            total = total.add(productSubTotal);
        }
        if (shippingTotal != null) {
            total = total.add(shippingTotal);
        }
        if (taxTotal != null) {
            total = total.add(taxTotal);
        }
        // The sum is not stored back into orderTotal. Example: subtotal 40.00, shipping 5.99 and
        // tax 3.30 give 49.29, and with all three null the result is 0.
        return total;
    }

    public BigDecimal getOrderTotalMinusGiftCards() {
        // Example: a total of 49.29 with one 20.00 gift certificate payment gives 29.29; with no
        // gift cards the total comes back unchanged.
        return getOrderTotal().subtract(getGiftCardTotal());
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

    public List<ProductItem> getProductItems() {
        return productItems;
    }

    public void setProductItems(List<ProductItem> productItems) {
        this.productItems = productItems;
    }

    public ProductItem getProductItemById(String productId) {
        // Linear search that returns the first item with an equal product id; each scanned item's
        // product id must be non-null, because equals is called on it.
        if (productItems != null) {
            for (ProductItem productItem : productItems) {
                if (productItem.getProductId().equals(productId)) {
                    return productItem;
                }
            }
        }
        return null;
    }

    public List<ProductItem> getProductItemsByShipmentId(String shipmentId) {
        // Always returns a new list, never null; it is empty when no items exist or none match,
        // and each item's shipment id must be non-null.
        List<ProductItem> items = new ArrayList<>();
        if (productItems != null) {
            for (ProductItem productItem : productItems) {
                if (productItem.getShipmentId().equals(shipmentId)) {
                    items.add(productItem);
                }
            }
        }
        return items;

    }

    /**
     * Returns whatever the last sortItemsByDestination call built, or null if it has never run;
     * the same holds for getShipToStoreItems.
     */
    public List<ProductItem> getShipToHomeItems() {
        return homeItems;
    }

    public HashMap<String, ArrayList<ProductItem>> getShipToStoreItems() {
        return storeItems;
    }

    public BigDecimal getProductSubTotal() {
        // Returns ZERO instead of null, unlike getProductTotal, which passes a missing value
        // through as null.
        return productSubTotal != null ? productSubTotal : BigDecimal.ZERO;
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

    public List<Shipment> getShipments() {
        return shipments;
    }

    public void setShipments(List<Shipment> shipments) {
        this.shipments = shipments;
    }

    public boolean hasShipments() {
        return shipments != null && shipments.size() > 0;
    }

    /**
     * When shipToStore is false, returns the "me" shipment or null. When true, returns the first
     * shipment whose method's store pickup flag is true and whose cFromStoreId equals the
     * location's client key; a null storeLocation gives null.
     */
    public Shipment getShipmentByShipToStore(boolean shipToStore, Location storeLocation) {

        if (hasShipments()) {
            if (!shipToStore) {
                if (getShipmentById("me") != null) {
                    return getShipmentById("me");
                }
            } else {
                if (shipments != null && !shipments.isEmpty()) {
                    for (Shipment shipment : shipments) {
                        if(shipment.getShippingMethod()!=null && shipment.getShippingMethod().getCStorePickupEnabled()!=null
                                && shipment.getShippingMethod().getCStorePickupEnabled().equals(shipToStore)) {
                            if (storeLocation != null && shipment.getcFromStoreId().equals(storeLocation.getClientkey())) { //compare store id with client key
                                return shipment;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public Shipment getShipmentById(String shipmentId) {
        // A null id returns at once. Comparing from shipmentId means shipments with a null id are
        // simply skipped rather than causing an error.
        if (shipmentId == null) return null;

        if (hasShipments()) {
            for (Shipment shipment : shipments) {
                if (shipmentId.equals(shipment.getShipmentId())) {
                    return shipment;
                }
            }
        }
        return null;
    }

    public List<ShippingItem> getShippingItems() {
        return shippingItems;
    }

    public void setShippingItems(List<ShippingItem> shippingItems) {
        this.shippingItems = shippingItems;
    }

    public BigDecimal getShippingTotal() {
        // Null-safe, so callers can add the result without checking.
        return shippingTotal != null ? shippingTotal : BigDecimal.ZERO;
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

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public BigDecimal getTaxTotal() {
        // Unlike the other null-safe getters, this writes ZERO back into the field, so taxTotal is
        // non-null after the first call.
        if (taxTotal == null) {
            taxTotal = BigDecimal.ZERO;
        }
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

    public int getItemCount() {
        // Counts line items, not units; getTotalQty sums the quantities instead.
        return productItems != null ? productItems.size() : 0;
    }

    public String getItemCountAndTotalString() {
        // The "$" is prefixed unless OCAPIUtils.checkOnly$SymbolAvailable accepts the subtotal
        // text, and the subtotal prints at its stored scale. Example: 1 item at 15.50 gives "(1
        // Item) $15.50", while 0 items give "(0 Items) $0".
        String total = OCAPIUtils.checkOnly$SymbolAvailable(getProductSubTotal().toString()) ? getProductSubTotal().toString() : "$" + getProductSubTotal().toString();
        return "(" + getItemCount() + " Item" + ((getItemCount() == 0 || getItemCount() > 1) ? "s" : "") + ") " + total;
    }

    public int getTotalQty() {
        // Null quantities are skipped and intValue drops any fraction. Example: quantities 2 and 1
        // and a null give 3.
        int total = 0;
        if (productItems != null) {
            for (ProductItem productItem : productItems) {
                if (productItem.getQuantity() != null) {
                    total += productItem.getQuantity().intValue();
                }
            }
        }
        return total;
    }

    public int getCouponCount() {
        return (getCouponItems() != null) ? getCouponItems().size() : 0;
    }

    public void sortItemsByDestination() {
        // Builds the grouping without the Shipment entries that the boolean overload can append.
        sortItemsByDestination(false);
    }

    public void sortItemsByDestination(boolean includeMultiShipClick) {
        // Fresh collections on every call keep repeated calls from duplicating items in the
        // groups.
        homeItems = new ArrayList<>();
        storeItems = new HashMap<>();
        if (productItems != null) {
            for (ProductItem productItem : productItems) {

                Shipment shipment = getShipmentById(productItem.getShipmentId());
                if (shipment == null) {
                    // An item whose shipment id matches no shipment is left out of homeItems,
                    // storeItems and sortedItems alike.
                    continue;
                }
                String shipmentId = shipment.getShipmentId();

                // A null store id or "me" means ship to home; any other value, including an empty
                // string, puts the item under its shipment id in storeItems.
                if (shipment.getcFromStoreId() == null || shipment.getcFromStoreId().equals("me")) {
                    homeItems.add(productItem);
                } else {
                    ArrayList<ProductItem> items = storeItems.get(shipmentId);
                    if (items != null) {
                        items.add(productItem);
                    } else {
                        items = new ArrayList<>();
                        items.add(productItem);
                        storeItems.put(shipmentId, items);
                    }
                }
            }

            // Order is the "Ship to Home" header, then the home items, then the "me" shipment if
            // requested. Each pickup group follows in HashMap iteration order, which is
            // unspecified.
            sortedItems = new ArrayList<>();
            if (homeItems.size() > 0) {
                sortedItems.add("Ship to Home");
                sortedItems.addAll(homeItems);
                if(includeMultiShipClick){
                    sortedItems.add(getShipmentById("me"));
                }
            }

            for (Map.Entry<String, ArrayList<ProductItem>> entry : storeItems.entrySet()) {
                // A pickup group whose shipment has no shipping address stays in storeItems but is
                // left out of sortedItems. Otherwise its header reads like "Pick Up in Austin,
                // TX".
                if (getShipmentById(entry.getKey()).getShippingAddress()!=null) {
                    String formattedName = String.format("Pick Up in %s, %s", getShipmentById(entry.getKey()).getShippingAddress().getCity(), getShipmentById(entry.getKey()).getShippingAddress().getStateCode());
                    sortedItems.add(formattedName);
                    sortedItems.addAll(entry.getValue());
                    if(includeMultiShipClick){
                        sortedItems.add(getShipmentById(entry.getKey()));
                    }
                }
            }
        }
    }

    public List<Object> getSortedItems() {
        return sortedItems;
    }

    public int getSortedItemCount() {
        // Zero before sortItemsByDestination has built the list; otherwise the count includes
        // headers and any Shipment entries, not just products.
        return sortedItems != null ? sortedItems.size() : 0;
    }

    public boolean itemIsShipToHome(ProductItem productItem) {

        Shipment shipment = getShipmentById(productItem.getShipmentId());

        // Unlike sortItemsByDestination, this counts an item with no matching shipment, or with an
        // empty store id, as ship to home.
        if (shipment == null || shipment.getcFromStoreId() == null || shipment.getcFromStoreId().equals("me") || shipment.getcFromStoreId().equals("")) {
            return true;
        }
        else {
            return false;
        }
    }

    public HashMap<String, String> getShippingPrices() {
        return shippingPrices;
    }

    public void setShippingPrices(HashMap<String, String> shippingPrices) {
        this.shippingPrices = shippingPrices;
    }

    public Boolean couponAffectsShipping() {
        // Returns the boxed value, which can be null if setCouponAffectsShipping was given null.
        return couponAffectsShipping;
    }

    public void setCouponAffectsShipping(Boolean flag) {
        couponAffectsShipping = flag;
    }

    public PriceAdjustment getShippingCoupon() {
        return shippingCoupon;
    }

    public void setShippingCoupon(PriceAdjustment shippingCoupon) {
        this.shippingCoupon = shippingCoupon;
    }

    public boolean hasMinShipmentThreshold() {
        return minShipmentThreshold != null;
    }

    public BigDecimal getMinShipmentThreshold() {
        return minShipmentThreshold;
    }

    public String getMinShipmentTitle() {
        return minShipmentTitle;
    }

    public String getMinShipmentTooltip() {
        return minShipmentTooltip;
    }

    public String getMinShipmentError() {
        return minShipmentError;
    }

    ////////////////////////////////////////////////////////////////
    // PAYMENT INSTRUMENTS
    public ArrayList<OrderPaymentInstrument> getCreditCards() {
        return getPaymentInstrumentsByType("CREDIT_CARD");
    }

    public ArrayList<OrderPaymentInstrument> getGiftCards() {
        return getPaymentInstrumentsByType("GIFT_CERTIFICATE");
    }

    public ArrayList<OrderPaymentInstrument> getPayPal() {
        return getPaymentInstrumentsByType("PAYPAL");
    }

    public ArrayList<OrderPaymentInstrument> getAllPayment() {
        return getAllPaymentInstrumentsByType();
    }

    public ArrayList<OrderPaymentInstrument> getPaymentInstrumentsByType(String type) {
        // Exact, case-sensitive match on the payment method id; returns a new list each call and
        // never null. Each instrument's method id must be non-null.
        ArrayList<OrderPaymentInstrument> instruments = new ArrayList<>();
        if (paymentInstruments != null) {
            for (OrderPaymentInstrument instrument : paymentInstruments) {
                if (instrument.getPaymentMethodId().equals(type)) {
                    instruments.add(instrument);
                }
            }
        }
        return instruments;
    }

    // Credit card and PayPal instruments only
    public ArrayList<OrderPaymentInstrument> getAllPaymentInstrumentsByType() {
        // Keeps the list's order, so credit card and PayPal entries come back interleaved just as
        // they were stored.
        ArrayList<OrderPaymentInstrument> allInstruments = new ArrayList<>();
        if (paymentInstruments != null) {
            for (OrderPaymentInstrument instrument : paymentInstruments) {
                if (instrument.getPaymentMethodId().equals("CREDIT_CARD") || instrument.getPaymentMethodId().equals("PAYPAL")) {
                    allInstruments.add(instrument);
                }
            }
        }
        return allInstruments;
    }

    public BigDecimal getGiftCardTotal() {
        // Adds getAmount of each gift certificate instrument; with none, the result is ZERO.
        BigDecimal total = BigDecimal.ZERO;
        for (OrderPaymentInstrument instrument : getGiftCards()) {
            total = total.add(instrument.getAmount());
        }
        return total;
    }

    public BigDecimal getDiscount() {

        try {
            // Only the first basket-level adjustment is used; any later adjustments are ignored.
            PriceAdjustment pa = (orderPriceAdjustments != null && !orderPriceAdjustments.isEmpty())
                    ? orderPriceAdjustments.get(0) : null;
            BigDecimal discount = (pa != null) ? pa.getPrice() : BigDecimal.ZERO;
            // HALF_UP rounds away from zero on a tie, so -5.125 becomes -5.13. Any Throwable, such
            // as a null price, is logged and turned into 0.
            return discount.setScale(2, RoundingMode.HALF_UP);
        } catch (Throwable e) {
            Timber.e(e);
            return BigDecimal.ZERO;
        }
    }



    public boolean verifyShipments() {

        // Returns true when there is no "me" shipment, and false only when that shipment looks
        // like a store pickup and its method id is not "27".
        Shipment me = getShipmentById("me");

        if(me == null) {
            return true; // No default shipment to verify
        }

        String fromStoreId = me.getcFromStoreId();
        OrderAddress address = me.getShippingAddress();

        // The default shipment looks like a store pickup if it has a store id or a store placeholder address
        boolean storePickup = (fromStoreId != null && fromStoreId.length() > 2)
                || (address != null && "obreria".equalsIgnoreCase(address.getFirstName()) && "store".equalsIgnoreCase(address.getLastName()));

        // Reads the shipping method without a null check, so the "me" shipment must have one.
        // Method id "27" overrides both pickup tests.
        if ("27".equals(me.getShippingMethod().getId())) {
            storePickup = false;
        }

        return !storePickup;
    }

    public String getSkusInBasket(){
        List<String> skus = new ArrayList<>();
        if(productItems!=null){
            for(ProductItem productItem: productItems){
                skus.add(productItem.getProductId());
            }
        }
        // Joins product ids with commas in item order. Example: ids A1 and B2 give "A1,B2", and no
        // items give an empty string.
        return TextUtils.join(",",skus);
    }

    public String getBasketShippingMethods() {
        // Called for its side effect: it rebuilds homeItems, storeItems and sortedItems, with no
        // Shipment entries in sortedItems.
        sortItemsByDestination();
        List<String> shippingMethods = new ArrayList<>();
        if(homeItems!=null && homeItems.size()>0){
            shippingMethods.add("Ship");
        }
        if(storeItems!=null && storeItems.size()>0){
            shippingMethods.add("Pick-Up");
        }
        // Result is "Ship", "Pick-Up", "Ship,Pick-Up" or an empty string. Pickup groups count even
        // when their shipment has no address.
        return TextUtils.join(",", shippingMethods);

    }

    public String getBasketShippingMethodNames() {
        List<String> shipmentNames = new ArrayList<>();

        if(shipments!=null){
            for (Shipment shipment : shipments) {
                // Keeps each method name once, in first-seen order, so two shipments with the same
                // method name give one entry. Each shipment must have a shipping method.
                if (!shipmentNames.contains(shipment.getShippingMethod().getName())) {
                    shipmentNames.add(shipment.getShippingMethod().getName());
                }
            }
        }

        return TextUtils.join(",", shipmentNames);
    }

}
