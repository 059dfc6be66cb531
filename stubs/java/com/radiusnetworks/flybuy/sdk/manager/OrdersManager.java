// Stand-in for the FlyBuy SDK's orders manager: looks up, claims and updates pickup orders, kept in memory; an order's
// number, customer name and site come from the curbside service's stand-in the first time its redemption code is met.
package com.radiusnetworks.flybuy.sdk.manager;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.radiusnetworks.flybuy.sdk.data.common.SdkError;
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo;
import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer;
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order;
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class OrdersManager {
    private final CustomerManager customers;
    private final Map<String, Order> byCode = new LinkedHashMap<>();
    private final Map<Integer, MutableLiveData<Order>> liveOrders = new LinkedHashMap<>();
    private int nextId = 1;

    public OrdersManager(CustomerManager customers) {
        this.customers = customers;
    }

    /**
     * In this stub the answer comes straight from the orders held in memory; the real FlyBuy SDK
     * fetches the customer's orders from its service.
     */
    public void fetch(Function2<List<Order>, SdkError, Unit> callback) {
        List<Order> claimed = new ArrayList<>();
        synchronized (this) {
            for (Order order : byCode.values()) {
                if (order.isClaimed()) {
                    claimed.add(order);
                }
            }
        }
        callback.invoke(claimed, null);
    }

    public void fetch(String redemptionCode, Function2<Order, SdkError, Unit> callback) {
        if (redemptionCode == null || redemptionCode.trim().isEmpty()) {
            callback.invoke(null, new SdkError("Order not found: no redemption code was given"));
            return;
        }
        callback.invoke(orderFor(redemptionCode), null);
    }

    public synchronized List<Order> getOpen() {
        List<Order> open = new ArrayList<>();
        for (Order order : byCode.values()) {
            if (order.isClaimed() && order.isOpen()) {
                open.add(order);
            }
        }
        return open;
    }

    public void claim(String redemptionCode, CustomerInfo customerInfo, String pickupType,
                      Function2<Order, SdkError, Unit> callback) {
        if (redemptionCode == null || redemptionCode.trim().isEmpty()) {
            callback.invoke(null, new SdkError("Order not found: no redemption code was given"));
            return;
        }
        Order order = orderFor(redemptionCode);
        synchronized (this) {
            if (!order.isOpen()) {
                order = null;
            } else {
                Customer customer = customers.getCurrent();
                if (customer == null) {
                    customer = new Customer(0, customerInfo.getName(), customerInfo.getPhone());
                }
                order.claim(customer, customerInfo, pickupType);
            }
        }
        if (order == null) {
            callback.invoke(null, new SdkError("This order is already closed"));
            return;
        }
        publish(order);
        callback.invoke(order, null);
    }

    public void updateCustomerState(int orderId, String customerState, Function2<Order, SdkError, Unit> callback) {
        Order order = find(orderId);
        if (order == null) {
            callback.invoke(null, new SdkError("Order " + orderId + " not found"));
            return;
        }
        synchronized (this) {
            order.setCustomerState(customerState);
        }
        publish(order);
        callback.invoke(order, null);
    }

    public void rateOrder(int orderId, int rating, String comments, Function2<Order, SdkError, Unit> callback) {
        Order order = find(orderId);
        if (order == null) {
            callback.invoke(null, new SdkError("Order " + orderId + " not found"));
            return;
        }
        synchronized (this) {
            order.rate(rating, comments);
        }
        callback.invoke(order, null);
    }

    public synchronized LiveData<Order> getOrder(int orderId) {
        MutableLiveData<Order> live = liveOrders.get(orderId);
        if (live == null) {
            live = new MutableLiveData<>();
            liveOrders.put(orderId, live);
            Order order = find(orderId);
            if (order != null) {
                set(live, order);
            }
        }
        return live;
    }

    private synchronized Order orderFor(String redemptionCode) {
        Order order = byCode.get(redemptionCode);
        if (order == null) {
            Customer customer = customers.getCurrent();
            JsonObject known = lookUp(redemptionCode);
            if (known != null) {
                customer = new Customer(0, known.get("customerName").getAsString(), null);
            } else if (customer == null) {
                customer = new Customer(0, "", null);
            }
            order = new Order(nextId, redemptionCode, known == null ? redemptionCode : known.get("partnerIdentifier").getAsString(),
                    known == null ? new Site(0, null, null, null, null, null) : new Gson().fromJson(known.get("site"), Site.class), customer);
            nextId++;
            byCode.put(redemptionCode, order);
        }
        return order;
    }

    /** The order that the curbside service (https://flybuy.example/) knows by the code: its order number and its store's site; null when it knows none. */
    private static JsonObject lookUp(String redemptionCode) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://flybuy.example/orders?redemption_code="
                    + URLEncoder.encode(redemptionCode, "UTF-8")).openConnection();
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized Order find(int orderId) {
        for (Order order : byCode.values()) {
            if (order.getId() == orderId) {
                return order;
            }
        }
        return null;
    }

    private void publish(Order order) {
        MutableLiveData<Order> live;
        synchronized (this) {
            live = liveOrders.get(order.getId());
        }
        if (live != null) {
            set(live, order);
        }
    }

    private static void set(MutableLiveData<Order> live, Order order) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            live.setValue(order);
        } else {
            live.postValue(order);
        }
    }
}
