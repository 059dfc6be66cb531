/*
 * Keeps the store pickup cards of the main screen's order status tray up to date.
 * checkForOrderStatusUpdates fetches the signed-in customer's order history and merges the pickup
 * orders it finds with the order numbers saved under TRACKED_ORDERS. requestOpenOrders then asks
 * the server which of those orders are still open, saves them back as the new tracked set and
 * passes them to updateCards. updateCards rebuilds orderCards and shows or hides the tray through
 * the activity. AccountManager and PreferencesManager must be initialized first, and both requests
 * are asynchronous, so the cards change only when the replies arrive.
 */
package com.obreria.android.utilities;

import com.obreria.android.MainActivity;
import com.obreria.android.local.models.OrderStatusCard;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.OCAPI.Customer;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OrderDetail;
import com.obreria.android.rest.models.OrderShipment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Follows the signed-in customer's store pickup orders and feeds the order status tray of the main
 * screen with one card per pickup shipment.
 */
public class OrderStatusManager {

    /**
     * Preferences key of the order numbers still being followed, stored as a JSON string array. It
     * is rewritten after every good open-orders reply, so orders the server no longer returns drop
     * out.
     */
    private static final String TRACKED_ORDERS = "TRACKED_ORDERS";
    /**
     * A shipment gets a card only when its status equals one of these strings exactly, letter case
     * included; any other status is left out of the tray.
     */
    private static final List<String> TRAY_STATUSES = Arrays.asList(
            "Ready For Pick-Up", "Order Processing", "Order Picked Up", "Canceled");

    private static OrderStatusManager instance;

    private final MainActivity activity;
    /**
     * Shared with the tray: getOrderCards hands out this same list, and updateCards clears and
     * refills it in place, so anyone holding the list sees each rebuild.
     */
    private final List<OrderStatusCard> orderCards = new ArrayList<>();
    private final HashMap<String, Product> productHashMap = new HashMap<>();
    /**
     * Records whether the tray was last shown, so updateCards calls hideOrderStatusTray only when
     * there is a tray to hide. setOrderTrayIsShowing lets the tray report its own state.
     */
    private boolean orderTrayIsShowing = false;

