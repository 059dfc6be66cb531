/*
 * Holds one shipment for the order details screen's address and pickup-person row; the shipment is
 * fixed at construction and only read back.
 */
package com.obreria.android;

import com.obreria.android.rest.models.OrderShipment;

/**
 * The address and pickup-person row of a shipment on the order details screen.
 */
public class OrderAddressPickupDetails {

    private final OrderShipment orderShipment;

    public OrderAddressPickupDetails(OrderShipment orderShipment) {
        this.orderShipment = orderShipment;
    }

    public OrderShipment getOrderShipment() {
        return orderShipment;
    }
}
