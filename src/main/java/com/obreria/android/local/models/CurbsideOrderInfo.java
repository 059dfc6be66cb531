/*
 * Gathers what a curbside pickup needs about one order: a redemption code, order number, opening
 * hours, an order from the imported pickup SDK and a REST shipment. Setting the SDK order also
 * overwrites the order number with its partner identifier, so an earlier setOrderNumber is lost
 * while a later one wins. Store name and phone are worked out on each call from the SDK order's
 * site, and the phone falls back to the shipment.
 */
package com.obreria.android.local.models;

import com.obreria.android.rest.models.OrderShipment;
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order;

public class CurbsideOrderInfo {

    String flyBuyRedemptionCode;
    String orderNumber;
    String hours;
    Order flyBuyOrder;
    OrderShipment shipment;

    boolean fromLink = false;

    public CurbsideOrderInfo() {

    }

    public String getFlyBuyRedemptionCode() {
        return flyBuyRedemptionCode;
    }

    public void setFlyBuyRedemptionCode(String flyBuyRedemptionCode) {
        this.flyBuyRedemptionCode = flyBuyRedemptionCode;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * flyBuyOrder and its site must be non-null here. A null or empty site name falls back to the
     * site's full address.
     */
    public String getStoreName() {
        return flyBuyOrder.getSite().getName() != null && !flyBuyOrder.getSite().getName().isEmpty() ? flyBuyOrder.getSite().getName() : flyBuyOrder.getSite().getFullAddress();
    }

    public String getStorePhoneNumber() {
        if (flyBuyOrder != null && flyBuyOrder.getSite() != null && flyBuyOrder.getSite().getPhone() != null)
            return flyBuyOrder.getSite().getPhone();

        // Only reached when the site has no phone. An empty shipping-address phone is skipped and
        // gives null, while an empty site phone would have been returned as is.
        if (getShipment() != null && getShipment().getShippingAddress() != null && getShipment().getShippingAddress().getPhone() != null && !getShipment().getShippingAddress().getPhone().isEmpty())
            return getShipment().getShippingAddress().getPhone();

        return null;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public OrderShipment getShipment() {
        return shipment;
    }

    public void setShipment(OrderShipment shipment) {
        this.shipment = shipment;
    }

    public Order getFlyBuyOrder() {
        return flyBuyOrder;
    }

    public void setFlyBuyOrder(Order flyBuyOrder) {
        this.flyBuyOrder = flyBuyOrder;

        if (flyBuyOrder != null)
            this.orderNumber = flyBuyOrder.getPartnerIdentifier();
    }

    public boolean isFromLink() {
        return fromLink;
    }

    public void setFromLink(boolean fromLink) {
        this.fromLink = fromLink;
    }
}
