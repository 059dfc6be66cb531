/*
 * Holds one order with its totals as strings, its billing address, payments and shipments. equals
 * and hashCode rest on the order number alone, so two parsed copies of one order match in sets and
 * maps. getSortedItemsV2 flattens the shipments into one mixed list of rows.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;
import com.obreria.android.OrderAddressPickupDetails;

import java.util.ArrayList;
import java.util.List;

public class OrderDetail {

    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("creation_date")
    private String creationDate;
    private String status;
    /**
     * Money values are kept as strings; nothing in this class parses them.
     */
    private String subtotal;
    private String discount;
    private String shipping;
    private String tax;
    private String total;
    @SerializedName("billing_address")
    private OrderAddress billingAddress;
    /**
     * These start empty, so JSON without the key gives empty lists; a key present with null still
     * sets null.
     */
    private List<OrderPayment> payments = new ArrayList<>();
    private List<OrderShipment> shipments = new ArrayList<>();

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getDiscount() {
        return discount;
    }

    public String getShipping() {
        return shipping;
    }

    public String getTax() {
        return tax;
    }

    public String getTotal() {
        return total;
    }

    public OrderAddress getBillingAddress() {
        return billingAddress;
    }

    public List<OrderPayment> getPayments() {
        return payments;
    }

    public List<OrderShipment> getShipments() {
        return shipments;
    }

    /**
     * Orders are the same order when they have the same order number.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A null order number equals only the same instance, even when the other object's number
        // is also null. Two objects whose order_no is A1 are equal even if their status differs.
        return other instanceof OrderDetail && orderNo != null && orderNo.equals(((OrderDetail) other).orderNo);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal numbers hash alike, and every null number hashes to 0.
        return orderNo == null ? 0 : orderNo.hashCode();
    }

    /**
     * The rows of the order screen in display order: for each shipment its location row, each
     * product line followed by the fulfilment rows of that product, then the address and pickup
     * details when the shipment has an address.
     */
    public List<Object> getSortedItemsV2() {
        // Holds shipments, product lines, fulfilment rows and pickup details side by side, so
        // readers must check each element's type.
        List<Object> items = new ArrayList<>();
        if (shipments == null) {
            return items;
        }
        for (OrderShipment shipment : shipments) {
            items.add(shipment);
            if (shipment.getProductLineItems() != null) {
                for (OrderProduct product : shipment.getProductLineItems()) {
                    items.add(product);
                    if (product.getFulfilledProduct() != null) {
                        items.addAll(product.getFulfilledProduct());
                    }
                }
            }
            if (shipment.getShippingAddress() != null) {
                // Example: one shipment with an address, holding P1 (fulfilled by F1 and F2) and
                // P2 with no fulfilment, gives the rows shipment, P1, F1, F2, P2, then the pickup
                // details.
                items.add(new OrderAddressPickupDetails(shipment));
            }
        }
        return items;
    }
}
