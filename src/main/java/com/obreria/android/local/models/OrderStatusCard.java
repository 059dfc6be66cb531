/*
 * Flattens an order and one of its shipments into the fields a status card shows. The constructor
 * copies the order number and date from the order and the status passed in. It then takes from the
 * shipment its first key, its source store id, its city and its line items. Parts missing from the
 * shipment leave their fields null, and no line items leave the product list empty.
 */
package com.obreria.android.local.models;

import com.obreria.android.rest.models.OrderDetail;
import com.obreria.android.rest.models.OrderProduct;
import com.obreria.android.rest.models.OrderShipment;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusCard {

    private OrderDetail parentOrder;
    private String orderNo;
    private String creationDate;
    private String status;
    private String shippingKey;
    private String storeId;
    private String city;
    /**
     * Initialized here so getProducts never returns null, even for a shipment with no line items.
     */
    private List<OrderStatusCardProduct> products = new ArrayList<>();

    /**
     * A card for one shipment of an order, shown with the given status ("Ready For Pick-Up",
     * "Order Processing", "Order Picked Up" or "Canceled").
     */
    public OrderStatusCard(OrderDetail parentOrder, OrderShipment shipment, String status) {
        this.parentOrder = parentOrder;
        this.status = status;
        // The order and shipment must not be null, or the constructor throws.
        this.orderNo = parentOrder.getOrderNo();
        this.creationDate = parentOrder.getCreationDate();
        if (shipment.getShipmentKeys() != null && !shipment.getShipmentKeys().isEmpty()) {
            // Only the first shipment key is kept; a null or empty key list leaves shippingKey
            // null.
            this.shippingKey = shipment.getShipmentKeys().get(0);
        }
        if (shipment.getCustom() != null) {
            this.storeId = shipment.getCustom().getFromStoreId();
        }
        if (shipment.getShippingAddress() != null) {
            this.city = shipment.getShippingAddress().getCity();
        }
        if (shipment.getProductLineItems() != null) {
            for (OrderProduct product : shipment.getProductLineItems()) {
                // Each line item becomes one product, with the quantity kept as the string it
                // arrives as.
                products.add(new OrderStatusCardProduct(product.getItemID(), product.getName(), product.getQuantity()));
            }
        }
    }

    public OrderDetail getParentOrder() {
        return parentOrder;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getStatus() {
        return status;
    }

    public String getShippingKey() {
        return shippingKey;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getCity() {
        return city;
    }

    public List<OrderStatusCardProduct> getProducts() {
        // Returns the card's own list, so changes to it show on the card.
        return products;
    }

    public static class OrderStatusCardProduct {
        private final String itemID;
        private final String name;
        private final String quantity;

        public OrderStatusCardProduct(String itemID, String name, String quantity) {
            this.itemID = itemID;
            this.name = name;
            this.quantity = quantity;
        }

        public String getItemID() {
            return itemID;
        }

        public String getName() {
            return name;
        }

        public String getQuantity() {
            return quantity;
        }
    }
}
