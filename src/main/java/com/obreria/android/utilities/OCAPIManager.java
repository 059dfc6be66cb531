/*
 * Wraps the shop's REST services for the app as one lazily made instance, and keeps in
 * PreferencesManager the state that must outlive a call: the basket, the save-for-later items, the
 * shop token and the favourite-category tallies. Nearly every basket method first reads the saved
 * basket for its id, sends an asynchronous Retrofit call, and stores the basket the shop returns
 * through saveBasket, so later calls and screens see the newest copy. Steps that must follow one
 * another are chained through small callback interfaces (BasketReady, ShipmentReady, ListReady,
 * BodyReady), or by a method calling itself with the next index once the previous answer arrives.
 * Placing an order runs submitBasket, then updateOrder when there are custom fields, then
 * payOrder, and each path ends by calling onSuccess or onFailure and then onCallComplete.
 */
package com.obreria.android.utilities;

import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.paypal.checkout.approve.Approval;
import com.obreria.android.CheckoutFragment;
import com.obreria.android.klarna.OrderClient;
import com.obreria.android.klarna.OrderPayload;
import com.obreria.android.klarna.cmsOrder.KlarnaOrderModel;
import com.obreria.android.klarna.emd.CustomerAccountInfo;
import com.obreria.android.klarna.emd.OtherDeliveryAddress;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.OCAPIRestAPI;
import com.obreria.android.rest.OCAPIRestClient;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.FavoriteCategory;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OrderDetail;
import com.obreria.android.rest.models.OrderProduct;
import com.obreria.android.rest.models.OrderShipment;
import com.obreria.android.rest.models.PreCut;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.BasketPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.BasketsResult;
import com.obreria.android.rest.models.OCAPI.Category;
import com.obreria.android.rest.models.OCAPI.CouponItem;
import com.obreria.android.rest.models.OCAPI.Customer;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.CustomerAddressResult;
import com.obreria.android.rest.models.OCAPI.CustomerInfo;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrumentResult;
import com.obreria.android.rest.models.OCAPI.CustomerProductList;
import com.obreria.android.rest.models.OCAPI.CustomerProductListItem;
import com.obreria.android.rest.models.OCAPI.CustomerProductListItemResult;
import com.obreria.android.rest.models.OCAPI.CustomerProductListResult;
import com.obreria.android.rest.models.OCAPI.MultivarientRequest.Must;
import com.obreria.android.rest.models.OCAPI.MultivarientRequest.TermQuery;
import com.obreria.android.rest.models.OCAPI.MultivarientRequest.VarientSearchRequest;
import com.obreria.android.rest.models.OCAPI.MultivarientResult.MultiVariantResultClass;
import com.obreria.android.rest.models.OCAPI.MultivarientResult.VariationValues;
import com.obreria.android.rest.models.OCAPI.OAuthResponse;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.OrderPaymentCardRequest;
import com.obreria.android.rest.models.OCAPI.OrderPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.OrderPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.PreferenceValue;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.ProductSearchResult;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.rest.models.OCAPI.ShippingMethod;
import com.obreria.android.rest.models.OCAPI.ShippingMethodResult;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The app's side of the shop API: keeps the basket (saved under "OCAPI_BASKET"), the
 * save-for-later list, the shop session's access token and the favourite categories, and runs
 * the basket, customer, product and order calls on OCAPIRestClient's services.
 */
public class OCAPIManager {

    /**
     * Every basket call takes the basket id from the object stored under this key, so removing it
     * (as getServerBasket does on a 404) makes the next withBasket create a new basket.
     */
    private static final String BASKET_KEY = "OCAPI_BASKET";
    /**
     * Set to true here only after a successful mergeBasket, for the bag to read and tell the
     * shopper.
     */
    private static final String BASKET_MERGE_KEY = "OCAPI_BASKET_MERGE";
    /**
     * True only while mergeBasket's add-items call is in flight; it is set back to false on
     * success and on both failure paths.
     */
    private static final String MERGING_BASKET_KEY = "MERGING_OCAPI_BASKET";
    /**
     * The stored shop token is paired with ACCESS_TOKEN_USER_KEY, the account token it was fetched
     * under; getAccessToken returns the shop token only while the two still match.
     */
    private static final String ACCESS_TOKEN_KEY = "OAUTH_ACCESS_TOKEN";
    private static final String ACCESS_TOKEN_USER_KEY = "OAUTH_ACCESS_TOKEN_USER";
    private static final String SAVE_FOR_LATER_KEY = "SAVE_FOR_LATER_LIST";
    private static final String FAVORITE_CATEGORIES_KEY = "FAVORITE_CATEGORIES";
    private static final String FAVORITE_CATEGORIES_MAP_KEY = "FAVORITE_CATEGORIES_MAP";
    /**
     * Holds the epoch time in seconds of the last favourite-category run, which is compared with
     * DAY.
     */
    private static final String FAVORITE_CATEGORIES_CHECKED_KEY = "FAVORITE_CATEGORIES_LAST_CHECKED";
    /**
     * A JSON set of order numbers already counted, so an order that shows up again in later
     * history adds nothing.
     */
    private static final String PROCESSED_ORDERS_KEY = "PROCESSED_ORDERS_FOR_FAVORITE_CATEGORIES";

    /**
     * Shipment id of home delivery; moveBasketItem also writes it as the from-store id of a home
     * item, which isPickup therefore reads as not a pickup.
     */
    private static final String HOME_SHIPMENT = "me";
    private static final String SAVE_FOR_LATER_LIST_TYPE = "wish_list";
    private static final String SAVE_FOR_LATER_LIST_NAME = "Save For Later";
    /**
     * PRODUCT_EXPAND and SEARCH_EXPAND go out as the expand parameter; product reads also ask for
     * promotions and options, searches ask for represented products instead.
     */
    private static final String PRODUCT_EXPAND = "availability,images,prices,promotions,variations,options";
    private static final String SEARCH_EXPAND = "availability,images,prices,variations,represented_products";
    /**
     * Key looked up first among a site preference's per-site values in getCachedSitePreference.
     */
    private static final String SITE_ID = "ObreRia";
    private static final String PROP65_OBJECT_TYPE = "Prop65Chemical";
    /**
     * Sent as count with every search, so one page holds at most 24 hits.
     */
    private static final int SEARCH_PAGE_SIZE = 24;
    /**
     * topCategories cuts the sorted list to this many ids; fewer may be stored when
     * nameFavoriteCategories skips some.
     */
    private static final int FAVORITE_CATEGORIES_COUNT = 6;
    /**
     * Seconds, not milliseconds, because getUserPreferredCategories compares it with the current
     * epoch time in seconds.
     */
    private static final int DAY = 60 * 60 * 24;

    /**
     * Payment types of the checkout: 1 Klarna, 2 card, 3 gift cards only, 4 PayPal.
     */
    private static final int PAYMENT_KLARNA = 1;
    /**
     * Type 3 has no constant: payOrder treats it, like any value other than 1, 2 and 4, as needing
     * no payment step after the order is made.
     */
    private static final int PAYMENT_CARD = 2;
    private static final int PAYMENT_PAYPAL = 4;

    /**
     * Made on first use by initializeInstance or getInstance.
     */
    private static OCAPIManager instance;
    /**
     * One Gson instance serves both the payment payload JSON and the stored favourite-category
     * JSON.
     */
    private static final Gson gson = new Gson();

    /**
     * The search refinement that holds the sales channel; found from the first search that has it.
     */
    public String salesChannelAttributeId;
    public boolean salesChannelAttributeIdSet = false;

    /**
     * Once set it stays true for the life of the instance, so the clock prompt shows at most once
     * per process.
     */
    private boolean clockMessageSent = false;
    /**
     * Replaced whole by setCategoryProductFlags, never merged; empty until that is called.
     */
    private HashMap<String, String> categoryProductFlags = new HashMap<>();
    /**
     * Cache of site preference values keyed "groupId/preferenceId"; held in memory only and filled
     * only with non-null values, so a failed read is tried again on the next call.
     */
    private final Map<String, Object> sitePreferences = new HashMap<>();
    /**
     * Set while a favourite-category run is in flight so a second call returns at once; it is
     * cleared when the history call fails or once the names are stored.
     */
    private boolean favoriteCategoriesLoading = false;

    /**
     * Callers may rely on one of onSuccess or onFailure followed by onCallComplete; fail and
     * basketCallback keep that order and accept a null listener, while other methods here call it
     * without a null check.
     */
    public interface OnBasketResponse {
        void onSuccess(Basket basket);

        void onFailure(String error);

        void onCallComplete();
    }

    /**
     * orderFailed and orderCallback keep the same order as for baskets, but neither accepts a null
     * listener.
     */
    public interface OnOrderResponse {
        void onSuccess(Order order);

        void onFailure(String error);

        void onCallComplete();
    }

    /**
     * Receives either the cached or freshly read value, or a single error call when no value could
     * be read.
     */
    public interface OnPreferenceReceivedListener {
        void onPreferenceReceived(Object value);

        void onPreferenceError();
    }

    /**
     * Only called with a non-empty harm text; nothing is called when none is found or the call
     * fails.
     */
    public interface OnProp65ChemicalHarmReceivedListener {
        void onProp65ChemicalHarmReceived(String chemicalHarm);
    }

    /**
     * Private so instances come only from initializeInstance and getInstance.
     */
    private OCAPIManager() { }

    /**
     * Synchronized on the class together with getInstance, so two threads cannot each make an
     * instance.
     */
    public static synchronized void initializeInstance() {
        if (instance == null) {
            instance = new OCAPIManager();
        }
    }

    /**
     * Creates the instance itself when initializeInstance has not run yet, so callers need no
     * set-up order.
     */
    public static synchronized OCAPIManager getInstance() {
        if (instance == null) {
            instance = new OCAPIManager();
        }
        return instance;
    }

    /**
     * Basket, customer and list calls use this authorized service; product, search and category
     * reads go through catalog(), the plain service.
     */
    private static OCAPIRestAPI shop() {
        return OCAPIRestClient.getAuthorizedService();
    }

    private static OCAPIRestAPI catalog() {
        return OCAPIRestClient.getService();
    }

    /**
     * Callers call isEmpty on the result, so it must not be null.
     */
    private static String getCustomerId() {
        return AccountManager.getInstance().getShopCustomerId();
    }

    // Access token of the shop session

    /**
     * The bearer token of the current shop session; "" before the first session and after the
     * shopper signed in or out, so that the next call gets a session for whoever is signed in now.
     */
    public String getAccessToken() {
        // The account token saved when the shop token was fetched is compared with the current
        // one; a mismatch means the shopper changed, and "" tells the caller no usable token
        // exists.
        PreferencesManager preferences = PreferencesManager.getInstance();
        if (!AccountManager.getInstance().getAccessToken().equals(preferences.getString(ACCESS_TOKEN_USER_KEY, ""))) {
            return "";
        }
        return preferences.getString(ACCESS_TOKEN_KEY, "");
    }