    private OrderStatusManager(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces any earlier instance on every call, so the manager always talks to the activity
     * passed last. The cards and tray flag of the old instance are lost.
     */
    public static synchronized void initializeInstance(MainActivity activity) {
        instance = new OrderStatusManager(activity);
    }

    public static synchronized OrderStatusManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("OrderStatusManager is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public List<OrderStatusCard> getOrderCards() {
        return orderCards;
    }

    /**
     * Products of the cards, by id, loaded as the tray needs their pictures.
     */
    public HashMap<String, Product> getProductHashMap() {
        return productHashMap;
    }

    public void setOrderTrayIsShowing(boolean showing) {
        orderTrayIsShowing = showing;
    }

    /**
     * Looks the customer's recent orders up for store pickups, asks for their current state and
     * shows the tray when there is a pickup to tell about (hides it otherwise).
     */
    public void checkForOrderStatusUpdates() {
        // A customer is used only when signed in. Without a customer, a customer number or an
        // access token, the cards are cleared at once and no request is made.
        final Customer customer = AccountManager.getInstance().isSignedIn() ? AccountManager.getInstance().getShopCustomer() : null;
        final String accessToken = AccountManager.getInstance().getAccessToken();
        if (customer == null || StringUtils.isNullOrEmpty(customer.getCustomerNo()) || StringUtils.isNullOrEmpty(accessToken)) {
            updateCards(Collections.<OrderDetail>emptyList());
            return;
        }

        ObreriaRestClient.getService().getNewOrderHistory(accessToken, 1).enqueue(new Callback<List<OrderDetail>>() {
            @Override
            public void onResponse(Call<List<OrderDetail>> call, Response<List<OrderDetail>> response) {
                // The LinkedHashSet drops duplicates and keeps the saved numbers first: saved [A,
                // B] plus pickup orders B and C in the history gives [A, B, C].
                Set<String> tracked = new LinkedHashSet<>();
                String[] saved = PreferencesManager.getInstance().getObject(TRACKED_ORDERS, String[].class);
                if (saved != null) {
                    tracked.addAll(Arrays.asList(saved));
                }
                // An error reply still goes on with the saved numbers alone, so orders already
                // followed keep being checked.
                if (response.isSuccessful() && response.body() != null) {
                    for (OrderDetail order : response.body()) {
                        if (order.getOrderNo() != null && hasPickup(order)) {
                            tracked.add(order.getOrderNo());
                        }
                    }
                } else {
                    Timber.w("checkForOrderStatusUpdates error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
                requestOpenOrders(customer.getCustomerNo(), tracked);
            }

            @Override
            public void onFailure(Call<List<OrderDetail>> call, Throwable t) {
                // When the server cannot be reached, nothing further is requested and the cards
                // and tray stay as they were.
                Timber.w(t, "checkForOrderStatusUpdates error");
            }
        });
    }

    private void requestOpenOrders(String customerNo, final Set<String> tracked) {
        // No tracked orders means there are no pickups to show, so the tray is emptied without a
        // request.
        if (tracked.isEmpty()) {
            updateCards(Collections.<OrderDetail>emptyList());
            return;
        }
        Map<String, List<String>> body = new HashMap<>();
        body.put("orders", new ArrayList<>(tracked));
        ObreriaRestClient.getService().getOpenOrders(customerNo, body).enqueue(new Callback<List<OrderDetail>>() {
            @Override
            public void onResponse(Call<List<OrderDetail>> call, Response<List<OrderDetail>> response) {
                // On an error reply the saved numbers and the cards are left untouched, so the
                // next check asks about the same orders again.
                if (!response.isSuccessful() || response.body() == null) {
                    Timber.w("getOpenOrders error = %s", NetworkUtilitiesKt.getErrorString(response));
                    return;
                }
                List<String> open = new ArrayList<>();
                for (OrderDetail order : response.body()) {
                    if (order.getOrderNo() != null) {
                        open.add(order.getOrderNo());
                    }
                }
                // The saved set becomes exactly the open orders returned, which is how finished
                // orders stop being tracked; an empty reply clears it.
                PreferencesManager.getInstance().putObject(TRACKED_ORDERS, open.toArray(new String[0]));
                updateCards(response.body());
            }

            @Override
            public void onFailure(Call<List<OrderDetail>> call, Throwable t) {
                Timber.w(t, "getOpenOrders error");
            }
        });
    }

    private static boolean hasPickup(OrderDetail order) {
        if (order.getShipments() != null) {
            for (OrderShipment shipment : order.getShipments()) {
                if (isPickup(shipment)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A shipment counts as a pickup when its custom data names a store id that is non-empty and is
     * not "me" in any letter case.
     */
    private static boolean isPickup(OrderShipment shipment) {
        return shipment.getCustom() != null && !StringUtils.isNullOrEmpty(shipment.getCustom().getFromStoreId())
                && !shipment.getCustom().getFromStoreId().equalsIgnoreCase("me");
    }

    /**
     * The cards are rebuilt even when the activity is going away, so getOrderCards always matches
     * the last reply; only the tray calls are skipped then.
     */
    private void updateCards(List<OrderDetail> orders) {
        orderCards.clear();
        for (OrderDetail order : orders) {
            if (order.getShipments() == null) {
                continue;
            }
            for (OrderShipment shipment : order.getShipments()) {
                // One order can give several cards, one for each pickup shipment that has a tray
                // status.
                if (isPickup(shipment) && TRAY_STATUSES.contains(shipment.getStatus())) {
                    orderCards.add(new OrderStatusCard(order, shipment, shipment.getStatus()));
                }
            }
        }

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The tray is shown again on every rebuild that has cards, even when it is already
        // showing.
        if (!orderCards.isEmpty()) {
            activity.showOrderStatusTray(true);
            orderTrayIsShowing = true;
        } else if (orderTrayIsShowing) {
            activity.hideOrderStatusTray();
            orderTrayIsShowing = false;
        }
    }

    public void trackOrderStatusTrayInteractionEvent(String action) {
        AnalyticsManager.getInstance().logEvent("order_status_tray", "Order Status Tray", action, null);
    }

    public void trackOrderStatusTrayShownEvent(String statusText) {
        AnalyticsManager.getInstance().logEvent("order_status_tray", "Order Status Tray", "tray_shown", statusText);
    }
}
