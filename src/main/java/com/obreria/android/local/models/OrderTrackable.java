/*
 * Tracks item statuses per order. An outer map keyed by order id holds OrderTrackableStore
 * entries, each mapping an item id to a status string, and a separate flag marks home orders. Both
 * maps are created only on the first put, so lookups, removals and emptiness checks treat a map
 * never written to as empty and return null or false.
 */
package com.obreria.android.local.models;

import java.util.HashMap;
import java.util.Map;

public class OrderTrackable {
    private Map<String, OrderTrackableStore> orderTrackableStore;
    private boolean hasHomeOrders = false;

    public OrderTrackableStore getOrderTrackableStore(String orderId) {
        if (orderTrackableStore != null) return orderTrackableStore.get(orderId);
        return null;
    }

    public void setOrderTrackableStore(String orderId, OrderTrackableStore orderTrackableStore) {
        if (this.orderTrackableStore == null)
            this.orderTrackableStore = new HashMap<>();

        // Putting an order id that is already present replaces its store. Removing the last store
        // leaves an empty map, which hasStores reports as false.
        this.orderTrackableStore.put(orderId, orderTrackableStore);
    }

    public void removeOrderTrackableStore(String orderId) {
        if (orderTrackableStore != null)
            orderTrackableStore.remove(orderId);
    }

    public boolean hasStores() {
        return orderTrackableStore != null && orderTrackableStore.size() > 0;
    }

    public boolean hasHomeOrders() {
        return hasHomeOrders;
    }

    public void setHasHomeOrders(boolean hasHomeOrders) {
        this.hasHomeOrders = hasHomeOrders;
    }

    public static class OrderTrackableStore {
        private Map<String, String> itemStatus;

        public String getItemStatus(String itemId) {
            if (itemStatus != null) return itemStatus.get(itemId);
            return null;
        }

        /**
         * Returns the status stored before for itemId, or null when there was none, as HashMap.put
         * does.
         */
        public String setItemStatus(String itemId, String status) {
            if (itemStatus == null)
                itemStatus = new HashMap<>();

            return itemStatus.put(itemId, status);
        }

        public void removeItemStatus(String itemId) {
            if (itemStatus != null)
                itemStatus.remove(itemId);
        }

        public boolean hasItems() {
            return itemStatus != null && itemStatus.size() > 0;
        }
    }
}
