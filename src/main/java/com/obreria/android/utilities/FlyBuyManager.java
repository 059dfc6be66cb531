/*
 * Wraps the FlyBuy SDK and the app's REST service for curbside pickup. It keeps a static cache of
 * orders, looks up redemption codes and store hours, and claims orders for a customer. Orders
 * fetched by fetchOrders land in fetchedOrders, which fetchOrder scans before asking the SDK for a
 * single order by code. The claim methods make sure a FlyBuy customer exists, creating one first
 * and deferring the claim to that callback if needed, then claim the order, refresh the cache and
 * move the order to en_route. Only fetchOrders guards against FlyBuyCore.orders being null; the
 * other methods expect the SDK to be initialized.
 */
package com.obreria.android.utilities;

import androidx.lifecycle.LiveData;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.CurbsideCode;
import com.obreria.android.rest.models.CurbsideHours;
import com.obreria.android.rest.models.CurbsideHoursResponse;
import com.radiusnetworks.flybuy.sdk.FlyBuyCore;
import com.radiusnetworks.flybuy.sdk.data.common.SdkError;
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo;
import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer;
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class FlyBuyManager {

    /**
     * Last list delivered by fetchOrders; it is replaced whole on each fetch and read by
     * fetchOrder and getFetchedOrders, and fetchOrder treats it as possibly null.
     */
    private static List<Order> fetchedOrders = new ArrayList<>();

    public static void fetchOrders() {
        // FlyBuyCore.orders is null until the SDK is set up, so this returns with a warning
        // instead of dereferencing it.
        if(FlyBuyCore.orders == null) {
            Timber.w("Unable to fetch orders, FlyBuy has not been initialized yet");
            return;
        }
        // A Throwable thrown while starting the fetch is logged, not rethrown.
        try {
            FlyBuyCore.orders.fetch(new Function2<List<Order>, SdkError, Unit>() {
                @Override
                public Unit invoke(List<Order> orders, SdkError sdkError) {
                    // Replaces the cache with whatever list arrives; sdkError is not inspected
                    // here.
                    fetchedOrders = orders;
                    return null;
                }
            });
        } catch (Throwable e) {
            Timber.e(e, "Unable to fetch FlyBuy orders");
        }
    }

    /**
     * Reads the SDK's open orders directly, not the fetchedOrders cache.
     */
    public static List<Order> getOpenOrders() {
        return FlyBuyCore.orders.getOpen();
    }

    /**
     * Asks the app's v2 REST service for the curbside code tied to a shipment key; the caller's
     * Retrofit callback receives the result unchanged.
     */
    public static void getFlyBuyRedemptionCodeFromShipmentKey(String shipmentKey, Callback<CurbsideCode> callback) {
        ObreriaRestClient.getV2Service().getCurbsideCode(shipmentKey).enqueue(callback);
    }

    // Hours of the current day of the week only
    public static void getFlyBuyStoreHours(String storeId, Callback<CurbsideHoursResponse> callback) {
        // Wraps the caller's callback so the body's regular hours are narrowed to today's entries
        // before the caller sees them; the same Call and Response objects are passed through.
        ObreriaRestClient.getV2Service().getCurbsideHoursFromPartnerIdentifier(storeId).enqueue(new Callback<CurbsideHoursResponse>() {
            @Override
            public void onResponse(Call<CurbsideHoursResponse> call, Response<CurbsideHoursResponse> response) {
                // A null body is passed on untouched.
                if(response.body() != null) {
                    ArrayList<CurbsideHours> hours = new ArrayList<>();

                    if(response.body().getRegularHours() != null) {
                        int rightNowDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); // 1 is sunday, 2 is monday, etc
                        // Cycle through the hours and save only the hours for this day of the week
                        for(CurbsideHours hour : response.body().getRegularHours()) {
                            // On a Monday Calendar gives 2, so only the entry with id 1 is kept;
                            // if no entry matches, the list stays empty.
                            if(hour.getId() == rightNowDayOfWeek - 1) // This api expects 0 as sunday, so the day is off by one
                                hours.add(hour);
                        }
                    } else {
                        // Assume closed
                        CurbsideHours closedHours = new CurbsideHours();
                        // With no regular hours at all, one entry with empty open and close
                        // strings is supplied, so callers get a one-element list instead of null.
                        closedHours.setOpen("");
                        closedHours.setClose("");
                        hours.add(closedHours);
                    }
                    // The body is changed in place, so the caller's response holds only the
                    // filtered list.
                    response.body().setRegularHours(hours);
                }
                // Called for every response, including those with a null body.
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<CurbsideHoursResponse> call, Throwable t) {
                // Network failures go straight to the caller's callback.
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * Looks up an order by redemption code in the cache, then through the SDK. A cache hit calls
     * the listener synchronously with a null error before this method returns; a miss calls it
     * later from the SDK callback.
     */
    public static void fetchOrder(String orderRedemptionCode, final OnFlyBuyResponseListener listener) {
        // Check our cached orders first
        List<Order> orders = fetchedOrders;
        if(orders != null) {
            for(Order order: orders) {
                // Orders without a redemption code are skipped; matching is exact and
                // case-sensitive, and the first match wins.
                if(order.getRedemptionCode() != null && order.getRedemptionCode().equals(orderRedemptionCode)) {
                    listener.onFlyBuyResponse(order, null);
                    return;
                }
            }
        }

        // If not in cache, try fetching from FlyBuy
        FlyBuyCore.orders.fetch(orderRedemptionCode, new Function2<Order, SdkError, Unit>() {
            @Override
            public Unit invoke(Order order, SdkError sdkError) {
                listener.onFlyBuyResponse(order, sdkError);
                return null;
            }
        });
    }

    /**
     * Claims an order with the driver's name and car details. The claim is wrapped in a Runnable
     * so it can run at once or after a customer has been created.
     */
    public static void claimOrder(final String orderRedemptionCode, String name, String carType, String carColor, final String pickupType, final OnFlyBuyResponseListener listener) {
        // Empty strings fill the CustomerInfo slots this flow does not collect (licence plate, phone).
        final CustomerInfo customerInfo = new CustomerInfo(name, carType, carColor, "", "");

        Runnable claim = new Runnable() {
            @Override
            public void run() {
                FlyBuyCore.orders.claim(orderRedemptionCode, customerInfo, pickupType, new Function2<Order, SdkError, Unit>() {
                    @Override
                    public Unit invoke(final Order order, final SdkError sdkError) {
                        // Refreshes the cache after every claim attempt, whether it succeeded or
                        // not, so later fetchOrder lookups can find the claimed order.
                        fetchOrders();
                        // On success the listener receives the result of the en_route update, not
                        // the claim itself, so an error from that update is what it sees.
                        if (order != null) {
                            // Immediately mark as en_route
                            FlyBuyCore.orders.updateCustomerState(order.getId(), "en_route", new Function2<Order, SdkError, Unit>() {
                                @Override
                                public Unit invoke(Order order, SdkError sdkError) {
                                    listener.onFlyBuyResponse(order, sdkError);
                                    return null;
                                }
                            });
                        } else {
                            // The claim failed: the listener gets a null order with the claim's
                            // error.
                            listener.onFlyBuyResponse(order, sdkError);
                        }
                        return null;
                    }
                });
            }
        };

        // Without a current customer, one is created from the same CustomerInfo and the claim runs
        // from its callback; otherwise the claim runs right away.
        if (FlyBuyCore.customer.getCurrent() == null) {
            createCustomer(customerInfo, claim);
        } else {
            claim.run();
        }
    }

    /**
     * Same flow as claimOrder, but only a first name is collected and the car fields are left
     * empty.
     */
    public static void claimInStoreOrder(final String orderRedemptionCode, String firstname, final String pickupType, final OnFlyBuyResponseListener listener) {
        final CustomerInfo customerInfo = new CustomerInfo(firstname, "", "", "", "");

        Runnable claim = new Runnable() {
            @Override
            public void run() {
                FlyBuyCore.orders.claim(orderRedemptionCode, customerInfo, pickupType, new Function2<Order, SdkError, Unit>() {
                    @Override
                    public Unit invoke(final Order order, final SdkError sdkError) {
                        fetchOrders();
                        if (order != null) {
                            // Immediately mark as en_route
                            FlyBuyCore.orders.updateCustomerState(order.getId(), "en_route", new Function2<Order, SdkError, Unit>() {
                                @Override
                                public Unit invoke(Order order, SdkError sdkError) {
                                    listener.onFlyBuyResponse(order, sdkError);
                                    return null;
                                }
                            });
                        } else {
                            listener.onFlyBuyResponse(order, sdkError);
                        }
                        return null;
                    }
                });
            }
        };

        if (FlyBuyCore.customer.getCurrent() == null) {
            createCustomer(customerInfo, claim);
        } else {
            claim.run();
        }
    }

    /**
     * Sets the order's customer state to the given status string, such as the en_route value the
     * claim methods use, and forwards the SDK's result.
     */
    public static void updateOrderStatus(int orderId, String flyBuyStatus, final OnFlyBuyResponseListener listener) {
        FlyBuyCore.orders.updateCustomerState(orderId, flyBuyStatus, new Function2<Order, SdkError, Unit>() {
            @Override
            public Unit invoke(Order order, SdkError sdkError) {
                listener.onFlyBuyResponse(order, sdkError);
                return null;
            }
        });
    }

    /**
     * Sends a rating and text for the order; the result is discarded, so callers learn nothing of
     * success or failure.
     */
    public static void rateExperience(int orderId, int rating, String text) {
        FlyBuyCore.orders.rateOrder(orderId, rating, text, new Function2<Order, SdkError, Unit>() {
            @Override
            public Unit invoke(Order order, SdkError sdkError) {
                return null;
            }
        });
    }

    /**
     * Creates the FlyBuy customer, then runs the deferred action whatever the outcome.
     */
    private static void createCustomer(CustomerInfo customerInfo, final Runnable onCustomerGenerated) {
        FlyBuyCore.customer.create(customerInfo, true, true, null, null, new Function2<Customer, SdkError, Unit>() {
            @Override
            public Unit invoke(Customer customer, SdkError sdkError) {
                // Run the runnable regardless of the result
                onCustomerGenerated.run();

                try {
                    // Deletes the Firebase instance ID after the action has been started; an
                    // IOException is only logged and does not affect the claim.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e1) {
                    Timber.e(e1);
                }
                return null;
            }
        });
    }

    /**
     * Observers get the SDK's LiveData for this order id.
     */
    public static LiveData<Order> getOrder(int orderId) {
        return FlyBuyCore.orders.getOrder(orderId);
    }

    /**
     * Returns the cached list itself, not a copy; the next fetchOrders may replace it.
     */
    public static List<Order> getFetchedOrders() {
        return fetchedOrders;
    }

    /**
     * Receives the SDK's order and error; the claim paths call it with a null order when the claim
     * fails.
     */
    public interface OnFlyBuyResponseListener {
        void onFlyBuyResponse(Order order, SdkError sdkError);
    }
}