    /**
     * Asks the app's backend for a new shop session and keeps its token. Blocks, so it runs on the
     * HTTP client's thread (from OCAPIAuthenticator).
     *
     * @return the new token, or null when none could be had
     */
    public synchronized String refreshToken() {
        // execute() blocks until the answer arrives, unlike the enqueue calls elsewhere in this
        // class.
        try {
            Response<OAuthResponse> response = ObreriaRestClient.getService().getShopSession().execute();
            OAuthResponse session = response.body();
            // A successful answer without a token counts as a failure and falls through to the log
            // line and null.
            if (response.isSuccessful() && session != null && !StringUtils.isNullOrEmpty(session.getAccessToken())) {
                PreferencesManager.getInstance().putString(ACCESS_TOKEN_KEY, session.getAccessToken());
                // Records which account token this shop token belongs to, for getAccessToken's
                // check.
                PreferencesManager.getInstance().putString(ACCESS_TOKEN_USER_KEY, AccountManager.getInstance().getAccessToken());
                return session.getAccessToken();
            }
            Timber.w("refreshToken error = %s", NetworkUtilitiesKt.getErrorString(response));
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "refreshToken error");
        }
        return null;
    }

    public boolean isClockMessageSent() {
        return clockMessageSent;
    }

    /**
     * Shows the "sync your clock" prompt once per run; the shop rejects tokens from a device whose
     * clock is off. Safe to call from any thread.
     */
    public void showClockErrorMessage(String errorMessage) {
        // Already shown in this run: nothing more is logged or sent.
        if (clockMessageSent) {
            return;
        }
        clockMessageSent = true;
        Timber.w("Clock error: %s", errorMessage);
        // The prompt is raised by sending a message to DialogManager's handler with the action
        // name as its object, so the dialog is shown on the handler's thread.
        Message message = DialogManager.getInstance().messageHandler.obtainMessage();
        message.obj = "showClockSettingsMessage";
        message.sendToTarget();
    }

    // Basket

    /**
     * The kept basket, whichever path kept it, marked as saveBasket marks it.
     */
    public Basket getSavedBasket() {
        // Null when no basket was ever stored or it was removed after a 404.
        Basket basket = PreferencesManager.getInstance().getObject(BASKET_KEY, Basket.class);
        // Marked again on each read because the flag is derived from the stored coupon and
        // shipping adjustments.
        if (basket != null) markCouponAffectsShipping(basket);
        return basket;
    }

    /**
     * Keeps the basket, marked for a coupon whose price adjustment the shop put on its shipping
     * items (a free-shipping coupon).
     */
    private static void saveBasket(Basket basket) {
        // Runs before storing so the stored copy carries the flag too.
        markCouponAffectsShipping(basket);
        PreferencesManager.getInstance().putObject(BASKET_KEY, basket);
    }

    private static void markCouponAffectsShipping(Basket basket) {
        CouponItem coupon = basket.getFirstCouponItem();
        // Example: a coupon SHIP10 with a shipping price adjustment under that code gives true; no
        // coupon, or a coupon that adjusts only items, gives false.
        basket.setCouponAffectsShipping(coupon != null && basket.getShippingPriceAdjustmentByCouponCode(coupon.getCode()) != null);
    }

    public CouponItem getSavedBasketCoupon() {
        Basket basket = getSavedBasket();
        // Null when there is no saved basket or it holds no coupon.
        return basket != null ? basket.getFirstCouponItem() : null;
    }

    /**
     * Reloads the saved basket from the shop, then runs onComplete. A basket the shop no longer has
     * is forgotten; a signed-in customer without one gets theirs.
     */
    public void getServerBasket(final Runnable onComplete) {
        Basket saved = getSavedBasket();
        // Without a stored basket id there is nothing to reload; a signed-in customer gets their
        // shop basket instead, and onComplete runs once that lookup ends, whatever its result.
        if (saved == null || saved.getBasketId() == null) {
            if (AccountManager.getInstance().isSignedIn() && !getCustomerId().isEmpty()) {
                // The listener ignores the basket because getCustomerBaskets already saves it.
                getCustomerBaskets(new OnBasketResponse() {
                    @Override
                    public void onSuccess(Basket basket) { }

                    @Override
                    public void onFailure(String error) {
                        Timber.w(error);
                    }

                    @Override
                    public void onCallComplete() {
                        run(onComplete);
                    }
                });
            } else {
                run(onComplete);
            }
            return;
        }

        shop().getBasketById(saved.getBasketId()).enqueue(new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                // A good answer replaces the stored basket; a 404 means the basket is gone, so it
                // is forgotten and the next basket action makes a new one; any other error keeps
                // the stored copy.
                if (response.isSuccessful() && response.body() != null) {
                    saveBasket(response.body());
                } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    PreferencesManager.getInstance().remove(BASKET_KEY);
                } else {
                    Timber.w("getServerBasket error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
                // onComplete runs after every answer and after a failure, so callers can stop
                // waiting in every case.
                run(onComplete);
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                Timber.w(t, "getServerBasket error");
                run(onComplete);
            }
        });
    }

    /**
     * Next step of a chain, handed the basket whose id the following call uses.
     */
    private interface BasketReady {
        void onBasket(Basket basket);
    }

    /**
     * Hands over the saved basket, or a new one made for the session when there is none.
     */
    private void withBasket(final BasketReady ready, final OnBasketResponse response) {
        Basket saved = getSavedBasket();
        // A saved basket is used as stored, without asking the shop whether it still exists.
        if (saved != null && saved.getBasketId() != null) {
            ready.onBasket(saved);
            return;
        }
        // Creates an empty basket (an empty body map) for the current session.
        shop().createBasket(new HashMap<String, Object>()).enqueue(new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> result) {
                if (result.isSuccessful() && result.body() != null) {
                    // Saved before the next step runs so that step, and any later call, finds the
                    // new basket id.
                    saveBasket(result.body());
                    ready.onBasket(result.body());
                } else {
                    // Failures go to the caller's listener, not to ready, so the chain stops here.
                    fail(response, "createBasket error = " + NetworkUtilitiesKt.getErrorString(result));
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                fail(response, "createBasket error = " + t.getMessage());
            }
        });
    }

    /**
     * A callback that saves the basket it gets and reports to the listener.
     */
    private static Callback<Basket> basketCallback(final String action, final OnBasketResponse response) {
        // action only names the call in the log and error text.
        return new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> result) {
                Basket basket = result.body();
                // The listener is optional: with null the basket is still saved and failures are
                // still logged.
                if (result.isSuccessful() && basket != null) {
                    saveBasket(basket);
                    if (response != null) {
                        response.onSuccess(basket);
                        response.onCallComplete();
                    }
                } else {
                    fail(response, action + " error = " + NetworkUtilitiesKt.getErrorString(result));
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                fail(response, action + " error = " + t.getMessage());
            }
        };
    }

    /**
     * Logs in every case, then tells the listener onFailure and onCallComplete when there is one.
     */
    private static void fail(OnBasketResponse response, String error) {
        Timber.w(error);
        if (response != null) {
            response.onFailure(error);
            response.onCallComplete();
        }
    }

    /**
     * Lets callers pass null for optional completion steps.
     */
    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Receives only the non-null body of a successful answer.
     */
    private interface BodyReady<T> {
        void onBody(T body);
    }

    /**
     * A callback that hands a successful answer's body on, logs any other answer, and runs
     * onComplete after either.
     */
    private static <T> Callback<T> thenRun(final String action, final BodyReady<T> ready, final Runnable onComplete) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A failed answer skips ready but still runs onComplete, so a map filled by ready
                // simply lacks that entry.
                if (response.isSuccessful() && response.body() != null) {
                    ready.onBody(response.body());
                } else {
                    Timber.w("%s error = %s", action, NetworkUtilitiesKt.getErrorString(response));
                }
                run(onComplete);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Timber.w(t, "%s error", action);
                run(onComplete);
            }
        };
    }

    /**
     * Shows the added-to-bag sheet by default.
     */
    public void addItemToBasket(Product product, int quantity, PreCut preCut, OnBasketResponse response) {
        addItemToBasket(true, product, quantity, preCut, response);
    }

    /**
     * Adds the product to the basket: to the home shipment, or to the pickup shipment of the
     * product's store when it has one (made on the way when the basket has none for that store).
     *
     * @param showAddedDialog whether the "added to bag" sheet shows once it is in
     */
    public void addItemToBasket(final boolean showAddedDialog, final Product product, final int quantity, final PreCut preCut, final OnBasketResponse response) {
        // A null product or a quantity of zero or less fails at once, without any call.
        if (product == null || quantity <= 0) {
            fail(response, "addItemToBasket: nothing to add");
            return;
        }
        // Wraps the caller's listener so the added or not-added sheet shows before the caller
        // hears the result; every step below reports through this wrapper.
        final OnBasketResponse added = new OnBasketResponse() {
            @Override
            public void onSuccess(Basket basket) {
                if (showAddedDialog) {
                    DialogManager.getInstance().showItemAddedToBag(product, quantity);
                }
                if (response != null) response.onSuccess(basket);
            }

            @Override
            public void onFailure(String error) {
                if (showAddedDialog) {
                    DialogManager.getInstance().showItemNotAddedToBag();
                }
                if (response != null) response.onFailure(error);
            }

            @Override
            public void onCallComplete() {
                if (response != null) response.onCallComplete();
            }
        };

        // Three steps in order: get or create the basket, get or create the shipment for the
        // product's store, then add the item to that shipment.
        withBasket(new BasketReady() {
            @Override
            public void onBasket(final Basket basket) {
                withShipment(basket, product.getLocation(), new ShipmentReady() {
                    @Override
                    public void onShipment(String shipmentId) {
                        // One item per call, placed in the chosen shipment.
                        ProductItem item = new ProductItem();
                        item.setProductId(product.getId());
                        item.setQuantity(quantity);
                        item.setShipmentId(shipmentId);
                        // Store items also carry the store's client key as from-store id; home
                        // items leave it unset.
                        if (product.getLocation() != null) {
                            item.setcFromStoreId(product.getLocation().getClientkey());
                        }
                        // Cut details are added only when the pre-cut is available.
                        setPreCut(item, preCut);
                        shop().addItemToBasket(basket.getBasketId(), Collections.singletonList(item))
                                .enqueue(basketCallback("addItemToBasket", added));
                    }
                }, added);
            }
        }, added);
    }

    private interface ShipmentReady {
        void onShipment(String shipmentId);
    }

    /**
     * The id of the shipment for the store (the home shipment without one). A store the basket has
     * no shipment for gets one, with the store's pickup method and address.
     */
    private void withShipment(final Basket basket, final Location store, final ShipmentReady ready, final OnBasketResponse response) {
        // No store, or a store without client key, means home delivery, and no call is made.
        if (store == null || store.getClientkey() == null) {
            ready.onShipment(HOME_SHIPMENT);
            return;
        }
        // Reuses the basket's pickup shipment for this store when one exists.
        Shipment existing = basket.getShipmentByShipToStore(true, store);
        if (existing != null) {
            ready.onShipment(existing.getShipmentId());
            return;
        }

        // The store's client key doubles as the new shipment's id and its from-store id, so
        // isPickup counts the shipment as a pickup.
        final String shipmentId = store.getClientkey();
        Shipment shipment = new Shipment();
        shipment.setShipmentId(shipmentId);
        shipment.setcFromStoreId(store.getClientkey());
        // The pickup shipment's address is the store's own address.
        shipment.setShippingAddress(toOrderAddress(store));
        shop().addShipmentToBasket(basket.getBasketId(), shipment).enqueue(new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> result) {
                if (!result.isSuccessful() || result.body() == null) {
                    fail(response, "addShipmentToBasket error = " + NetworkUtilitiesKt.getErrorString(result));
                    return;
                }
                // Stored before choosing the method, so a failure in setPickupMethod still leaves
                // the new shipment in the saved basket.
                saveBasket(result.body());
                // The shipment id is handed on only after a pickup method is set on it.
                setPickupMethod(basket.getBasketId(), shipmentId, ready, response);
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                fail(response, "addShipmentToBasket error = " + t.getMessage());
            }
        });
    }

    private void setPickupMethod(final String basketId, final String shipmentId, final ShipmentReady ready, final OnBasketResponse response) {
        // Reads the methods the shop allows for this shipment.
        shop().getShippingMethodsByShipmentId(basketId, shipmentId).enqueue(new Callback<ShippingMethodResult>() {
            @Override
            public void onResponse(Call<ShippingMethodResult> call, Response<ShippingMethodResult> result) {
                ShippingMethod pickup = null;
                // An unsuccessful answer is not reported on its own; it leaves pickup null and
                // fails as having no pickup method.
                if (result.isSuccessful() && result.body() != null && result.body().getApplicableShippingMethods() != null) {
                    for (ShippingMethod method : result.body().getApplicableShippingMethods()) {
                        // The first method with store pickup enabled wins; Boolean.TRUE.equals
                        // treats a null flag as not enabled.
                        if (Boolean.TRUE.equals(method.getCStorePickupEnabled())) {
                            pickup = method;
                            break;
                        }
                    }
                }
                if (pickup == null) {
                    fail(response, "No store pickup method for shipment " + shipmentId);
                    return;
                }
                // Only the id is sent, not the whole method read before.
                ShippingMethod chosen = new ShippingMethod();
                chosen.setId(pickup.getId());
                shop().setShippingMethodForShipment(basketId, shipmentId, chosen).enqueue(new Callback<Basket>() {
                    @Override
                    public void onResponse(Call<Basket> call, Response<Basket> basket) {
                        if (basket.isSuccessful() && basket.body() != null) {
                            saveBasket(basket.body());
                            ready.onShipment(shipmentId);
                        } else {
                            fail(response, "setShippingMethod error = " + NetworkUtilitiesKt.getErrorString(basket));
                        }
                    }

                    @Override
                    public void onFailure(Call<Basket> call, Throwable t) {
                        fail(response, "setShippingMethod error = " + t.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(Call<ShippingMethodResult> call, Throwable t) {
                fail(response, "getShippingMethods error = " + t.getMessage());
            }
        });
    }

    private static boolean isPickup(Shipment shipment) {
        String store = shipment.getcFromStoreId();
        // Example: "0123" is a pickup; null, "" and "me" are not.
        return store != null && !store.isEmpty() && !HOME_SHIPMENT.equals(store);
    }

    private static OrderAddress toOrderAddress(Location store) {
        OrderAddress address = new OrderAddress();
        // The store's name fills both first and last name because the address is a store's, not a
        // person's.
        address.setFirstName(store.getName());
        address.setLastName(store.getName());
        address.setAddress1(store.getAddress1());
        address.setAddress2(store.getAddress2());
        address.setCity(store.getCity());
        address.setStateCode(store.getState());
        address.setPostalCode(store.getPostalcode());
        address.setPhone(store.getPhone());
        // Country is set to US for every store address.
        address.setCountryCode("US");
        return address;
    }

    private static void setPreCut(ProductItem item, PreCut preCut) {
        // The item is left without cut fields when there is no pre-cut or it is not available.
        if (preCut != null && preCut.isPreCutAvailable()) {
            item.setPrecutQty(preCut.getPrecutQty());
            item.setPrecutCutSize(preCut.getPrecutCutSize());
        }
    }

    /**
     * Sets the line's quantity (and cuts); 0 takes the line out.
     */
    public void updateBasketItemQuantity(boolean showAddedDialog, final ProductItem item, final Product product, final int quantity, PreCut preCut, final OnBasketResponse response) {
        Basket basket = getSavedBasket();
        // Needs a saved basket for its id; without one, or without an item, it fails without a
        // call.
        if (basket == null || item == null) {
            fail(response, "updateBasketItemQuantity: no basket");
            return;
        }
        // A quantity of zero or less removes the line instead.
        if (quantity <= 0) {
            removeItemFromBasket(item, response);
            return;
        }
        // Only quantity and cuts are sent, so the line keeps its shipment.
        ProductItem update = new ProductItem();
        update.setQuantity(quantity);
        setPreCut(update, preCut);
        OnBasketResponse updated = response;
        // Unlike addItemToBasket, a failure shows no not-added sheet here; only success shows the
        // added sheet.
        if (showAddedDialog) {
            updated = new OnBasketResponse() {
                @Override
                public void onSuccess(Basket basket) {
                    DialogManager.getInstance().showItemAddedToBag(product, quantity);
                    if (response != null) response.onSuccess(basket);
                }

                @Override
                public void onFailure(String error) {
                    if (response != null) response.onFailure(error);
                }

                @Override
                public void onCallComplete() {
                    if (response != null) response.onCallComplete();
                }
            };
        }
        // The item id picks the line; basketCallback saves the returned basket.
        shop().updateItemInBasket(basket.getBasketId(), item.getItemId(), update)
                .enqueue(basketCallback("updateBasketItemQuantity", updated));
    }

    /**
     * Moves the line, in the given quantity (and cuts), to the shipment of the product's store: the
     * home shipment without one.
     */
    public void moveBasketItem(final ProductItem item, final Product product, final int quantity, final PreCut preCut, final OnBasketResponse response) {
        // Same steps as addItemToBasket, but the existing line is updated rather than a new one
        // added.
        withBasket(new BasketReady() {
            @Override
            public void onBasket(final Basket basket) {
                withShipment(basket, product.getLocation(), new ShipmentReady() {
                    @Override
                    public void onShipment(String shipmentId) {
                        ProductItem update = new ProductItem();
                        update.setQuantity(quantity);
                        update.setShipmentId(shipmentId);
                        // A home move writes "me" as from-store id, which isPickup reads as not a
                        // pickup.
                        update.setcFromStoreId(product.getLocation() != null ? product.getLocation().getClientkey() : HOME_SHIPMENT);
                        setPreCut(update, preCut);
                        shop().updateItemInBasket(basket.getBasketId(), item.getItemId(), update)
                                .enqueue(basketCallback("moveBasketItem", response));
                    }
                }, response);
            }
        }, response);
    }

    public void removeItemFromBasket(ProductItem item, OnBasketResponse response) {
        Basket basket = getSavedBasket();
        if (basket == null || item == null) {
            fail(response, "removeItemFromBasket: no basket");
            return;
        }
        // The returned basket is saved as after any other basket change.
        shop().removeItemFromBasket(basket.getBasketId(), item.getItemId())
                .enqueue(basketCallback("removeItemFromBasket", response));
    }

    public void patchBasket(Basket patch, OnBasketResponse response) {
        Basket basket = getSavedBasket();
        if (basket == null) {
            fail(response, "patchBasket: no basket");
            return;
        }
        // Sends only the fields set on patch; the shop's answer replaces the saved basket.
        shop().patchBasket(basket.getBasketId(), patch).enqueue(basketCallback("patchBasket", response));
    }

    /**
     * Puts the signed-in shop customer on the basket.
     */
    public void addCustomerToBasket(OnBasketResponse response) {
        CustomerInfo customerInfo = AccountManager.getInstance().getShopCustomerInfo();
        // Fails without a call when the account holds no shop customer info.
        if (customerInfo == null) {
            fail(response, "addCustomerToBasket: no shop customer");
            return;
        }
        addCustomerToBasket(customerInfo, response);
    }

    public void addCustomerToBasket(final CustomerInfo customerInfo, final OnBasketResponse response) {
        // Creates a basket first when none is saved, so the customer can be put on a new basket.
        withBasket(new BasketReady() {
            @Override
            public void onBasket(Basket basket) {
                shop().addCustomerToBasket(basket.getBasketId(), customerInfo)
                        .enqueue(basketCallback("addCustomerToBasket", response));
            }
        }, response);
    }

    /**
     * Makes the saved basket the customer's storefront basket, the one the web shop shows too.
     */
    public void setStorefrontBasket(OnBasketResponse response) {
        Basket basket = getSavedBasket();
        if (basket == null) {
            fail(response, "setStorefrontBasket: no basket");
            return;
        }
        // The returned basket is saved as the local one.
        shop().createStorefrontBasket(basket.getBasketId()).enqueue(basketCallback("setStorefrontBasket", response));
    }

    /**
     * Loads the signed-in customer's basket. The items of a basket made before signing in are
     * moved into it, and "OCAPI_BASKET_MERGE" is set so the bag can tell the shopper.
     */
    public void getCustomerBaskets(final OnBasketResponse response) {
        String customerId = getCustomerId();
        // No shop customer id means no call at all.
        if (customerId.isEmpty()) {
            fail(response, "getCustomerBaskets: no shop customer");
            return;
        }
        shop().getCustomerBaskets(customerId).enqueue(new Callback<BasketsResult>() {
            @Override
            public void onResponse(Call<BasketsResult> call, Response<BasketsResult> result) {
                if (!result.isSuccessful() || result.body() == null) {
                    fail(response, "getCustomerBaskets error = " + NetworkUtilitiesKt.getErrorString(result));
                    return;
                }
                List<Basket> baskets = result.body().getBaskets();
                // Only the first basket the shop lists is used.
                Basket customerBasket = baskets != null && !baskets.isEmpty() ? baskets.get(0) : null;
                Basket localBasket = getSavedBasket();
                // True when a local basket exists and is not the customer's own, either because
                // the customer has none or the ids differ.
                boolean otherBasket = localBasket != null && localBasket.getBasketId() != null
                        && (customerBasket == null || !localBasket.getBasketId().equals(customerBasket.getBasketId()));
                // Four cases: a local basket with items plus a customer basket are merged;
                // otherwise an existing customer basket is saved over the local one, which then
                // has no items or is the same basket; a local basket without a customer basket
                // gets the customer added; with neither, onSuccess gets null.
                if (otherBasket && localBasket.getItemCount() > 0 && customerBasket != null) {
                    mergeBasket(localBasket, customerBasket, response);
                } else if (customerBasket != null) {
                    saveBasket(customerBasket);
                    // Here response is used without a null check, so callers must pass one.
                    response.onSuccess(customerBasket);
                    response.onCallComplete();
                } else if (localBasket != null) {
                    addCustomerToBasket(response);
                } else {
                    response.onSuccess(null);
                    response.onCallComplete();
                }
            }

            @Override
            public void onFailure(Call<BasketsResult> call, Throwable t) {
                fail(response, "getCustomerBaskets error = " + t.getMessage());
            }
        });
    }

    private void mergeBasket(final Basket from, final Basket into, final OnBasketResponse response) {
        // Raised first so the bag can tell a merge is running; each reply path below lowers it.
        PreferencesManager.getInstance().putBoolean(MERGING_BASKET_KEY, true);
        List<ProductItem> items = new ArrayList<>();
        // Copies only product, quantity, shipment and cuts; other fields of the local lines are
        // not carried over.
        for (ProductItem fromItem : from.getProductItems()) {
            ProductItem item = new ProductItem();
            item.setProductId(fromItem.getProductId());
            item.setQuantity(fromItem.getQuantity());
            // A line keeps its shipment only when the customer's basket has one with the same id;
            // otherwise it goes to the home shipment.
            item.setShipmentId(into.getShipmentById(fromItem.getShipmentId()) != null ? fromItem.getShipmentId() : HOME_SHIPMENT);
            item.setPrecutQty(fromItem.getPrecutQty());
            item.setPrecutCutSize(fromItem.getPrecutCutSize());
            items.add(item);
        }
        // All lines go into the customer's basket in one add-items call.
        shop().addItemToBasket(into.getBasketId(), items).enqueue(new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> result) {
                PreferencesManager.getInstance().putBoolean(MERGING_BASKET_KEY, false);
                Basket merged = result.body();
                if (result.isSuccessful() && merged != null) {
                    // The merge notice flag is set only when the merged basket came back.
                    PreferencesManager.getInstance().putBoolean(BASKET_MERGE_KEY, true);
                    saveBasket(merged);
                    // The old local basket is deleted without waiting; a failed delete is only
                    // logged and does not change the result.
                    shop().deleteBasket(from.getBasketId()).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) { }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Timber.w(t);
                        }
                    });
                    response.onSuccess(merged);
                    response.onCallComplete();
                } else {
                    // On a refused add, the customer's basket replaces the local one in storage
                    // before the failure is reported.
                    saveBasket(into);
                    fail(response, "mergeBasket error = " + NetworkUtilitiesKt.getErrorString(result));
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                PreferencesManager.getInstance().putBoolean(MERGING_BASKET_KEY, false);
                // A network failure leaves the local basket stored as it was.
                fail(response, "mergeBasket error = " + t.getMessage());
            }
        });
    }

    /**
     * Names the person who may collect the store pickups in their place, on every pickup shipment.
     */
    public void addAltPickupPerson(String firstName, String lastName, OnBasketResponse response) {
        Basket basket = getSavedBasket();
        if (basket == null) {
            fail(response, "addAltPickupPerson: no basket");
            return;
        }
        // Only pickup shipments get the alternate person; with none, updateAltPickup reports
        // success at once with the saved basket.
        List<String> shipmentIds = new ArrayList<>();
        if (basket.getShipments() != null) {
            for (Shipment shipment : basket.getShipments()) {
                if (isPickup(shipment)) {
                    shipmentIds.add(shipment.getShipmentId());
                }
            }
        }
        updateAltPickup(basket, shipmentIds, 0, firstName, lastName, response);
    }

    private void updateAltPickup(final Basket basket, final List<String> shipmentIds, final int index,
                                 final String firstName, final String lastName, final OnBasketResponse response) {
        // Index past the end: every listed shipment is done and the newest basket is reported.
        if (index >= shipmentIds.size()) {
            response.onSuccess(basket);
            response.onCallComplete();
            return;
        }
        Shipment update = new Shipment();
        update.setcAltPickupFirstName(firstName);
        update.setcAltPickupLastName(lastName);
        // The full name is sent as well as its two parts.
        update.setcAltPickupName(firstName + " " + lastName);
        shop().updateBasketShipment(basket.getBasketId(), shipmentIds.get(index), update).enqueue(new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> result) {
                if (result.isSuccessful() && result.body() != null) {
                    saveBasket(result.body());
                    // The next shipment is sent only after this one succeeds; the first failure
                    // stops the chain and earlier shipments keep the name.
                    updateAltPickup(result.body(), shipmentIds, index + 1, firstName, lastName, response);
                } else {
                    fail(response, "addAltPickupPerson error = " + NetworkUtilitiesKt.getErrorString(result));
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                fail(response, "addAltPickupPerson error = " + t.getMessage());
            }
        });
    }

    // Coupons on the basket

    public void addCouponToBasket(String code, Runnable successRunnable, Runnable errorRunnable, Runnable responseAction, boolean showAlert) {
        // Passes no option listener for the replace dialog.
        addCouponToBasket(code, successRunnable, errorRunnable, responseAction, showAlert, null);
    }

    /**
     * Adds the coupon code to the basket. A basket holds one coupon: when it has another, the
     * shopper is asked first whether to swap. successRunnable or errorRunnable runs, then
     * responseAction.
     *
     * @param showAlert whether the result sheet offers a way to the bag
     */
    public void addCouponToBasket(final String code, final Runnable successRunnable, final Runnable errorRunnable,
                                  final Runnable responseAction, final boolean showAlert,
                                  DialogManager.onDialogOptionSelectedListener optionListener) {
        Basket saved = getSavedBasket();
        CouponItem current = saved != null ? saved.getFirstCouponItem() : null;
        // The same code, ignoring case, counts as already added; a different code goes to the
        // replace dialog, which takes over the runnables.
        if (current != null && current.getCode() != null) {
            if (current.getCode().equalsIgnoreCase(code)) {
                run(successRunnable);
                run(responseAction);
            } else {
                DialogManager.getInstance().showReplaceCouponInBag(saved, code, successRunnable, errorRunnable, responseAction, showAlert, optionListener);
            }
            return;
        }

        // Used only when getting or creating the basket fails; it shows the not-added sheet and
        // runs errorRunnable, then responseAction.
        final OnBasketResponse failed = new OnBasketResponse() {
            @Override
            public void onSuccess(Basket basket) { }

            @Override
            public void onFailure(String error) {
                DialogManager.getInstance().showCouponNotAddedToBag(showAlert);
                run(errorRunnable);
                run(responseAction);
            }

            @Override
            public void onCallComplete() { }
        };
        withBasket(new BasketReady() {
            @Override
            public void onBasket(Basket basket) {
                CouponItem coupon = new CouponItem();
                coupon.setCode(code);
                shop().addCouponToBasket(basket.getBasketId(), coupon).enqueue(new Callback<Basket>() {
                    @Override
                    public void onResponse(Call<Basket> call, Response<Basket> response) {
                        Basket updated = response.body();
                        if (response.isSuccessful() && updated != null) {
                            saveBasket(updated);
                            DialogManager.getInstance().showCouponAddedToBag(showAlert);
                            run(successRunnable);
                        } else {
                            String errorMessage = NetworkUtilitiesKt.getErrorString(response);
                            // Error text is matched in lower case: an invalid code sets the code
                            // message; an invalid-token error with a stored token shows the clock
                            // prompt, if not shown yet, instead of the not-added sheet; anything
                            // else sets the clock message and shows the sheet.
                            if (errorMessage.toLowerCase(Locale.US).contains("invalidcouponcode")) {
                                DialogManager.getInstance().setCouponErrorMessage(DialogManager.COUPON_ERROR_MESSAGE_CODE);
                                DialogManager.getInstance().showCouponNotAddedToBag(showAlert);
                            } else if (errorMessage.toLowerCase(Locale.US).contains("token is invalid")
                                    && PreferencesManager.getInstance().contains(ACCESS_TOKEN_KEY) && !isClockMessageSent()) {
                                DialogManager.getInstance().setCouponErrorMessage(DialogManager.COUPON_ERROR_MESSAGE_CLOCK);
                                showClockErrorMessage(errorMessage);
                            } else {
                                DialogManager.getInstance().setCouponErrorMessage(DialogManager.COUPON_ERROR_MESSAGE_CLOCK);
                                DialogManager.getInstance().showCouponNotAddedToBag(showAlert);
                            }
                            Timber.w("addCouponToBasket error = %s", errorMessage);
                            run(errorRunnable);
                        }
                        // responseAction runs after both success and error answers.
                        run(responseAction);
                    }

                    @Override
                    public void onFailure(Call<Basket> call, Throwable t) {
                        Timber.w(t, "addCouponToBasket error");
                        DialogManager.getInstance().showCouponNotAddedToBag(showAlert);
                        run(errorRunnable);
                        run(responseAction);
                    }
                });
            }
        }, failed);
    }

    public void removeCouponFromBasket(CouponItem couponItem, Callback<Basket> callback) {
        Basket basket = getSavedBasket();
        if (basket == null || couponItem == null) {
            // A failure with a null Call is passed when there is nothing to send, so callbacks
            // must not rely on the call.
            callback.onFailure(null, new IllegalStateException("No coupon to remove"));
            return;
        }
        // The returned basket goes to the callback and is not saved here.
        shop().removeCouponFromBasket(basket.getBasketId(), couponItem.getCouponItemId()).enqueue(callback);
    }

    public void removeCurrentCouponFromBasket(Callback<Basket> callback) {
        // Removes the first coupon of the saved basket, or fails when there is none.
        removeCouponFromBasket(getSavedBasketCoupon(), callback);
    }

    // Shipping, billing and payments of the basket

    public void addShippingAddress(String shipmentId, OrderAddress address, Callback<Basket> callback) {
        Basket basket = getSavedBasket();
        if (basket == null) {
            // This method does not store the returned basket; that is left to the callback.
            callback.onFailure(null, new IllegalStateException("No basket"));
            return;
        }
        shop().addShippingAddressToShipment(basket.getBasketId(), shipmentId, address).enqueue(callback);
    }

    public void addBillingAddress(OrderAddress address, Callback<Basket> callback) {
        Basket basket = getSavedBasket();
        if (basket == null) {
            callback.onFailure(null, new IllegalStateException("No basket"));
            return;
        }
        shop().addBillingAddress(basket.getBasketId(), null, address).enqueue(callback);
    }

    public void setShippingMethod(String shipmentId, ShippingMethod method, Callback<Basket> callback) {
        Basket basket = getSavedBasket();
        // A null method fails before any call.
        if (basket == null || method == null) {
            callback.onFailure(null, new IllegalStateException("No basket or shipping method"));
            return;
        }
        // Only the method id is sent.
        ShippingMethod chosen = new ShippingMethod();
        chosen.setId(method.getId());
        shop().setShippingMethodForShipment(basket.getBasketId(), shipmentId, chosen).enqueue(callback);
    }

    public void getShippingMethodsForShipment(String shipmentId, Callback<ShippingMethodResult> callback) {
        Basket basket = getSavedBasket();
        if (basket == null) {
            callback.onFailure(null, new IllegalStateException("No basket"));
            return;
        }
        shop().getShippingMethodsByShipmentId(basket.getBasketId(), shipmentId).enqueue(callback);
    }

    /**
     * Finds what each shipping method costs for the home shipment by setting them one after the
     * other, from index down to 0, and noting the basket's shipping total (as text) under the
     * method's id. The method the shipment had before is set again at the end, and the basket handed
     * to onSuccess carries the prices (getShippingPrices()). The saved basket is left as it was, so
     * the bag, which refreshes on every change to it, does not start this again.
     */
    public void getBasketShippingPrices(int index, List<ShippingMethod> methods, HashMap<String, String> prices, OnBasketResponse response) {
        Basket basket = getSavedBasket();
        if (basket == null) {
            fail(response, "getBasketShippingPrices: no basket");
            return;
        }
        // The home shipment's current method is kept so it can be set back after trying the
        // others; null when there is no home shipment.
        Shipment home = basket.getShipmentById(HOME_SHIPMENT);
        ShippingMethod chosen = home != null ? home.getShippingMethod() : null;
        nextShippingPrice(index, methods, prices, chosen, response);
    }

    private void nextShippingPrice(final int index, final List<ShippingMethod> methods, final HashMap<String, String> prices,
                                   final ShippingMethod chosen, final OnBasketResponse response) {
        // A negative index, an index past the list or no list ends the run by restoring the
        // method; e.g. three methods and index 2 try 2, 1 and 0, then restore.
        if (methods == null || index < 0 || index >= methods.size()) {
            restoreShippingMethod(chosen, prices, response);
            return;
        }
        final ShippingMethod method = methods.get(index);
        // Setting a method returns the repriced basket; this callback does not save it, so the
        // stored basket stays unchanged.
        setShippingMethod(HOME_SHIPMENT, method, new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> result) {
                Basket basket = result.body();
                if (!result.isSuccessful() || basket == null) {
                    fail(response, "getBasketShippingPrices error = " + NetworkUtilitiesKt.getErrorString(result));
                    return;
                }
                Shipment home = basket.getShipmentById(HOME_SHIPMENT);
                // Prefers the home shipment's shipping total and falls back to the basket's.
                BigDecimal price = home != null && home.getShippingTotal() != null ? home.getShippingTotal() : basket.getShippingTotal();
                // Two decimals with half-up rounding, e.g. 5.5 becomes "5.50" and 4.995 becomes
                // "5.00".
                prices.put(method.getId(), price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                nextShippingPrice(index - 1, methods, prices, chosen, response);
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                fail(response, "getBasketShippingPrices error = " + t.getMessage());
            }
        });
    }

    private void restoreShippingMethod(ShippingMethod chosen, final HashMap<String, String> prices, final OnBasketResponse response) {
        Callback<Basket> done = new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> result) {
                Basket basket = result.body();
                if (!result.isSuccessful() || basket == null) {
                    fail(response, "getBasketShippingPrices error = " + NetworkUtilitiesKt.getErrorString(result));
                    return;
                }
                // The prices ride on the basket object handed to onSuccess, not on the stored
                // basket.
                basket.setShippingPrices(prices);
                response.onSuccess(basket);
                response.onCallComplete();
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                fail(response, "getBasketShippingPrices error = " + t.getMessage());
            }
        };
        Basket basket = getSavedBasket();
        // Without an earlier method the basket is only reread, so the method tried last stays on
        // the shipment.
        if (chosen != null && chosen.getId() != null) {
            setShippingMethod(HOME_SHIPMENT, chosen, done);
        } else {
            shop().getBasketById(basket.getBasketId()).enqueue(done);
        }
    }

    public void addPayment(BasketPaymentInstrumentRequest request, Callback<Basket> callback) {
        Basket basket = getSavedBasket();
        if (basket == null) {
            callback.onFailure(null, new IllegalStateException("No basket"));
            return;
        }
        // The shop answers with the basket; this method does not store it.
        shop().addPaymentMethod(basket.getBasketId(), request).enqueue(callback);
    }

    public void deletePayment(String paymentInstrumentId, Callback<Basket> callback) {
        Basket basket = getSavedBasket();
        if (basket == null) {
            callback.onFailure(null, new IllegalStateException("No basket"));
            return;
        }
        shop().deletePaymentMethod(basket.getBasketId(), paymentInstrumentId).enqueue(callback);
    }

    /**
     * Takes the basket's payment instruments off one by one, from index down to 0; the callback
     * hears the last answer (or the first failure).
     */
    public void deleteAllPayments(Basket basket, int index, Callback<Basket> callback) {
        // The list is taken from the given basket once, before any delete.
        deletePayments(basket.getPaymentInstruments(), index, callback);
    }

    /**
     * As deleteAllPayments, for the saved basket's gift cards.
     */
    public void deleteAllGiftCards(int index, Callback<Basket> callback) {
        Basket basket = getSavedBasket();
        // With no saved basket the list is null, and deletePayments then fails at once for lack of
        // a basket.
        deletePayments(basket != null ? basket.getGiftCards() : null, index, callback);
    }

    private void deletePayments(final List<OrderPaymentInstrument> instruments, final int index, final Callback<Basket> callback) {
        // The saved basket supplies the id for every step; the index says which instrument goes.
        Basket basket = getSavedBasket();
        if (basket == null) {
            callback.onFailure(null, new IllegalStateException("No basket"));
            return;
        }
        // Nothing to delete: the callback gets a fresh read of the basket instead.
        if (instruments == null || index < 0 || index >= instruments.size()) {
            shop().getBasketById(basket.getBasketId()).enqueue(callback);
            return;
        }
        shop().deletePaymentMethod(basket.getBasketId(), instruments.get(index).getPaymentInstrumentId()).enqueue(new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                // Example: three instruments and index 2 delete items 2, 1 and 0; the callback
                // hears the answer of the last delete, or the first failed one, and the baskets in
                // between are saved.
                if (index == 0 || !response.isSuccessful() || response.body() == null) {
                    callback.onResponse(call, response);
                } else {
                    saveBasket(response.body());
                    deletePayments(instruments, index - 1, callback);
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    public static BigDecimal getGiftCardTotal(Basket basket) {
        // Zero for a null basket.
        return basket != null ? basket.getGiftCardTotal() : BigDecimal.ZERO;
    }

    // Orders

    /**
     * Turns the saved basket into an order, then completes its payment: a card's security code, a
     * Klarna order placed with the authorization of the checkout, the PayPal order the shopper
     * approved, or nothing more for gift cards. A loyalty id and the Klarna session go on the
     * order. An address the shop refuses fails with "shipping error".
     *
     * @param fragment the screen placing the order; the checkout holds the Klarna authorization
     * @param approval the shopper's PayPal approval (PayPal only)
     */
    public void submitBasket(final Fragment fragment, final int paymentType, final String securityCode, final String loyaltyId,
                             final OnOrderResponse response, final String clientToken, final String sessionId,
                             final Approval approval, final String payPalEmail) {
        final Basket basket = getSavedBasket();
        if (basket == null) {
            orderFailed(response, "submitBasket: no basket");
            return;
        }
        // Only a CheckoutFragment carries the Klarna authorization; any other fragment gives null.
        final String authorizationToken = fragment instanceof CheckoutFragment ? ((CheckoutFragment) fragment).authorizationToken : null;
        // Klarna without an authorization fails before the basket is turned into an order.
        if (paymentType == PAYMENT_KLARNA && StringUtils.isNullOrEmpty(authorizationToken)) {
            orderFailed(response, "submitBasket: Klarna has not authorized the payment");
            return;
        }

        Map<String, String> body = new HashMap<>();
        // The body names only the basket; the shop builds the order from it.
        body.put("basket_id", basket.getBasketId());
        shop().submitBasket(body).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> result) {
                Order order = result.body();
                if (!result.isSuccessful() || order == null) {
                    String error = NetworkUtilitiesKt.getErrorString(result);
                    String lowerError = error.toLowerCase(Locale.US);
                    // Any error text mentioning shipping or address becomes the fixed "shipping
                    // error", e.g. an "Invalid shipping address" reply; others keep their text.
                    orderFailed(response, lowerError.contains("shipping") || lowerError.contains("address") ? "shipping error" : "submitBasket error = " + error);
                    return;
                }
                Map<String, Object> custom = new HashMap<>();
                // Custom fields are set on the order only when there is something to set; with
                // none, the extra update call is skipped.
                if (!StringUtils.isNullOrEmpty(loyaltyId)) custom.put("c_loyaltyId", loyaltyId);
                if (paymentType == PAYMENT_KLARNA) {
                    // Klarna session fields are added only for Klarna payments.
                    if (!StringUtils.isNullOrEmpty(clientToken)) custom.put("c_klarnaClientToken", clientToken);
                    if (!StringUtils.isNullOrEmpty(sessionId)) custom.put("c_klarnaSessionId", sessionId);
                }
                if (custom.isEmpty()) {
                    payOrder(order, basket, paymentType, securityCode, authorizationToken, approval, payPalEmail, response);
                } else {
                    updateOrder(order, custom, basket, paymentType, securityCode, authorizationToken, approval, payPalEmail, response);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                orderFailed(response, "submitBasket error = " + t.getMessage());
            }
        });
    }

    private void updateOrder(final Order order, Map<String, Object> custom, final Basket basket, final int paymentType,
                             final String securityCode, final String authorizationToken, final Approval approval,
                             final String payPalEmail, final OnOrderResponse response) {
        shop().updateOrder(order.getOrderNo(), custom).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> result) {
                if (result.isSuccessful() && result.body() != null) {
                    // Pays with the order the update returned, which carries the new fields.
                    payOrder(result.body(), basket, paymentType, securityCode, authorizationToken, approval, payPalEmail, response);
                } else {
                    orderFailed(response, "updateOrder error = " + NetworkUtilitiesKt.getErrorString(result));
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                orderFailed(response, "updateOrder error = " + t.getMessage());
            }
        });
    }

    private void payOrder(final Order order, Basket basket, int paymentType, String securityCode,
                          String authorizationToken, Approval approval, String payPalEmail, final OnOrderResponse response) {
        if (paymentType == PAYMENT_CARD) {
            // The card's instrument on the order is found by payment method id, and the security
            // code is patched onto it.
            OrderPaymentInstrument card = findInstrument(order, "CREDIT_CARD");
            if (card == null) {
                orderFailed(response, "submitBasket: the order has no card");
                return;
            }
            OrderPaymentCardRequest cardRequest = new OrderPaymentCardRequest();
            cardRequest.setSecurityCode(securityCode);
            OrderPaymentInstrumentRequest request = new OrderPaymentInstrumentRequest();
            request.setPaymentMethodId("CREDIT_CARD");
            request.setPaymentCard(cardRequest);
            shop().patchOrderPayment(order.getOrderNo(), card.getPaymentInstrumentId(), request).enqueue(orderCallback("patchOrderPayment", response));
        } else if (paymentType == PAYMENT_KLARNA) {
            // The Klarna order is built from the basket as saved before submitting plus the order
            // number, and sent with the checkout's authorization token.
            OrderClient.getService().createOrder(authorizationToken, getOrderDataPayload(basket, order)).enqueue(new Callback<KlarnaOrderModel>() {
                @Override
                public void onResponse(Call<KlarnaOrderModel> call, Response<KlarnaOrderModel> result) {
                    KlarnaOrderModel klarnaOrder = result.body();
                    // A failed answer, a missing id or a REJECTED fraud status fails the order.
                    if (!result.isSuccessful() || klarnaOrder == null || klarnaOrder.getOrderId() == null
                            || "REJECTED".equalsIgnoreCase(klarnaOrder.getFraudStatus())) {
                        orderFailed(response, "Klarna order error = " + NetworkUtilitiesKt.getErrorString(result));
                        return;
                    }
                    Map<String, Object> custom = new HashMap<>();
                    // The Klarna order id is written back onto the shop order, and that update's
                    // answer decides success.
                    custom.put("c_klarnaOrderId", klarnaOrder.getOrderId());
                    shop().updateOrder(order.getOrderNo(), custom).enqueue(orderCallback("updateOrder", response));
                }

                @Override
                public void onFailure(Call<KlarnaOrderModel> call, Throwable t) {
                    orderFailed(response, "Klarna order error = " + t.getMessage());
                }
            });
        } else if (paymentType == PAYMENT_PAYPAL && approval != null) {
            OrderPaymentInstrument payPal = findInstrument(order, "PAYPAL");
            if (payPal == null) {
                orderFailed(response, "submitBasket: the order has no PayPal payment");
                return;
            }
            OrderPaymentInstrumentRequest request = new OrderPaymentInstrumentRequest();
            request.setPaymentMethodId("PAYPAL");
            // Order id and payer id come from the shopper's approval; the email is the one passed
            // in.
            request.setPayPalOrderId(approval.getData().getOrderId());
            request.setPayerId(approval.getData().getPayerId());
            request.setPaypalEmail(payPalEmail);
            shop().patchOrderPayment(order.getOrderNo(), payPal.getPaymentInstrumentId(), request).enqueue(orderCallback("patchOrderPayment", response));
        } else {
            // Any other type, and PayPal without an approval, ends here with the order as
            // submitted.
            response.onSuccess(order);
            response.onCallComplete();
        }
    }

    private static OrderPaymentInstrument findInstrument(Order order, String paymentMethodId) {
        // The first instrument with that method id; null when the order has none.
        if (order.getPaymentInstruments() != null) {
            for (OrderPaymentInstrument instrument : order.getPaymentInstruments()) {
                if (paymentMethodId.equals(instrument.getPaymentMethodId())) {
                    return instrument;
                }
            }
        }
        return null;
    }

    /**
     * Used for the last call of each payment path; its answer is what the caller's listener gets.
     */
    private static Callback<Order> orderCallback(final String action, final OnOrderResponse response) {
        return new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> result) {
                if (result.isSuccessful() && result.body() != null) {
                    response.onSuccess(result.body());
                    response.onCallComplete();
                } else {
                    orderFailed(response, action + " error = " + NetworkUtilitiesKt.getErrorString(result));
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                orderFailed(response, action + " error = " + t.getMessage());
            }
        };
    }

    /**
     * Unlike fail, needs a non-null listener.
     */
    private static void orderFailed(OnOrderResponse response, String error) {
        Timber.w(error);
        response.onFailure(error);
        response.onCallComplete();
    }

    /**
     * The basket (and order, once there is one) as the payments service wants it: amounts in
     * cents, a line per item plus discount, shipping, tax and gift card lines that add up to the
     * amount to pay, and the shopper's account and store pickups as extra merchant data.
     */
    public static OrderPayload getOrderDataPayload(Basket basket, Order order) {
        OrderPayload payload = new OrderPayload();
        payload.setPurchase_country("US");
        // Currency falls back to USD; country and locale are fixed.
        payload.setPurchase_currency(basket.getCurrency() != null ? basket.getCurrency() : "USD");
        payload.setLocale("en-US");

        List<OrderPayload.OrderLine> lines = new ArrayList<>();
        long amount = 0;
        BigDecimal itemsTotal = BigDecimal.ZERO;
        if (basket.getProductItems() != null) {
            for (ProductItem item : basket.getProductItems()) {
                // A missing quantity counts as 1 and a missing price as zero.
                long quantity = item.getQuantity() != null ? item.getQuantity() : 1;
                BigDecimal price = item.getPrice() != null ? item.getPrice() : BigDecimal.ZERO;
                // The line total is the price after the item discount when known, else the price.
                BigDecimal total = item.getPriceAfterItemDiscount() != null ? item.getPriceAfterItemDiscount() : price;
                // Unit price is the base price when set, else price divided by quantity to two
                // decimals, e.g. 20.00 for 2 gives 10.00; a quantity of zero keeps the whole
                // price.
                BigDecimal unitPrice = item.getBasePrice() != null ? item.getBasePrice()
                        : (quantity > 0 ? price.divide(BigDecimal.valueOf(quantity), 2, BigDecimal.ROUND_HALF_UP) : price);
                itemsTotal = itemsTotal.add(total);
                // Running sum in cents of the line totals; the extra lines below add to it to give
                // the amount to pay.
                amount += cents(total);
                // Each line's discount is price minus total; e.g. price 20.00 and total 18.00 give
                // a line total of 1800 cents and a discount of 200.
                lines.add(new OrderPayload.OrderLine("physical", item.getProductId(), item.getProductName(), quantity,
                        cents(unitPrice), 0, cents(total), cents(price.subtract(total)), 0));
            }
        }
        BigDecimal productTotal = basket.getProductTotal() != null ? basket.getProductTotal() : itemsTotal;
        // The basket-level discount is what the product total lacks against the item totals, e.g.
        // 16.00 against 18.00 gives a -200 cent line; equal totals add no line.
        amount += addLine(lines, "discount", "order-discount", "Discount", productTotal.subtract(itemsTotal));
        amount += addLine(lines, "shipping_fee", "shipping", "Shipping", basket.getShippingTotal());
        BigDecimal tax = basket.getTaxTotal() != null ? basket.getTaxTotal() : BigDecimal.ZERO;
        amount += addLine(lines, "sales_tax", "tax", "Sales Tax", tax);
        // Gift cards go in negated so they lower the amount; e.g. items 1800, discount -200,
        // shipping 500, tax 150 and a 10.00 gift card give 1250.
        amount += addLine(lines, "gift_card", "gift-card", "Gift Card", getGiftCardTotal(basket).negate());
        payload.setOrder_lines(lines);
        payload.setOrder_amount(amount);
        // The tax amount is in cents too, 0 when the basket has no tax total.
        payload.setOrder_tax_amount(cents(tax));

        // The email comes from the basket's customer info and goes on both addresses.
        String email = basket.getCustomerInfo() != null ? basket.getCustomerInfo().getEmail() : null;
        if (basket.getBillingAddress() != null) {
            payload.setBilling_address(toKlarnaAddress(basket.getBillingAddress(), email));
        }
        Shipment home = basket.getShipmentById(HOME_SHIPMENT);
        // Shipping address: the home shipment's address, else the billing address, else none.
        if (home != null && home.getShippingAddress() != null) {
            payload.setShipping_address(toKlarnaAddress(home.getShippingAddress(), email));
        } else if (basket.getBillingAddress() != null) {
            payload.setShipping_address(toKlarnaAddress(basket.getBillingAddress(), email));
        }
        // The order number once an order exists, the basket id before.
        payload.setMerchant_reference1(order != null ? order.getOrderNo() : basket.getBasketId());
        // Extra merchant data goes as a JSON string inside the attachment.
        payload.setAttachment(new OrderPayload.Attachment(gson.toJson(getExtraMerchantData(basket))));
        return payload;
    }

    public static String getDataPayloadInString(Basket basket) {
        // The payload before an order exists, as JSON text.
        return gson.toJson(getOrderDataPayload(basket, null));
    }

    private static Map<String, Object> getExtraMerchantData(Basket basket) {
        Map<String, Object> emd = new HashMap<>();
        // Account info is added only for a signed-in shopper with a shop customer.
        Customer customer = AccountManager.getInstance().isSignedIn() ? AccountManager.getInstance().getShopCustomer() : null;
        if (customer != null) {
            emd.put("customer_account_info", Collections.singletonList(new CustomerAccountInfo(
                    customer.getCustomerNo(), customer.getCreationDate(), null)));
        }
        List<OtherDeliveryAddress> pickups = new ArrayList<>();
        if (basket.getShipments() != null) {
            for (Shipment shipment : basket.getShipments()) {
                OrderAddress address = shipment.getShippingAddress();
                if (isPickup(shipment) && address != null) {
                    pickups.add(new OtherDeliveryAddress("store pick-up", "store",
                            shipment.getcPickupFirstName(), shipment.getcPickupLastName(), address.getAddress1(),
                            "", address.getPostalCode(), address.getCity(), "US"));
                }
            }
        }
        // The key is left out when there are no pickups.
        if (!pickups.isEmpty()) {
            emd.put("other_delivery_address", pickups);
        }
        return emd;
    }

    private static OrderPayload.Address toKlarnaAddress(OrderAddress address, String email) {
        // Country falls back to US when the address has none.
        return new OrderPayload.Address(address.getFirstName(), address.getLastName(), email, address.getAddress1(),
                address.getAddress2(), address.getPostalCode(), address.getCity(), address.getStateCode(),
                address.getPhone(), address.getCountryCode() != null ? address.getCountryCode() : "US");
    }

    /**
     * Adds a one-unit line for a non-zero amount.
     *
     * @return the line's amount in cents
     */
    private static long addLine(List<OrderPayload.OrderLine> lines, String type, String reference, String name, BigDecimal total) {
        // A zero or missing total adds no line and nothing to the amount.
        if (total == null || total.signum() == 0) {
            return 0;
        }
        long amount = cents(total);
        // A single unit whose unit price and total are both the amount.
        lines.add(new OrderPayload.OrderLine(type, reference, name, 1, amount, 0, amount, 0, 0));
        return amount;
    }

    private static long cents(BigDecimal amount) {
        // Rounds half up at the cent: 12.345 gives 1235, and -2.005 gives -201 because HALF_UP
        // rounds away from zero.
        return amount.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }

    // Customer

    public void getCustomer(String customerId, Callback<Customer> callback) {
        // These customer calls pass the callback straight to the shop and store nothing.
        shop().getCustomerById(customerId).enqueue(callback);
    }

    public void updateCustomer(Customer customer, Callback<Customer> callback) {
        // The id comes from the signed-in account, not from the customer object.
        shop().updateCustomer(getCustomerId(), customer).enqueue(callback);
    }

    /**
     * Deletes the customer's shop account; the shop answers 204 when it is gone.
     */
    public void deleteCustomer(String customerNo, Callback<ResponseBody> callback) {
        // Goes through the data service rather than the shop service.
        OCAPIRestClient.getAuthorizedDataService().deleteCustomer(customerNo).enqueue(callback);
    }

    public void getCustomerAddresses(String customerId, Callback<CustomerAddressResult> callback) {
        shop().getCustomerAddresses(customerId).enqueue(callback);
    }

    public void addCustomerAddress(String customerId, CustomerAddress address, Callback<CustomerAddress> callback) {
        shop().addCustomerAddress(customerId, address).enqueue(callback);
    }

    public void saveCustomerAddress(String customerId, String addressId, CustomerAddress address, Callback<CustomerAddress> callback) {
        shop().saveCustomerAddress(customerId, addressId, address).enqueue(callback);
    }

    public void deleteCustomerAddress(String customerId, String addressId, Callback<ResponseBody> callback) {
        shop().deleteCustomerAddress(customerId, addressId).enqueue(callback);
    }

    public void getCustomerCreditCards(String customerId, Callback<CustomerPaymentInstrumentResult> callback) {
        shop().getCustomerPaymentInstruments(customerId).enqueue(callback);
    }

    public void addCustomerCreditCard(String customerId, CustomerPaymentInstrumentRequest request, Callback<CustomerPaymentInstrument> callback) {
        shop().addCustomerPaymentInstrument(customerId, request).enqueue(callback);
    }

    public void deleteCustomerCreditCard(String customerId, String paymentInstrumentId, Callback<ResponseBody> callback) {
        shop().deleteCustomerPaymentInstrument(customerId, paymentInstrumentId).enqueue(callback);
    }

    /**
     * The card type code (VI, MC, AX, DI) from the number's first digits; "" when none fits.
     */
    public String getCardType(String cardNumber) {
        // Non-digits are dropped first, so "4111 1111-1111 1111" reads as 4111111111111111.
        String number = cardNumber != null ? cardNumber.replaceAll("\\D", "") : "";
        if (number.isEmpty()) {
            return "";
        }
        // Checks run in order, so a leading 4 gives VI before any longer prefix is tried.
        if (number.startsWith("4")) {
            return "VI";
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return "AX";
        }
        // Each prefix is read as a number, or -1 when the number is shorter, which no range
        // matches.
        int two = prefix(number, 2);
        int four = prefix(number, 4);
        int six = prefix(number, 6);
        // Example: 5105... gives two = 51 and 2221... gives four = 2221, both MC.
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "MC";
        }
        // Example: 6221260... gives six = 622126 and 6440... gives a three-digit prefix of 644,
        // both DI.
        if (number.startsWith("6011") || number.startsWith("65") || (six >= 622126 && six <= 622925)
                || (prefix(number, 3) >= 644 && prefix(number, 3) <= 649)) {
            return "DI";
        }
        return "";
    }

    private static int prefix(String number, int length) {
        // Example: prefix("37", 4) is -1 and prefix("371449", 2) is 37.
        return number.length() >= length ? Integer.parseInt(number.substring(0, length)) : -1;
    }

    /**
     * Digits in a card number of the type: 15 for AX, 16 for the other known types, 19 (the most
     * any card has) when the type is not known.
     */
    public int getCardLength(String cardType) {
        if ("AX".equals(cardType)) {
            return 15;
        }
        if ("VI".equals(cardType) || "MC".equals(cardType) || "DI".equals(cardType)) {
            return 16;
        }
        return 19;
    }

    // Save for later (a product list of the customer)

    public CustomerProductListItemResult getSavedSaveForLaterList() {
        // Null until a list has been loaded once.
        return PreferencesManager.getInstance().getObject(SAVE_FOR_LATER_KEY, CustomerProductListItemResult.class);
    }

    public void getSaveForLaterList() {
        getSaveForLaterList(null);
    }

    /**
     * Reloads the signed-in customer's save-for-later list (made on first use), then runs onComplete.
     */
    public void getSaveForLaterList(final Runnable onComplete) {
        final String customerId = getCustomerId();
        // Signed-out shoppers get onComplete at once and no list.
        if (!AccountManager.getInstance().isSignedIn() || customerId.isEmpty()) {
            run(onComplete);
            return;
        }
        withSaveForLaterListId(customerId, new ListReady() {
            @Override
            public void onList(String listId) {
                // No list id could be found or made, so there is nothing to load.
                if (listId == null) {
                    run(onComplete);
                    return;
                }
                // A good answer replaces the stored list; a failed one leaves the old copy.
                shop().getCustomerListItems(customerId, listId).enqueue(thenRun("getSaveForLaterList",
                        items -> PreferencesManager.getInstance().putObject(SAVE_FOR_LATER_KEY, items), onComplete));
            }
        });
    }

    private interface ListReady {
        void onList(String listId);
    }

    private void withSaveForLaterListId(final String customerId, final ListReady ready) {
        // A list id kept by the account is used without checking the shop.
        String listId = AccountManager.getInstance().getSaveForLaterListId();
        if (!StringUtils.isNullOrEmpty(listId)) {
            ready.onList(listId);
            return;
        }
        shop().getCustomerLists(customerId).enqueue(new Callback<CustomerProductListResult>() {
            @Override
            public void onResponse(Call<CustomerProductListResult> call, Response<CustomerProductListResult> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Timber.w("getCustomerLists error = %s", NetworkUtilitiesKt.getErrorString(response));
                    ready.onList(null);
                    return;
                }
                if (response.body().getData() != null) {
                    for (CustomerProductList list : response.body().getData()) {
                        // Matches by type or by name; the first match is kept on the account for
                        // later calls.
                        if (SAVE_FOR_LATER_LIST_TYPE.equals(list.getType()) || SAVE_FOR_LATER_LIST_NAME.equals(list.getName())) {
                            AccountManager.getInstance().setSaveForLaterListId(list.getId());
                            ready.onList(list.getId());
                            return;
                        }
                    }
                }
                // No match: a new save-for-later list is made.
                CustomerProductList list = new CustomerProductList();
                list.setType(SAVE_FOR_LATER_LIST_TYPE);
                list.setName(SAVE_FOR_LATER_LIST_NAME);
                shop().createCustomerList(customerId, list).enqueue(new Callback<CustomerProductList>() {
                    @Override
                    public void onResponse(Call<CustomerProductList> call, Response<CustomerProductList> created) {
                        if (created.isSuccessful() && created.body() != null) {
                            AccountManager.getInstance().setSaveForLaterListId(created.body().getId());
                            ready.onList(created.body().getId());
                        } else {
                            Timber.w("createCustomerList error = %s", NetworkUtilitiesKt.getErrorString(created));
                            // Each failure hands on null so callers stop instead of waiting.
                            ready.onList(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerProductList> call, Throwable t) {
                        Timber.w(t, "createCustomerList error");
                        ready.onList(null);
                    }
                });
            }

            @Override
            public void onFailure(Call<CustomerProductListResult> call, Throwable t) {
                Timber.w(t, "getCustomerLists error");
                ready.onList(null);
            }
        });
    }

    public void addItemToSaveForLaterList(final Product product, final Callback<CustomerProductListItem> callback) {
        final String customerId = getCustomerId();
        // Unlike getSaveForLaterList there is no signed-in check here; a missing list ends in
        // onFailure with a null call.
        withSaveForLaterListId(customerId, new ListReady() {
            @Override
            public void onList(String listId) {
                if (listId == null) {
                    callback.onFailure(null, new IllegalStateException("No save-for-later list"));
                    return;
                }
                CustomerProductListItem item = new CustomerProductListItem();
                item.setProductId(product.getId());
                // Added as one unit of type product.
                item.setQuantity(BigDecimal.ONE);
                item.setType("product");
                shop().addCustomerListItem(customerId, listId, item).enqueue(new Callback<CustomerProductListItem>() {
                    @Override
                    public void onResponse(Call<CustomerProductListItem> call, Response<CustomerProductListItem> response) {
                        // The kept list is reloaded before the caller hears of the answer, so it holds the new item
                        // by the time the caller redraws from it.
                        getSaveForLaterList(() -> callback.onResponse(call, response));
                    }

                    @Override
                    public void onFailure(Call<CustomerProductListItem> call, Throwable t) {
                        // A failed call does not reload the list.
                        callback.onFailure(call, t);
                    }
                });
            }
        });
    }

    /**
     * Takes the item off the list, reloads the list and runs onComplete, whatever the answer.
     */
    public void removeItemFromSaveForLaterList(final CustomerProductListItem item, final Runnable onComplete) {
        final String customerId = getCustomerId();
        String listId = AccountManager.getInstance().getSaveForLaterListId();
        // With no item or no known list id, onComplete runs without a call.
        if (item == null || StringUtils.isNullOrEmpty(listId)) {
            run(onComplete);
            return;
        }
        shop().deleteCustomerListItem(customerId, listId, item.getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    Timber.w("removeItemFromSaveForLaterList error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
                // Reloads even after an error answer, so the kept list matches the shop.
                getSaveForLaterList(onComplete);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.w(t, "removeItemFromSaveForLaterList error");
                // A network failure skips the reload.
                run(onComplete);
            }
        });
    }

    // Products

    public void getProductDetails(String productId, Callback<Product> callback) {
        // Product reads use the plain catalogue service and pass the callback straight on.
        catalog().getProductById(productId, PRODUCT_EXPAND).enqueue(callback);
    }

    /**
     * @param allImages "true" to get every image of the product, not only those of its variation
     */
    public void getProductDetailsWithImages(String productId, String allImages, Callback<Product> callback) {
        // Same expand as getProductDetails, with the all-images flag added.
        catalog().getProductById(productId, PRODUCT_EXPAND, allImages).enqueue(callback);
    }

    public void getProductVariations(String productId, Callback<Product> callback) {
        // Asks only for variations and images, a lighter read than the full details.
        catalog().getProductById(productId, "variations,images").enqueue(callback);
    }

    /**
     * Looks for the variant of the master that has the colour/style value and, for products with
     * a size attribute (the "sizeKey" of the variation values), the size.
     */
    public void getVariantSearchResult(String masterId, String variationValue, String size, VariationValues variationValues,
                                       Callback<MultiVariantResultClass> callback) {
        List<Must> must = new ArrayList<>();
        // The colour/style value goes out as a term on the variationAttribute field.
        must.add(new Must(new TermQuery(Collections.singletonList("variationAttribute"), "is", Collections.singletonList(variationValue))));
        // The size attribute id is read from the sizeKey entry; without it, or without a size,
        // only the colour/style term is sent.
        String sizeKey = variationValues != null && variationValues.getSizeMap() != null ? variationValues.getSizeMap().get("sizeKey") : null;
        if (sizeKey != null && size != null) {
            must.add(new Must(new TermQuery(Collections.singletonList(sizeKey), "is", Collections.singletonList(size))));
        }
        catalog().getVariantSearchResult(masterId, new VarientSearchRequest(must)).enqueue(callback);
    }

    /**
     * Loads the product into the map and then runs onComplete, also when it could not be loaded.
     */
    public static void getProduct(final String productId, final HashMap<String, Product> products, final Runnable onComplete) {
        // The map gets the product only on a good answer; onComplete runs either way.
        getInstance().getProductDetails(productId, thenRun("getProduct " + productId, product -> products.put(productId, product), onComplete));
    }

    /**
     * Loads the product into the map and redraws the adapter once it is there.
     */
    public static void getProduct(final String productId, final HashMap<String, Product> products, final RecyclerView.Adapter adapter) {
        getInstance().getProductDetails(productId, new Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                if (response.isSuccessful() && response.body() != null) {
                    products.put(productId, response.body());
                    // The whole adapter redraws after each product that arrives; failures are only
                    // logged.
                    adapter.notifyDataSetChanged();
                } else {
                    Timber.w("getProduct %s error = %s", productId, NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                Timber.w(t, "getProduct %s error", productId);
            }
        });
    }

    public static void getProductVariant(String productId, HashMap<String, Product> products) {
        // The cast picks the Runnable overload, since a bare null would fit both getProduct
        // overloads.
        getProduct(productId, products, (Runnable) null);
    }

    /**
     * Loads several products in one call into the map, keyed by id, then runs onComplete.
     *
     * @param ids "(id1,id2,...)"
     */
    public static void getProductList(String ids, final HashMap<String, Product> products, final Runnable onComplete) {
        catalog().getProductListById(ids, PRODUCT_EXPAND).enqueue(thenRun("getProductList", result -> {
            // An answer without data adds nothing; null products and null ids are skipped.
            if (result.getData() == null) {
                return;
            }
            for (Product product : result.getData()) {
                if (product != null && product.getId() != null) {
                    products.put(product.getId(), product);
                }
            }
        }, onComplete));
    }

    // Search

    public void searchProducts(String query, Callback<ProductSearchResult> callback) {
        // No refinements, start or sort, and ship-to-home counts off.
        searchProducts(query, null, null, null, false, callback);
    }

    public void searchProducts(String query, List<String> refinements, Integer start, String sort, Callback<ProductSearchResult> callback) {
        searchProducts(query, refinements, start, sort, false, callback);
    }

    /**
     * A page of SEARCH_PAGE_SIZE hits. Refinements are "attribute=value1|value2" and go out as
     * refine_1, refine_2, ...
     *
     * @param shipToHomeAts whether the hit counts of ship to home follow the stock the warehouse can sell
     */
    public void searchProducts(String query, List<String> refinements, Integer start, String sort, boolean shipToHomeAts,
                               Callback<ProductSearchResult> callback) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isNullOrEmpty(query)) {
            params.put("q", query);
        }
        if (refinements != null) {
            // Only non-empty refinements take a number, e.g. ["brand=A", "", "color=red|blue"]
            // gives refine_1=brand=A and refine_2=color=red|blue.
            int index = 1;
            for (String refinement : refinements) {
                if (refinement != null && !refinement.isEmpty()) {
                    params.put("refine_" + index++, refinement);
                }
            }
        }
        // Left out when null.
        if (start != null) {
            params.put("start", String.valueOf(start));
        }
        if (!StringUtils.isNullOrEmpty(sort)) {
            params.put("sort", sort);
        }
        if (shipToHomeAts) {
            params.put("c_shipToHomeATS", "true");
        }
        // count and expand go on every search.
        params.put("count", String.valueOf(SEARCH_PAGE_SIZE));
        params.put("expand", SEARCH_EXPAND);
        catalog().searchProducts(params).enqueue(callback);
    }

    // Categories

    public void getCategoryById(String categoryId, int levels, Callback<Category> callback) {
        // levels is passed on as given; nameFavoriteCategories asks for 0.
        catalog().getCategoryById(categoryId, levels).enqueue(callback);
    }

    /**
     * The product flag pictures of the catalogue root, by flag name.
     */
    public void setCategoryProductFlags(HashMap<String, String> productFlags) {
        // Null leaves the current flags in place.
        if (productFlags != null) {
            categoryProductFlags = productFlags;
        }
    }

    public String getCategoryProductFlag(String flag) {
        // Null for a null flag name or one not in the map.
        return flag != null ? categoryProductFlags.get(flag) : null;
    }

    public List<FavoriteCategory> getFavoriteCategories() {
        // An empty list, not null, when nothing is stored.
        FavoriteCategory[] favorites = PreferencesManager.getInstance().getObject(FAVORITE_CATEGORIES_KEY, FavoriteCategory[].class);
        List<FavoriteCategory> list = new ArrayList<>();
        if (favorites != null) {
            Collections.addAll(list, favorites);
        }
        return list;
    }

    /**
     * Works out, at most once a day, the signed-in shopper's favourite categories: the primary
     * categories of what they bought, most bought first. Orders are counted once; the result is
     * what getFavoriteCategories returns, and onStored runs once it is stored.
     */
    public void getUserPreferredCategories(final Runnable onStored) {
        // Returns without doing anything when signed out or while a run is in flight.
        if (!AccountManager.getInstance().isSignedIn() || favoriteCategoriesLoading) {
            return;
        }
        final PreferencesManager preferences = PreferencesManager.getInstance();
        // Epoch time in seconds cast to int; with DAY at 86400, a run stored at 1000 lets the next
        // one start from 87400.
        int now = (int) (System.currentTimeMillis() / 1000);
        if (now - preferences.getInt(FAVORITE_CATEGORIES_CHECKED_KEY, 0) < DAY) {
            return;
        }
        // The account token is sent with the order history call.
        String accessToken = AccountManager.getInstance().getAccessToken();
        if (StringUtils.isNullOrEmpty(accessToken)) {
            return;
        }
        favoriteCategoriesLoading = true;
        // The time is stored before the request, so a failed request still waits a day before the
        // next try.
        preferences.putInt(FAVORITE_CATEGORIES_CHECKED_KEY, now);
        ObreriaRestClient.getService().getNewOrderHistory(accessToken, 1).enqueue(new Callback<List<OrderDetail>>() {
            @Override
            public void onResponse(Call<List<OrderDetail>> call, Response<List<OrderDetail>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    favoriteCategoriesLoading = false;
                    Timber.w("getUserPreferredCategories error = %s", NetworkUtilitiesKt.getErrorString(response));
                    return;
                }
                // Counts and processed orders accumulate across runs; missing or unreadable JSON
                // starts them empty.
                Map<String, Integer> counts = readJson(FAVORITE_CATEGORIES_MAP_KEY, new TypeToken<HashMap<String, Integer>>() { }.getType(), "{}");
                Set<String> processed = readJson(PROCESSED_ORDERS_KEY, new TypeToken<HashSet<String>>() { }.getType(), "[]");
                for (OrderDetail order : response.body()) {
                    // Set.add returns false for an order already counted, so each order number
                    // adds to the counts once; orders without a number or shipments are skipped.
                    if (order.getOrderNo() == null || !processed.add(order.getOrderNo()) || order.getShipments() == null) {
                        continue;
                    }
                    for (OrderShipment shipment : order.getShipments()) {
                        if (shipment.getProductLineItems() == null) {
                            continue;
                        }
                        for (OrderProduct product : shipment.getProductLineItems()) {
                            String categoryId = product.getPrimaryCategoryId();
                            if (!StringUtils.isNullOrEmpty(categoryId)) {
                                Integer count = counts.get(categoryId);
                                // One count per product line, whatever its quantity, e.g. two
                                // lines in category A from one order add 2.
                                counts.put(categoryId, count != null ? count + 1 : 1);
                            }
                        }
                    }
                }
                // Both stores are written before names are fetched, so the counts are kept even if
                // naming stops.
                preferences.putString(FAVORITE_CATEGORIES_MAP_KEY, gson.toJson(counts));
                preferences.putString(PROCESSED_ORDERS_KEY, gson.toJson(processed));
                // Names the top ids one by one, starting from an empty list.
                nameFavoriteCategories(topCategories(counts), 0, new ArrayList<FavoriteCategory>(), onStored);
            }

            @Override
            public void onFailure(Call<List<OrderDetail>> call, Throwable t) {
                favoriteCategoriesLoading = false;
                Timber.w(t, "getUserPreferredCategories error");
            }
        });
    }

    /**
     * The JSON stored under the key, or the empty JSON when there is none or it does not parse.
     */
    private static <T> T readJson(String key, Type type, String empty) {
        String json = PreferencesManager.getInstance().getString(key, null);
        if (json != null) {
            try {
                // A parse error or a JSON null falls back to the empty value.
                T value = gson.fromJson(json, type);
                if (value != null) {
                    return value;
                }
            } catch (RuntimeException e) {
                Timber.w(e);
            }
        }
        // Parses the empty JSON ("{}" or "[]") into a new collection of the given type that later
        // code adds to.
        return gson.fromJson(empty, type);
    }

    private static List<String> topCategories(final Map<String, Integer> counts) {
        List<String> ids = new ArrayList<>(counts.keySet());
        Collections.sort(ids, (a, b) -> {
            // Most counted first, ties by id; e.g. {A:3, B:5, C:3} sorts to B, A, C.
            int byCount = counts.get(b).compareTo(counts.get(a));
            return byCount != 0 ? byCount : a.compareTo(b);
        });
        // A view of the first six ids when there are more.
        return ids.size() > FAVORITE_CATEGORIES_COUNT ? ids.subList(0, FAVORITE_CATEGORIES_COUNT) : ids;
    }

    private void nameFavoriteCategories(final List<String> ids, final int index, final List<FavoriteCategory> favorites, final Runnable onStored) {
        // Past the last id: the named ones are stored, the guard is cleared and onStored runs, so
        // onStored must not be null.
        if (index >= ids.size()) {
            PreferencesManager.getInstance().putObject(FAVORITE_CATEGORIES_KEY, favorites);
            favoriteCategoriesLoading = false;
            onStored.run();
            return;
        }
        final String id = ids.get(index);
        getCategoryById(id, 0, new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                // Categories marked not to show in the app, or whose read failed, are left out, so
                // fewer than six may be stored.
                if (response.isSuccessful() && response.body() != null && !response.body().getDoNotShowInApp()) {
                    favorites.add(new FavoriteCategory(id, response.body().getName()));
                }
                // One read at a time, each starting after the previous answer.
                nameFavoriteCategories(ids, index + 1, favorites, onStored);
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                Timber.w(t);
                nameFavoriteCategories(ids, index + 1, favorites, onStored);
            }
        });
    }

    // Site preferences and content

    /**
     * Reads a site preference of the shop's data API; with useCache a value read before is handed
     * over at once. The value is the one set for this site.
     */
    public void getCachedSitePreference(final String groupId, final String preferenceId, boolean useCache,
                                        final OnPreferenceReceivedListener listener) {
        // The cache key joins group and preference, e.g. group "app" and id "flag" give
        // "app/flag".
        final String key = groupId + "/" + preferenceId;
        // Without useCache the value is read again, and a new value replaces the cached copy.
        if (useCache && sitePreferences.containsKey(key)) {
            listener.onPreferenceReceived(sitePreferences.get(key));
            return;
        }
        // The value is picked below from the answer's per-site values.
        OCAPIRestClient.getAuthorizedDataService().getSitePreference(groupId, "current", preferenceId).enqueue(new Callback<PreferenceValue>() {
            @Override
            public void onResponse(Call<PreferenceValue> call, Response<PreferenceValue> response) {
                PreferenceValue preference = response.body();
                Object value = null;
                if (response.isSuccessful() && preference != null && preference.getSiteValues() != null) {
                    // The value for this site first; if it has none, the first value the map's
                    // iterator gives.
                    value = preference.getSiteValues().get(SITE_ID);
                    if (value == null && !preference.getSiteValues().isEmpty()) {
                        value = preference.getSiteValues().values().iterator().next();
                    }
                }
                // A missing value counts as an error and is not cached.
                if (value != null) {
                    sitePreferences.put(key, value);
                    listener.onPreferenceReceived(value);
                } else {
                    Timber.w("getSitePreference %s error = %s", key, NetworkUtilitiesKt.getErrorString(response));
                    listener.onPreferenceError();
                }
            }

            @Override
            public void onFailure(Call<PreferenceValue> call, Throwable t) {
                Timber.w(t, "getSitePreference %s error", key);
                listener.onPreferenceError();
            }
        });
    }

    /**
     * What the chemical is known to cause (e.g. "cancer"), from the shop's Prop 65 records; the
     * listener hears only about a chemical that has one.
     */
    public void getProp65ChemicalHarm(String chemicalName, final OnProp65ChemicalHarmReceivedListener listener) {
        if (StringUtils.isNullOrEmpty(chemicalName)) {
            return;
        }
        String key;
        try {
            // Encodes for the URL and turns the form encoding's + into %20, e.g. "lead acetate"
            // becomes "lead%20acetate".
            key = URLEncoder.encode(chemicalName, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            // UTF-8 is a charset every Java platform supports, so this path only answers the
            // checked exception.
            Timber.w(e);
            return;
        }
        catalog().getCustomObject(PROP65_OBJECT_TYPE, key).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String harm = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The body is read as text and parsed; harm comes from c_harm only when
                        // the body is an object with a non-null value there.
                        JsonElement json = JsonParser.parseString(response.body().string());
                        if (json.isJsonObject()) {
                            JsonObject object = json.getAsJsonObject();
                            if (object.has("c_harm") && !object.get("c_harm").isJsonNull()) {
                                harm = object.get("c_harm").getAsString();
                            }
                        }
                    } catch (IOException | RuntimeException e) {
                        Timber.w(e);
                    }
                } else {
                    Timber.w("getProp65ChemicalHarm error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
                // Nothing is called when no harm was found, the answer failed or parsing threw.
                if (!StringUtils.isNullOrEmpty(harm)) {
                    listener.onProp65ChemicalHarmReceived(harm);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures are only logged; the listener is not told.
                Timber.w(t, "getProp65ChemicalHarm error");
            }
        });
    }
}
