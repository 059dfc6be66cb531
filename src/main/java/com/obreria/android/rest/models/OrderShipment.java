/*
 * Holds one shipment of an order: its keys, status, tracking details, shipping address, product
 * lines and a nested Custom block. Only the tracking number and URL have setters, so callers can
 * fill them in after parsing. OrderDetail walks these shipments to build its display rows and adds
 * a pickup details row only when shippingAddress is set.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderShipment {

    @SerializedName("shipment_keys")
    private List<String> shipmentKeys;
    private String status;
    @SerializedName("tracking_number")
    private String trackingNumber;
    @SerializedName("tracking_url")
    private String trackingUrl;
    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("shipped_in_full")
    private boolean shippedInFull;
    @SerializedName("shipping_address")
    private OrderAddress shippingAddress;
    /**
     * May be null; OrderDetail.getSortedItemsV2 checks for this and still adds the shipment row.
     */
    @SerializedName("product_line_items")
    private List<OrderProduct> productLineItems;
    private Custom custom;

    public List<String> getShipmentKeys() {
        return shipmentKeys;
    }

    public String getStatus() {
        return status;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public boolean isShippedInFull() {
        return shippedInFull;
    }

    public OrderAddress getShippingAddress() {
        return shippingAddress;
    }

    public List<OrderProduct> getProductLineItems() {
        return productLineItems;
    }

    public Custom getCustom() {
        return custom;
    }

    /**
     * Nested object read from the custom key. It holds the source store id and the names of the
     * main and alternate pickup persons, all as read-only strings.
     */
    public static class Custom {
        private String fromStoreId;
        private String pickupFirstName;
        private String pickupLastName;
        private String altPickupFirstName;
        private String altPickupLastName;

        public String getFromStoreId() {
            return fromStoreId;
        }

        public String getPickupFirstName() {
            return pickupFirstName;
        }

        public String getPickupLastName() {
            return pickupLastName;
        }

        public String getAltPickupFirstName() {
            return altPickupFirstName;
        }

        public String getAltPickupLastName() {
            return altPickupLastName;
        }
    }
}
