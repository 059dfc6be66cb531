/*
 * Turns user activity in the app into analytics calls: Firebase Analytics events and user
 * properties, Branch events, and calls into the Ixleza SDK. One shared instance is created by
 * initializeInstance, which must run before getInstance or getInstance throws. Screen tracking
 * goes through trackScreen, which maps a fragment's simple class name to a PageType and screen
 * name, and then trackScreenView, which first reports any change in the saved basket as cart_view
 * and then logs detailed_screen_view. Firebase item bundles come from the getCommerceItemParams
 * overloads. Every Firebase event sent through the private logEvent is merged with
 * defaultEventParameters, which trackScreenCartEvent replaces whenever the basket changes.
 */
package com.obreria.android.utilities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import co.ixleza.sdk.Currency;
import co.ixleza.sdk.Customer;
import co.ixleza.sdk.Invoice;
import co.ixleza.sdk.LoginMethod;
import co.ixleza.sdk.ProductCategory;
import co.ixleza.sdk.ScreenType;
import co.ixleza.sdk.Ixleza;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obreria.android.CheckoutFragment;
import com.obreria.android.Constants;
import com.obreria.android.CouponsGirlScoutDetailFragment;
import com.obreria.android.ShopCategoriesFragment;
import com.obreria.android.ShopPDPFragment;
import com.obreria.android.ShopProductsFragment;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.rest.models.AnalyticsProduct;
import com.obreria.android.rest.models.Banner;
import com.obreria.android.rest.models.CheckoutBanner;
import com.obreria.android.rest.models.CouponBanner;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.Category;
import com.obreria.android.rest.models.OCAPI.CouponItem;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.ProductSearchHit;
import com.obreria.android.rest.models.OCAPI.Shipment;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.constructor.data.model.common.Result;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Keeps session-level analytics state in one object, so the default event parameters, session
 * order counters and stock threshold are shared by every caller of getInstance.
 */
public class AnalyticsManager {
    /**
     * Set once by initializeInstance and never reset in this class, so the first Context passed
     * stays in use for the life of the process.
     */
    private static AnalyticsManager instance;

    /**
     * The Context given to initializeInstance; every Branch event logged here is logged against
     * it.
     */
    private Context context;
    /**
     * Obtained once in the constructor; all Firebase events, user IDs and user properties go
     * through this object.
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Null until the first basket change is reported. After that it holds the parameters of the
     * latest cart_view event, and they are copied underneath the parameters of every event logged
     * through logEvent or logHeaderEvent.
     */
    private Bundle defaultEventParameters;
    /**
     * Sent as the registered_customer_type user property and screen-view parameter, but only for a
     * signed-in customer; no method here changes it.
     */
    public String registeredCustomerType = "Returning";
    /**
     * Sent as text through String.valueOf in both the user properties and the screen-view
     * parameters, so 2 orders are reported as "2".
     */
    public int customerOrdersThisSession = 0;
    /**
     * Also sent through String.valueOf, so the scale of the BigDecimal shows in the value: a total
     * built as 12.50 is reported as "12.50", not "12.5", and the starting value is reported as
     * "0".
     */
    public BigDecimal customerOrderTotalThisSession = new BigDecimal(0);
    /**
     * Overwritten from preferences each time getItemScoopedParameters runs. An item's pickup stock
     * counts as limited when its quantity limit is from 1 up to this value.
     */
    private int limitedStockThreshold = 1;
    /**
     * Static baseline for trackScreenCartEvent: the last basket whose item count and total string
     * was recorded. A cart_view event is sent only when a newer basket's string differs from this
     * one's.
     */
    private static Basket savedBasket;

    /**
     * Page categories for the page_type parameter. toString returns the label that is sent, so
     * renaming a constant leaves reported data unchanged, but editing its string changes it.
     */
    public enum PageType {
        HOME("Home"),
        SHOPPING_L1("Shopping:L1"),
        SHOPPING_L2("Shopping:L2"),
        SHOPPING_L3("Shopping:L3"),
        SHOPPING_L4("Shopping:L4"),
        PRODUCT("Product"),
        COUPONS("Coupons"),
        CLASSES_L1("Classes:L1"),
        CLASSES_L2("Classes:L2"),
        CLASSES_L3("Classes:L3"),
        CLASS("Class"),
        PROJECTS_L2("Projects:L2"),
        SEARCH_RESULTS("Search Results"),
        ACCOUNT("Account"),
        CART("Cart"),
        CHECKOUT("Checkout"),
        INFORMATION("Informational Content"),
        STORES("Stores"),
        WEEKLY_AD("Weekly Ad"),
        DEFAULT("Controller Pages");

        private String name;

        PageType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Private, so the only way to build a manager is initializeInstance.
     */
    private AnalyticsManager(Context context) {
        this.context = context;
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Synchronized together with initializeInstance, so a caller on another thread sees the
     * instance once it has been assigned.
     */
    public static synchronized AnalyticsManager getInstance() {
        if(instance == null)
            throw new IllegalStateException("AnalyticsManager is not initialized, call initializeInstance(..) method first.");

        return instance;
    }

    /**
     * Calls after the first are ignored, and so is the Context they pass.
     */
    public static synchronized void initializeInstance(Context context) {
        if(instance == null)
            instance = new AnalyticsManager(context);
    }

    /**
     * Picks a PageType and a screen name from the fragment's simple class name and its public
     * fields, then passes both to trackScreenView. When a case leaves the page type null, or the
     * name null or empty, getPageTypeForFragment and getScreenNameForFragment fill it in from the
     * same class name, so renaming a fragment class changes what is reported.
     */
    public void trackScreen(Fragment fragment) {
        PageType pageType = null;
        String screenName = "";
        switch (fragment.getClass().getSimpleName()) {
            case "ShopProductsFragment":
                ShopProductsFragment fragmentShopProducts = (ShopProductsFragment) fragment;
                // check if this isn't a search results
                if (fragmentShopProducts.searchRequest.getSearchTerm().length() == 0) {
                    // Only levels 2 to 4 set a page type. Any other level leaves it null, and the
                    // fallback then returns DEFAULT, because getPageTypeForFragment has no case
                    // for this class.
                    switch (fragmentShopProducts.categoryLevel) {
                        case 2:
                            pageType = PageType.SHOPPING_L2;
                            break;
                        case 3:
                            pageType = PageType.SHOPPING_L3;
                            break;
                        case 4:
                            pageType = PageType.SHOPPING_L4;
                            break;
                    }

                    // Without a category name, the category ID from the search request becomes the
                    // screen name.
                    screenName = fragmentShopProducts.categoryName == null ?
                            fragmentShopProducts.searchRequest.getCategoryId() : fragmentShopProducts.categoryName;
                    break;
                } else {
                    pageType = PageType.SEARCH_RESULTS;
                    String searchTerm = fragmentShopProducts.searchRequest.getSearchTerm();
                    // For example, the search "yarn" gives the screen name "Search Results_yarn".
                    screenName = "Search Results_" + searchTerm;
                    // A Branch SEARCH event with the same term is logged each time this screen is
                    // tracked, as well as the Firebase screen view.
                    new BranchEvent(BRANCH_STANDARD_EVENT.SEARCH)
                            .setSearchQuery(searchTerm)
                            .logEvent(context);
                    break;
                }
            case "HomeFragment":
                pageType = PageType.HOME;
                screenName = "Home";
                break;
            case "CouponsGirlScoutDetailFragment":
                CouponsGirlScoutDetailFragment fragmentGSCouponsDetail = (CouponsGirlScoutDetailFragment) fragment;
                pageType = PageType.COUPONS;
                // Coupon types 1 to 5 choose a fixed screen name. Any other value leaves the name
                // empty, so the fallback derives it from the class name:
                // "CouponsGirlScoutDetailFragment" loses "Fragment" and gains spaces, becoming
                // "Coupons Girl Scout Detail".
                switch (fragmentGSCouponsDetail.couponType) {
                    case 1:
                        screenName = "Girl Scouts Coupon Detail";
                        break;
                    case 2:
                        screenName = "4H Coupon Detail";
                        break;
                    case 3:
                        screenName = "Boss Coupon Detail";
                        break;
                    case 4:
                        screenName = "Teacher Coupon Detail";
                        break;
                    case 5:
                        screenName = "Military Coupon Detail";
                        break;
                }
                break;
            case "ShopCategoriesFragment":
                pageType = PageType.SHOPPING_L1;
                screenName = ((ShopCategoriesFragment) fragment).categoryName;
                // The root category named "shopping" is reported as "All Departments".
                // categoryName must not be null here, or equals throws.
                if (screenName.equals("shopping"))
                    screenName = "All Departments";
                break;
            case "ShopPDPFragment":
                pageType = PageType.PRODUCT;
                ShopPDPFragment fragmentShopPDP = (ShopPDPFragment) fragment;
                // The product must already be loaded on the fragment; its name becomes the screen
                // name.
                screenName = fragmentShopPDP.product.getName();
                break;
            case "SearchResultsFragment":
                // No name is set here, so getScreenNameForFragment derives "Search Results" from
                // the class name.
                pageType = PageType.SEARCH_RESULTS;
                break;
            case "CheckoutFragment":
                // A signed-in user, or one who has chosen guest checkout, is reported on
                // "Checkout"; everyone else is reported on the guest prompt screen.
                if (AccountManager.getInstance().isSignedIn() ||
                        ((CheckoutFragment) fragment).guestCheckout)
                    screenName = "Checkout";
                else screenName = "Checkout Guest Prompt";
                pageType = PageType.CHECKOUT;
                break;
        }
        // These fallbacks run for every fragment, including ones matched above that left a value
        // unset.
        if(pageType == null)
            pageType = getPageTypeForFragment(fragment.getClass().getSimpleName());
        if(screenName == null || screenName.length() == 0)
            screenName = getScreenNameForFragment(fragment.getClass().getSimpleName());

        trackScreenView(pageType, screenName);
    }

    /**
     * Builds detailed_screen_view on top of the customer, cart and store parameters from
     * getScreenViewParams. The cart check runs before logging, so a changed basket sends its
     * cart_view first, and that event's parameters become the defaults merged into this screen
     * view. User properties are refreshed after every screen view.
     */
    public void trackScreenView(PageType pageType, String screenName) {
        Bundle params = getScreenViewParams();

        params.putString(
                "bundle_id",
                "com.example.clients.store");
        params.putString(
                "page_type",
                pageType.toString());
        params.putString(
                "screen_name",
                screenName);
        // list_type is added only for the four shopping category levels.
        if(pageType.equals(PageType.SHOPPING_L1) ||
                pageType.equals(PageType.SHOPPING_L2) ||
                pageType.equals(PageType.SHOPPING_L3) ||
                pageType.equals(PageType.SHOPPING_L4))
            params.putString(
                    "list_type",
                    "Product");

        // With no OCAPIManager instance a null basket is passed, and trackScreenCartEvent returns
        // without doing anything.
        Basket cartBasket = (OCAPIManager.getInstance() != null) ? OCAPIManager.getInstance().getSavedBasket() : null;
        trackScreenCartEvent(cartBasket);
        logEvent("detailed_screen_view", params);
        setUserProperty_loggedUser();
    }

    /**
     * Sets Firebase user properties for a signed-in user and sets nothing when signed out. The
     * identity properties need a customer ID, while the order count, total and store properties
     * are set for any signed-in user. Any exception is logged and ends the method, so properties
     * set before the failure stay set.
     */
    private void setUserProperty_loggedUser() {
        try {
            if (AccountManager.getInstance().isSignedIn()) {
                if(AccountManager.getInstance().getShopCustomerId() != null) {
                    // User ID (customer_id)
                    firebaseAnalytics.setUserProperty("customer_id", AccountManager.getInstance().getShopCustomerId());
                    // The reward ID is sent only when present; when it is null, the property is
                    // left as it was.
                    if(SmilesManager.getInstance().getUserRewardId() != null) {
                        firebaseAnalytics.setUserProperty(
                                "customer_valid_id",
                                SmilesManager.getInstance().getUserRewardId());
                    }
                    firebaseAnalytics.setUserProperty(
                            "registered_customer_type",
                            registeredCustomerType);
                }
                firebaseAnalytics.setUserProperty(
                        "customer_order_count",
                        String.valueOf(customerOrdersThisSession));
                firebaseAnalytics.setUserProperty(
                        "customer_total",
                        String.valueOf(customerOrderTotalThisSession));
                // The stored store locations are read from preferences on each call. A key that
                // exists but loads as null sends nothing.
                if (PreferencesManager.getInstance().contains("MY_STORE")) {
                    Location preferredStore = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
                    if (preferredStore != null) {
                        // Preferred Store ID (preferred_store_ID)
                        // Preferred Store Name (preferred_store_name)
                        firebaseAnalytics.setUserProperty(
                                "preferred_store_ID",
                                preferredStore.getClientkey());
                        firebaseAnalytics.setUserProperty(
                                "preferred_store_name",
                                getStoreName(preferredStore));
                    }
                }
                if (PreferencesManager.getInstance().contains("CLOSEST_STORE")) {
                    Location closestStore = PreferencesManager.getInstance().getObject("CLOSEST_STORE", Location.class);
                    if (closestStore != null) {
                        // Closest Store ID (closest_store_ID)
                        // Closest Store Name (closest_store_name)
                        firebaseAnalytics.setUserProperty(
                                "closest_store_ID",
                                closestStore.getClientkey());
                        firebaseAnalytics.setUserProperty(
                                "closest_store_name",
                                getStoreName(closestStore));
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Sets to null every user property that setUserProperty_loggedUser can set, so none of the
     * earlier customer's values remain attached to later events.
     */
    public void setUserProperty_loggedOutUser() {
        try {
            firebaseAnalytics.setUserProperty(
                    "customer_id", null);
            firebaseAnalytics.setUserProperty(
                    "customer_valid_id", null);
            firebaseAnalytics.setUserProperty(
                    "registered_customer_type", null);
            firebaseAnalytics.setUserProperty(
                    "customer_order_count", null);
            firebaseAnalytics.setUserProperty(
                    "customer_total", null);
            firebaseAnalytics.setUserProperty(
                    "preferred_store_ID", null);
            firebaseAnalytics.setUserProperty(
                    "preferred_store_name", null);
            firebaseAnalytics.setUserProperty(
                    "closest_store_ID", null);
            firebaseAnalytics.setUserProperty(
                    "closest_store_name", null);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Sends view_item_list for the products in map insertion order. Positions are 1-based and
     * count null entries, so entries A, null, B are reported with index 1 and 3. Each item uses
     * quantityLimit 0, so its pickup stock comes only from the sales-channel rule in
     * getItemScoopedParameters.
     */
    public void trackCommerceListEvent(String listName, LinkedHashMap<String, Product> products) {
        ArrayList<Parcelable> items = new ArrayList<>();
        int i = 1;
        for (Map.Entry<String, Product> product : products.entrySet()) {
            if (product.getValue() != null)
                items.add(getCommerceItemParams(product.getValue(), i, 0));
            i++;
        }

        logEvent("view_item_list", getCommerceListParams(listName, items));
        // Branch receives only the first three products, and only when all three are non-null; a
        // list of fewer than three sends no Branch event.
        Object[] values = products.values().toArray();
        if (values.length > 2 && values[0] != null && values[1] != null && values[2] != null)
            logBranchEvent((Product) values[0],
                    (Product) values[1],
                    (Product) values[2]);
    }

    /**
     * Reports select_item for one product at its list position. quantityLimit -1 marks pickup
     * stock as unknown unless the product's own shipping method says otherwise. Currency and list
     * fields are left out when listName is null.
     */
    public void trackCommerceSelectEvent(String listName, Product product, int position) {
        Bundle item = getCommerceItemParams(product, position, -1);

        Bundle params = new Bundle();

        if (listName != null) {
            params.putString("currency", "USD");
            params.putString("item_list_id", listName + "_01");
            params.putString("item_list_name", listName);
        }
        params.putParcelableArray("items", new Parcelable[] { item });

        logEvent("select_item", params);
    }

    /**
     * Reports view_item for a product detail view with index 1. Here quantityLimit decides the
     * pickup stock status and can switch the shipping method to "Pick-up". A Branch VIEW_ITEM
     * event follows the Firebase one.
     */
    public void trackCommerceViewEvent(String listName, Product product, int quantityLimit) {
        Bundle item = getCommerceItemParams(product, 1, quantityLimit);

        Bundle params = new Bundle();

        params.putString("currency", "USD");
        params.putParcelableArray("items", new Parcelable[] { item });

        logEvent("view_item", params);

        logBranchCommerceEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM.getName(),
                        CommerceEventType.PRODUCT_VIEW_DETAIL, product);
    }

    /**
     * Sends cart_view only when the basket's count-and-total string differs from the saved
     * baseline. The first basket seen only becomes the baseline and sends no event. After that,
     * going from 2 items to 3, for example, sends one event and makes the new basket the baseline.
     */
    public void trackScreenCartEvent(Basket basket) {
        if (basket == null)
            return;

        if (savedBasket == null) {
            savedBasket = basket;
        }

        if (!savedBasket.getItemCountAndTotalString().equals(basket.getItemCountAndTotalString())) {
            // Defaults are cleared first so this cart_view is not merged with the previous one's
            // parameters. After logging, its own parameters become the defaults for later events.
            setDefaultEventParameters(null);
            Bundle params = new Bundle();
            // Negative totals are reported as 0, so a total of -1.5 is sent as 0.0.
            double basketTotal = basket.getOrderTotal().doubleValue() > 0f ? basket.getOrderTotal().doubleValue() : 0f;
            // Empty strings from the basket are sent as null rather than as an empty string.
            String deliveryMethods = !basket.getBasketShippingMethods().isEmpty() ? basket.getBasketShippingMethods() : null;
            String skusInBasket = !basket.getSkusInBasket().isEmpty() ? basket.getSkusInBasket() : null;
            int basketQteTotal = basket.getItemCount() != 0 ? basket.getItemCount() : 0;

            // Cart Total (cart_value)
            params.putDouble("cart_value", basketTotal);
            // Basket Logistics method(s) (cart_delivery_methods)
            params.putString("cart_delivery_methods", deliveryMethods);
            // Cart Quantity Total (cart_size)
            params.putInt("cart_size", basketQteTotal);
            // Basket SKUs (skus_in_cart)
            params.putString("skus_in_cart", skusInBasket);
            // Basket Logged in State (logged_in_state)
            params.putString("logged_in_state",
                    AccountManager.getInstance().isSignedIn() ?
                            "logged_in" : "logged_out");
            logEvent("cart_view", params);
            setDefaultEventParameters(params);
            savedBasket = basket;
        }
    }

    /**
     * Reports add_to_cart using the promo price when present, else the regular price. value is the
     * price parsed as a double times the quantity, so "4.99" and 3 give about 14.97. A price that
     * does not parse throws NumberFormatException before anything is logged, so Firebase, the
     * recommendation tracker, ConstructorEvents and Branch all miss this add. A null product sends
     * nothing.
     */
    public void trackCommerceAddToBag(Product product, int quantity) {
        if(product != null) {
            try {
                // This overload sets index to 1 and quantityLimit to 0.
                Bundle item = getCommerceItemParams(product);
                item.putLong("quantity", quantity);

                Bundle params = new Bundle();
                params.putString("currency", "USD");
                String price = null;
                if (product.getcPromoPrice() != null)
                    price = product.getcPromoPrice();
                else
                    price = product.getcRegPrice();

                if (price != null)
                    params.putDouble("value", Double.parseDouble(price) * quantity);
                params.putParcelableArray("items", new Parcelable[] { item });

                logEvent("add_to_cart", params);

                // The recommendation tracker gets the raw price string, which is null when the
                // product has neither price.
                ObreriaRecommendations.INSTANCE.trackProductConversion(product, price, quantity);

                // ConstructorEvents is called only when its feature flag is enabled in
                // preferences.
                if (PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
                    ConstructorEvents.getInstance().trackConversion(product, quantity);
                }

                logBranchCommerceEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART.getName(),
                        CommerceEventType.CHECKOUT_STEP_1_VIEW_CART, product);
            } catch (NumberFormatException ex) {
                Timber.e(ex);
            }
        }
    }

    /**
     * A null ID leaves the current Firebase user ID unchanged.
     */
    public void setUserIdToFirebase_loggedInUser(Integer customerId) {
        if(customerId !=null){
            firebaseAnalytics.setUserId(customerId.toString());
        }
    }

    public void setUserIdToFirebase_loggedOutUser() {
        // Clears the Firebase user ID.
        firebaseAnalytics.setUserId(null);
    }

    /**
     * Reports remove_from_cart for one product with no value field. The Branch event uses the
     * literal name "REMOVE_FROM_CART" with the step 1 commerce type.
     */
    public void trackCommerceRemoveFromBag(Product product) {
        Bundle item = getCommerceItemParams(product);

        Bundle params = new Bundle();
        params.putString("currency", "USD");
        params.putParcelableArray("items", new Parcelable[] { item });

        logEvent("remove_from_cart", params);

        logBranchCommerceEvent("REMOVE_FROM_CART", CommerceEventType.CHECKOUT_STEP_1_VIEW_CART, product);
    }

    /**
     * Reports view_cart for every line in the saved basket, numbered from 1. With no manager or no
     * basket it still logs the event, with an empty items array. Any exception is logged and no
     * event is sent.
     */
    public void trackCartViewEvent() {
        try {
            ArrayList<Parcelable> items = new ArrayList<>();
            if(OCAPIManager.getInstance() != null && OCAPIManager.getInstance().getSavedBasket() != null) {
                Basket basket = OCAPIManager.getInstance().getSavedBasket();
                if (basket != null && basket.getProductItems() != null) {
                    int i = 1;
                    for (ProductItem product : basket.getProductItems()) {
                        items.add(getCommerceItemParams(product, i));
                        i++;
                    }
                }
            }

            Bundle params = new Bundle();
            params.putString("currency", "USD");
            params.putParcelableArray("items", items.toArray(new Parcelable[]{}));

            logEvent("view_cart", params);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Reports add_shipping_info for the basket, with only the first coupon code. Items are counted
     * by shipment ID: "me" against anything else. If every item is "me", shipping_tier is the
     * method name of the last shipment with that ID; if none are, it is the name of the last
     * shipment with another ID. Mixed baskets get the distinct method names of all shipments
     * joined by commas, for example "A,B". An empty basket counts as all "me". Any exception is
     * logged and nothing is sent.
     */
    public void trackShippingInformationEvent(Basket basket) {
        try {
            ArrayList<Parcelable> items = new ArrayList<>();
            int i = 1;
            int countShipToHome=0;
            int countPickUp=0;
            for(ProductItem product : basket.getProductItems()) {
                items.add(getCommerceItemParams(product, i));
                if(product.getShipmentId().equals("me")) countShipToHome++;
                else countPickUp++;
                i++;
            }
            String deliveryMethods = !basket.getBasketShippingMethods().isEmpty() ? basket.getBasketShippingMethods() : null;

            Bundle params = new Bundle();
            params.putString("currency", "USD");
            // Cart Total (value)
            params.putDouble("value", basket.getOrderTotal().doubleValue());
            // Basket Logistics method(s) (cart_delivery_methods)
            params.putString("cart_delivery_methods",deliveryMethods);
            // Promo codes (coupon)
            if(basket.getCouponItems()!=null && basket.getCouponItems().size()>0) {
                params.putString("coupon", basket.getCouponItems().get(0).getCode());
            }
            // Shipping Method (shipping_tier)
            String shippingMethod = null;
            // Filled only for mixed baskets; it keeps first-seen order and drops repeated names.
            ArrayList<String> listShippingMethod = new ArrayList<>();
            if(countShipToHome == basket.getProductItems().size()){
                for(Shipment shipment : basket.getShipments()) {
                    if(shipment.getShipmentId().equals("me")) shippingMethod = shipment.getShippingMethod().getName();
                }
            } else if(countPickUp == basket.getProductItems().size()){
                for(Shipment shipment : basket.getShipments()) {
                    if(!shipment.getShipmentId().equals("me")) shippingMethod = shipment.getShippingMethod().getName();
                }
            }else {
                for(Shipment shipment : basket.getShipments()) {
                    if(listShippingMethod.contains(shipment.getShippingMethod().getName())
                            ==false){
                        listShippingMethod.add(shipment.getShippingMethod().getName());
                    }
                }
                shippingMethod = TextUtils.join(",", listShippingMethod);
            }
            params.putString("shipping_tier", shippingMethod);
            params.putParcelableArray("items", items.toArray(new Parcelable[]{}));

            logEvent("add_shipping_info", params);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Maps a commerce step to one Firebase event by comparing step numbers: step 7 gives purchase,
     * step 5 gives add_payment_info, and any other step gives begin_checkout. All three start from
     * the screen-view parameters plus the basket items, and each branch reads basket fields, so a
     * saved basket is needed for any event to be sent. begin_checkout reads no order field. Any
     * exception is logged and no Firebase event is sent.
     */
    public void trackCommerceCartEvent(CommerceEventType commerceEventType, Order order, int paymentInstrumentId) {
        try {
            CommerceEventType step5 = CommerceEventType.CHECKOUT_STEP_5_ENTERED_PAYMENT_DETAILS;
            Basket basket = OCAPIManager.getInstance().getSavedBasket();
            ArrayList<Parcelable> items = new ArrayList<>();
            if(basket != null && basket.getProductItems() !=null) {
                int i = 1;
                for (ProductItem product : basket.getProductItems()) {
                    items.add(getCommerceItemParams(product, i));
                    i++;
                }
            }

            Bundle params = getScreenViewParams();
            params.putParcelableArray("items", items.toArray(new Parcelable[]{}));

            String action;
            if(commerceEventType.getStep() == CommerceEventType.PURCHASE_ORDER_CONFIRMATION.getStep()) {
                action = "purchase";
                params.putString("transaction_id", order.getOrderNo());
                params.putDouble("value", order.getOrderTotal().doubleValue());
                params.putDouble("tax", order.getTaxTotal().doubleValue());
                params.putDouble("shipping", order.getShippingTotal().doubleValue());
                params.putString("currency", "USD");
                if (order.getCouponItems() != null && order.getCouponItems().size() > 0)
                    params.putString("coupon", order.getCouponItems().get(0).getCode());
                // The order discount, the gift flag and the order-level coupon ID all come from
                // the saved basket, not from the order.
                if(basket.getFirstOrderPriceAdjustment()!=null){
                    params.putDouble("Order_discount_amount", basket.getFirstOrderPriceAdjustment().getPrice().doubleValue());
                }
                params.putString("Shipping_method_order", basket.getBasketShippingMethods());
                // "Yes" if any basket line is flagged as a gift. The same value is sent under two
                // keys.
                String isGift="No";
                for(ProductItem productItem : basket.getProductItems()){
                    if(Boolean.TRUE.equals(productItem.getGift())){
                        isGift="Yes";
                        break;
                    }
                }
                params.putString("Order_is_a_gift", isGift);
                params.putString("c_product_is_gift", isGift);
                if(basket.getFirstCouponItem()!=null){
                    params.putString("Coupon_promotion_id_order", basket.getFirstCouponItem().getCode());
                }
                // The Branch purchase event is sent before the Firebase one, so an exception in
                // the Branch step also stops the Firebase purchase event.
                logBranchCommerceEvent(order, BRANCH_STANDARD_EVENT.PURCHASE.getName(), CommerceEventType.PURCHASE_ORDER_CONFIRMATION);
            } else if(commerceEventType.getStep() == step5.getStep()) {
                action = "add_payment_info";
                double value = order.getOrderTotal().doubleValue();
                String paymentMethod;
                // Instrument IDs 1 and 4 have their own labels, 3 is always "GIFT CARD", and any
                // other ID is reported as credit card. For IDs 1, 4 and the default, the label
                // gets a "GIFT CARD & " prefix when the order has gift cards, so ID 7 with one
                // gift card gives "GIFT CARD & CREDIT CARD".
                switch (paymentInstrumentId) {
                    case 1:
                        paymentMethod = order.getGiftCards().size() > 0 ? "GIFT CARD & KLARNA" : "KLARNA";
                        break;
                    case 3:
                        paymentMethod = "GIFT CARD";
                        break;
                    case 4:
                        paymentMethod = order.getGiftCards().size() > 0 ? "GIFT CARD & PAYPAL" : "PAYPAL";
                        break;
                    default:
                        paymentMethod = order.getGiftCards().size() > 0 ? "GIFT CARD & CREDIT CARD" : "CREDIT CARD";
                        break;
                }
                // Cart Total (value)
                params.putString("currency", "USD");
                params.putDouble("value", value);
                // Promo Codes(s) (coupon)
                if(basket.getCouponItems()!=null && basket.getCouponItems().size()>0) {
                    params.putString("coupon",
                            basket.getCouponItems().get(0).getCode());
                }
                // Payment Method (payment_type)
                params.putString("payment_type", paymentMethod);
            } else{
                // Every step other than 5 and 7 lands here, including types that are not checkout
                // steps.
                action = "begin_checkout";
                params.putString("currency", "USD");
                if(basket.getCouponItems()!= null && basket.getCouponItems().size()>0) {
                    params.putString("coupon", basket.getCouponItems().get(0).getCode());
                }
                logBranchCommerceEvent(order, BRANCH_STANDARD_EVENT.INITIATE_PURCHASE.getName(), CommerceEventType.CHECKOUT_STEP_3_ENTERED_SHIPPING_DETAILS);
            }

            logEvent(action, params);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * item_list_id is the list name plus "_01", so "Deals" becomes "Deals_01". With a null name,
     * only the items are sent.
     */
    private Bundle getCommerceListParams(String listName, ArrayList<Parcelable> items) {
        Bundle params = new Bundle();
        if (listName != null) {
            params.putString("currency",
                    "USD");
            params.putString("item_list_id",
                    listName + "_01");
            params.putString("item_list_name", listName);
        }
        params.putParcelableArray("items", items.toArray(new Parcelable[]{}));

        return params;
    }

    /**
     * Used when no position or stock quantity is known: index becomes 1 and quantityLimit 0.
     */
    private Bundle getCommerceItemParams(Product product) {
        return getCommerceItemParams(product, null, 0);
    }

    /**
     * Builds one Firebase item from a catalog product, keeping the price as the promo or regular
     * price string rather than a number. The extra fields from getItemScoopedParameters are merged
     * in. A NullPointerException there keeps the basic fields, while any other failure, such as an
     * unparseable review count, returns an empty Bundle for the whole item.
     */
    private Bundle getCommerceItemParams(Product product, Integer position, int quantityLimit) {
        try {
            Bundle params = new Bundle();

            String productPrice;
            if (product.getcPromoPrice() != null)
                productPrice = product.getcPromoPrice();
            else
                productPrice = product.getcRegPrice();

            // Product SKU (item_id)
            params.putString("item_id", product.getId());
            // Product Name (item_name)
            params.putString("item_name", product.getName());
            // Primary Category (item_category)
            params.putString("item_category",
                    product.getPrimaryCategoryId() != null ?
                            product.getPrimaryCategoryId() : null);
            // Brand (item_brand)
            params.putString("item_brand", product.getBrand() != null ?
                    product.getBrand() : null);
            // Product Variant (Color) (item_variant)
            params.putString("item_variant", product.getColorStyle());
            // Price (price)
            params.putString("price", productPrice);
            // Position (index)
            params.putInt("index", position != null ? position :  1);

            // Only NullPointerException is caught here; other exceptions reach the outer catch.
            try {
                params.putAll(getItemScoopedParameters(product, quantityLimit));
            } catch(NullPointerException e)  {
                Timber.e(e);
            }

            return params;
        } catch (Exception ex) {
            Timber.e(ex);
            return new Bundle();
        }
    }

    /**
     * Adds product details, set membership, review data and the stock and shipping fields for one
     * product. Stock statuses have three states: null when unknown, otherwise "In Stock" or "Out
     * of Stock". For non-master products, shipping stock comes from the sales channel and
     * fulfilment flags, and pickup stock from quantityLimit compared with limitedStockThreshold.
     */
    private Bundle getItemScoopedParameters(Product product, int quantityLimit) {
        Bundle params = new Bundle();

        String badges = null;
        badges = (product.getBadges() != null && !product.getBadges().isEmpty()) ?
                product.getBadges() : null;

        String color = null;
        color = (product.getColorStyle() != null) ? product.getColorStyle() : null;

        String prodType = null;
        prodType = (product.getcProdType() != null) ?
                String.valueOf(product.getcProdType()) : null;

        String masterOrSimple = product.isMaster() ? "Master" : "Simple";

        String couponCode = null;
        couponCode = (product.getcApprocahingDiscountCouponCode() != null) ?
                product.getcApprocahingDiscountCouponCode() : null;

        String shopDesc = null;
        shopDesc = (product.getcUnitDescription() != null) ?
                product.getcUnitDescription() : null;

        String inProject = null;
        // Null when the flag is unknown, otherwise "Yes" or "No".
        inProject = (product.getcIsProject() != null) ? (product.getcIsProject() ? "Yes" : "No") : null;

        // The strings "0" and "null" count as 0. Other text is parsed, so "12" gives 12, and
        // non-numeric text throws NumberFormatException, which the caller turns into an empty
        // item.
        int reviewCount = 0;
        reviewCount = (product.getcBvReviewCount() != null && !product.getcBvReviewCount().equals("0") && !product.getcBvReviewCount().equals("null")) ?
                Integer.parseInt(product.getcBvReviewCount()) : 0;

        // Product Shopping Description
        params.putString("c_product_shop_desc", shopDesc);
        // Product Badging
        params.putString("c_product_badging", badges);
        // Product Variant (Color)
        params.putString("c_product_color", color);
        // Product Type
        params.putString("c_product_type", prodType);
        // Product is Master or Simple
        params.putString("c_product_master_or_simple", masterOrSimple);
        // is gift
        params.putString("c_product_is_gift", "No");
        // Coupon Code Applicable
        params.putString("c_product_coupon_id", couponCode);
        //SKU Sets
        params.putString("c_product_set_skus", product.getId());
        // Product is in a saved project
        params.putString("c_product_set_in_project", inProject);


        // Any variants mark the product as a set; an empty or null list marks it as individual.
        if(product.getVariants()!=null && product.getVariants().size()>0){
            params.putString("c_product_set_or_indv", "set");
            params.putString("c_product_part_of_set", "Yes");
        } else{
            params.putString("c_product_set_or_indv", "indv");
            params.putString("c_product_part_of_set", "No");
        }
        // BV Review Count
        params.putInt("c_product_review_count", reviewCount);
        // The rating is sent only when present, as a double taken from its float value.
        if (product.getcBvAverageRating() != null) {
            // BV Review Avg (c_product_rating)
            params.putDouble("c_product_rating",
                    product.getcBvAverageRating().floatValue());
        }
        
        String stockStatusInStore = null;
        String stockStatusWeb = null;
        String shippingMethod = null;
        Boolean stockInStore = null;
        Boolean stockWeb = null;

        // update limited stock threshold variable
        limitedStockThreshold = PreferencesManager.getInstance().getInt("LIMITED_STOCK_QUANTITY_VALUE",1);

        // master products carry no stock status or shipping method of their own
        if(!product.isMaster()) {
            // Pickup starts as out of stock, so a non-master product that matches no pickup rule
            // reports "Out of Stock" rather than null. The threshold used below was just read from
            // preferences, with 1 as the default when the key is absent.
            stockInStore = false;
            // The first matching rule decides shipping stock. Stock with ship-from-store, a
            // ship-to-store value with ship-to-home, a channel other than "W" or "S" with
            // ship-to-home, and channel "W" with neither pickup nor ship-from-store all give "In
            // Stock" with "Ship". Channel "S" without ship-from-store, or no match at all, gives
            // out of stock and no method. For example, channel "W", ATS 0, no pickup, no
            // ship-from-store and a null ship-to-store value reaches the fifth rule. The sales
            // channel must not be null once the first rule fails.
            if(product.getATS() > 0 && product.getShipFromStore()){
                stockWeb= true;
                shippingMethod="Ship";
            } else if(product.getSalesChannel().equals("S") && !product.getShipFromStore()){
                stockWeb= false;
                shippingMethod=null;
            }else if(product.getcShipToStore()!= null && product.isShipToHome()){
                stockWeb= true;
                shippingMethod="Ship";
            } else if(!product.getSalesChannel().equals("W") &&
                    !product.getSalesChannel().equals("S") &&
                    !product.getShipFromStore() && product.isShipToHome()) {
                stockWeb= true;
                shippingMethod="Ship";
            } else if(product.getSalesChannel().equals("W") && !product.getAvailableForInStorePickup()
                    && !product.getShipFromStore()) {
                stockWeb= true;
                shippingMethod="Ship";
            } else{
                stockWeb= false;
                shippingMethod=null;
            }
            // Pickup rules run after the shipping rules and can replace the method. With threshold
            // 1, quantityLimit 5 on a product available for store pickup gives "In Stock" and
            // "Pick-up". A limit of -1 gives a null status, and 1 gives "Out of Stock" while
            // keeping the shipping method. A limit of 0 is decided by the channel "S" rule, which
            // needs a ship-to-store value and no ship-to-home.
            if(product.getAvailableForInStorePickup() && quantityLimit > 0
                    && quantityLimit>limitedStockThreshold) {
                stockInStore= true;
                shippingMethod="Pick-up";
            }else if(quantityLimit == -1) {
                stockInStore= null;
            } else if(quantityLimit > 0 && quantityLimit <= limitedStockThreshold) {
                stockInStore= false;
            } else if(product.getSalesChannel().equals("S") && product.getcShipToStore()!=null
                    && !product.isShipToHome()) {
                stockInStore= true;
                shippingMethod="Pick-up";
            }
        }

        // the product's own shipping method, when set, overrides the computed one
        if(product.getShippingMethod()!=null) {
            // Master products also reach this, so a master with its own method can still report a
            // shipping method and pickup stock.
            shippingMethod = product.getShippingMethod();
            // Either a "Pick-up" method or BOPIS availability forces pickup to "In Stock", even
            // when the rules above set it to out of stock or unknown.
            if(shippingMethod.equals("Pick-up")) stockInStore=true;
            if(product.getBopisAvailable()) stockInStore=true;
        }

        // Booleans become the reported text here; a null Boolean stays null.
        stockStatusWeb = stockWeb==null ? null : (stockWeb ? "In Stock" : "Out of Stock");
        params.putString("c_product_stock_status_shipping", stockStatusWeb);

        stockStatusInStore = stockInStore==null ? null : (stockInStore ? "In Stock" : "Out of Stock");
        params.putString("c_product_stock_status_pickup", stockStatusInStore);

        params.putString("c_product_shipping_method", shippingMethod);
        return params;
    }

    /**
     * Builds one Firebase item from a basket line with a numeric price: the price after order
     * discount when present, else the line price, and no price field when both are null. Shipment
     * ID "me" with a from-store ID of null or "me" means shipping; "me" with any other from-store
     * ID, or any other shipment ID, means pickup. Only one status is set to "In Stock" and the
     * other stays null. A null shipment ID leaves both statuses and the method null. Any
     * exception, for example from a null quantity, returns an empty Bundle.
     */
    private Bundle getCommerceItemParams(ProductItem product, Integer index) {
        try {
            Bundle params = new Bundle();

            BigDecimal price = product.getPriceAfterOrderDiscount() != null ?
                    product.getPriceAfterOrderDiscount() : product.getPrice();
            // Product SKU (item_id)
            params.putString("item_id", product.getProductId());
            // Product Name (item_name)
            params.putString("item_name", product.getProductName());
            // Product Price (price)
            if(price != null)
                params.putDouble("price", price.doubleValue());

            // Product Quantity (quantity)
            params.putInt("quantity",
                    product.getQuantity().intValue());
            // index is left out when null, whereas the catalog overload defaults it to 1.
            if(index!=null) {
                params.putInt("index", index);
            }

            Boolean isAvailableForShipping = null;
            Boolean isAvailableForPickUp = null;

            String shippingMethod = null;
            if(product.getShipmentId()!=null) {
                if(product.getShipmentId().equals("me")){
                    if(product.getcFromStoreId()==null) {
                        isAvailableForShipping= true;
                    }else if(!product.getcFromStoreId().equals("me")) {
                        isAvailableForPickUp=true;
                    }else{
                        isAvailableForShipping=true;
                    }
                } else{
                    isAvailableForPickUp=true;
                }
            }
            if(isAvailableForShipping!=null && isAvailableForShipping) {
                shippingMethod = "Ship";
            }  else if(isAvailableForPickUp!=null && isAvailableForPickUp) {
                shippingMethod = "Pick-up";
            }

            // Product SKU - Set
            params.putString("c_product_set_skus", product.getProductId());
            // is gift
            params.putString("c_product_is_gift", product.getGift() != null ?
                    (product.getGift()  ? "Yes" : "No" ): null);
            // Pickup stock status
            params.putString("c_product_stock_status_pickup",
                    isAvailableForPickUp==null ? null : (isAvailableForPickUp ? "In Stock" : "Out of Stock") );
            // Shipping stock status
            params.putString("c_product_stock_status_shipping",
                    isAvailableForShipping==null ? null : (isAvailableForShipping ? "In Stock" : "Out of Stock"));
            // Shipping Method
            params.putString("c_product_shipping_method", shippingMethod);
            return params;
        } catch (Exception ex) {
            Timber.e(ex);
            return new Bundle();
        }
    }

    /**
     * Shared base for screen views and checkout events. Logged-in fields are added when a shop
     * customer object exists, which is a different test from the isSignedIn check used by the
     * user-property code. Cart fields come from the saved basket, or are zeros and nulls when
     * there is none. Store fields are added only when stored locations load.
     */
    private Bundle getScreenViewParams() {
        Bundle params = new Bundle();
        if(AccountManager.getInstance().getShopCustomer() != null) {
            // User ID (customer_id)
            params.putString("customer_id", AccountManager.getInstance().getShopCustomerId());
            // Logged in Status (logged_in_status)
            params.putString("logged_in_status", "Logged In");
            // Customer Valid ID (Loyalty Number) (customer_valid_id)
            params.putString("customer_valid_id", SmilesManager.getInstance().getUserRewardId());
            // Registered Customer Type (registered_customer_type)
            params.putString("registered_customer_type", registeredCustomerType);
        } else {
            // Logged in Status (logged_in_status)
            params.putString("logged_in_status", "Not Logged In");
        }
        if(OCAPIManager.getInstance() != null && OCAPIManager.getInstance().getSavedBasket() != null) {
            // Cart Item Count (cart_size)
            params.putInt("cart_size", OCAPIManager.getInstance().getSavedBasket().getItemCount() != 0 ? OCAPIManager.getInstance().getSavedBasket().getItemCount() : 0);
            // Cart Total (cart_value)
            params.putDouble("cart_value", OCAPIManager.getInstance().getSavedBasket().getOrderTotal().doubleValue() > 0 ? OCAPIManager.getInstance().getSavedBasket().getOrderTotal().doubleValue() : 0);

            String skusInCart = null;
            skusInCart = !OCAPIManager.getInstance().getSavedBasket().getSkusInBasket().isEmpty() ?
                    OCAPIManager.getInstance().getSavedBasket().getSkusInBasket() : null;
            // Basket SKUs (skus_in_cart)
            params.putString("skus_in_cart", skusInCart);

            String deliveryMethods = null;
            deliveryMethods = !OCAPIManager.getInstance().getSavedBasket().getBasketShippingMethods().isEmpty() ?
                    OCAPIManager.getInstance().getSavedBasket().getBasketShippingMethods() : null;
            // Basket Logistics method(s) (cart_delivery_methods)
            params.putString("cart_delivery_methods",deliveryMethods);
        } else {
            // Cart Item Count (cart_size)
            params.putInt("cart_size", 0);
            // Cart Total (cart_value)
            params.putDouble("cart_value", 0);
            // Basket SKUs (skus_in_cart)
            params.putString("skus_in_cart", null);
            // Basket Logistics method(s) (cart_delivery_methods)
            params.putString("cart_delivery_methods", null);
        }
        // Customer Order Count
        params.putString("customer_order_count",
                String.valueOf(customerOrdersThisSession));
        // Customer Total
        params.putString("customer_total",
                String.valueOf(customerOrderTotalThisSession));
        // Preferred and closest store
        if (PreferencesManager.getInstance().contains("MY_STORE")) {
            Location preferredStore = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
            if (preferredStore != null) {
                // Preferred Store ID (preferred_store_ID)
                // Preferred Store Name (preferred_store_name)
                params.putString(
                        "preferred_store_ID",
                        preferredStore.getClientkey());
                params.putString(
                        "preferred_store_name",
                        getStoreName(preferredStore));
            }
        }
        if (PreferencesManager.getInstance().contains("CLOSEST_STORE")) {
            Location closestStore = PreferencesManager.getInstance().getObject("CLOSEST_STORE", Location.class);
            if (closestStore != null) {
                // Closest Store ID (closest_store_ID)
                // Closest Store Name (closest_store_name)
                params.putString(
                        "closest_store_ID",
                        closestStore.getClientkey());
                params.putString(
                        "closest_store_name",
                        getStoreName(closestStore));
            }
        }

        return params;
    }

    /**
     * Uses the second address line when it has text; otherwise it formats "address1 city, state".
     * If all three parts are empty, the result " , " trims to "," and an empty name is returned.
     * Null parts are written as the text "null".
     */
    private String getStoreName(Location location) {
        String storeName = "";
        if (location.getAddress2() != null && !location.getAddress2().isEmpty())
            storeName = location.getAddress2();
        else {
            storeName = String.format("%s %s, %s", location.getAddress1(), location.getCity(), location.getState());
            if (storeName.trim().equals(","))
                storeName = "";
        }
        return storeName;
    }

    /**
     * Fallback page type by simple class name; any name not listed gives DEFAULT.
     */
    private PageType getPageTypeForFragment(String fragmentName) {
        switch (fragmentName) {
            case "DealsCategoryFragment":
            case "DealsAdFragment":
            case "DealsFragment":
                return PageType.WEEKLY_AD;
            case "HomeFragment":
                return PageType.HOME;
            case "CheckoutConfirmationFragment":
                return PageType.CHECKOUT;
            case "CouponsAllCouponsFragment":
            case "CouponsBossDetailFragment":
            case "CouponsFragment":
            case "CouponsDetailFragment":
            case "CouponsSavedCouponsFragment":
            case "SmilesCouponFragment":
            case "CouponsDetailPagerFragment":
            case "CouponSettingsFragment":
                return PageType.COUPONS;
            case "ShoppingBagFragment":
                return PageType.CART;
            case "LocatorDetailFragment":
            case "LocatorFindStoreFragment":
            case "LocatorFragment":
                return PageType.STORES;
            case "MyAccountAddressesFormFragment":
            case "MyAccountAddressesFragment":
            case "MyAccountComingSoonFragment":
            case "MyAccountContactInfoFragment":
            case "MyAccountFragment":
            case "MyAccountOrderDetailsFragment":
            case "MyAccountOrdersFragment":
            case "MyAccountPreferencesFragment":
            case "MyAccountSavedCardsFormFragment":
            case "MyAccountSavedCardsFragment":
                return PageType.ACCOUNT;
            case "HelpCenterContentFragment":
            case "HelpCenterFAQFragment":
            case "HelpCenterFragment":
            case "HelpCenterGiftCardFragment":
            case "ProductsExclusionsFragment":
                return PageType.INFORMATION;
        }
        return PageType.DEFAULT;
    }

    /**
     * Fallback screen names. Classes not listed get a name derived from the class name itself.
     */
    private String getScreenNameForFragment(String fragmentName) {
        String screenName = "";
        switch (fragmentName) {
            case "CouponsAllCouponsFragment":
                screenName = "All Coupons";
                break;
            case "CouponsBossDetailFragment":
                screenName = "Boss Coupon Detail";
                break;
            case "CouponsDetailFragment":
                screenName = "Coupon Detail";
                break;
            case "CouponsSavedCouponsFragment":
                screenName ="Saved Coupons";
                break;
            case "BarcodeFragment":
                screenName = "Barcode Scanner";
                break;
            case "CouponsDetailPagerFragment":
                screenName ="Coupon Detail Pager";
                break;
            case "CouponSettingsFragment":
                screenName ="Coupon Settings";
                break;
            case "DealsCategoryFragment":
                screenName = "Weekly Ad Category";
                break;
            case "DealsAdFragment":
                screenName = "Weekly Ad Detail";
                break;
            case "DealsFragment":
                screenName = "Weekly Ad";
                break;
            case "LocatorFragment":
                screenName = "Store Locator";
                break;
            case "LocatorDetailFragment":
                screenName = "Store Detail";
                break;
            case "LocatorFindStoreFragment":
                screenName = "Find Store";
                break;
            case "MenuGiftCardsFragment":
                screenName = "Gift Cards";
                break;
            case "MyAccountComingSoonFragment":
                screenName = "My Account Password";
                break;
            case "SmilesRewardDetailsPagerFragment":
                screenName = "Smiles Reward Details";
                break;
            case "FedExAddressFragment":
                screenName = "Fed Ex Address Validation";
                break;
            case "WebViewFragment":
                screenName = "Web View";
                break;
            default:
                // Every "Fragment" in the name is removed, and a space is put only between a
                // lowercase letter and the uppercase letter after it. So "ShoppingBagFragment"
                // becomes "Shopping Bag" and "HelpCenterFAQFragment" becomes "Help Center FAQ".
                screenName =  fragmentName.replace("Fragment", "").replaceAll("([a-z])([A-Z])", "$1 $2");
                break;
        }
         return screenName;
    }

    /**
     * Generic public event with a category, an action and an optional label. It goes through the
     * default-parameter merge but skips the debug log line of the private logEvent.
     */
    public void logEvent(String event, String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("event_category", category);
        params.putString("event_action", action);
        if(label != null)
            params.putString("event_label", label);
        firebaseAnalytics.logEvent(event, withDefaultEventParameters(params));
    }

    /**
     * Logs navigation_headernav with the SKUs in the saved basket: an empty string when there is
     * no basket, and null when the basket has no SKUs. OCAPIManager.getInstance must return an
     * instance here.
     */
    public void logHeaderEvent( String label) {
        Bundle params = new Bundle();
        params.putString("event_category", "Navigation");
        params.putString("event_action", "Header Nav");
        params.putString("event_label", label);

        String skusInCart = "";
        if(OCAPIManager.getInstance().getSavedBasket() != null){
             skusInCart = (!OCAPIManager.getInstance().getSavedBasket().getSkusInBasket().isEmpty()) ? OCAPIManager.getInstance().getSavedBasket().getSkusInBasket() : null;
        }
        params.putString("skus_in_cart",skusInCart);

        firebaseAnalytics.logEvent("navigation_headernav", withDefaultEventParameters(params));
    }

    /**
     * Every internal Firebase event passes through here: first a debug log line, then the merge
     * with the default parameters.
     */
    private void logEvent(String event, Bundle params) {
        Timber.d("Analytic event = %s, params = %s", event, params);
        firebaseAnalytics.logEvent(event, withDefaultEventParameters(params));
    }

    /**
     * The served firebase-analytics (17.4.0) has no setDefaultEventParameters, so the defaults are
     * kept here and every event sent through this manager carries them under its own parameters.
     */
    private void setDefaultEventParameters(Bundle params) {
        defaultEventParameters = params;
    }

    /**
     * Returns params unchanged when there are no defaults. Otherwise it returns a copy of the
     * defaults with params written over it, so event values win on shared keys: a default
     * cart_value of 20.0 and an event cart_value of 25.0 sends 25.0.
     */
    private Bundle withDefaultEventParameters(Bundle params) {
        if (defaultEventParameters == null) {
            return params;
        }
        Bundle merged = new Bundle(defaultEventParameters);
        if (params != null) {
            merged.putAll(params);
        }
        return merged;
    }

    /**
     * Returns 0 for text that does not parse as a number, so "abc" gives 0.0 and "3.5" gives 3.5.
     */
    private double parseDouble(String price) {
        double value = 0f;
        try {
            value = Double.parseDouble(price);
        }catch (NumberFormatException ex) {
            value = 0f;
        }
        return value;
    }

    /**
     * Turns a product into a Branch content item through its commerce product for the given type
     * and BranchUtil.
     */
    private BranchUniversalObject getBranchObjectForProduct(Product product, CommerceEventType type) {
        AnalyticsProduct p = product.getCommerceProduct(type);
        return BranchUtil.createBranchUniversalObjectFromMProduct(p, null);
    }

    /**
     * Logs a Branch event under the given action name with a single content item.
     */
    private void logBranchCommerceEvent(String action, CommerceEventType type, Product product) {
        BranchUniversalObject obj = getBranchObjectForProduct(product, type);

        new BranchEvent(action)
                .addContentItems(obj)
                .logEvent(context);
    }

    /**
     * Logs one Branch VIEW_ITEMS event carrying three products, each converted with the
     * product-view type.
     */
    private void logBranchEvent(Product par1, Product par2, Product par3) {
        BranchUniversalObject par1Obj = getBranchObjectForProduct(par1, CommerceEventType.PRODUCT_VIEW_DETAIL);
        BranchUniversalObject par2Obj = getBranchObjectForProduct(par2, CommerceEventType.PRODUCT_VIEW_DETAIL);
        BranchUniversalObject par3Obj = getBranchObjectForProduct(par3, CommerceEventType.PRODUCT_VIEW_DETAIL);

        new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEMS)
                .addContentItems(par1Obj, par2Obj, par3Obj)
                .logEvent(context);
    }

    /**
     * Builds a Branch commerce event from the saved basket's lines, not the order's lines, so a
     * saved basket must exist. Shipping, transaction ID, tax and revenue are set from the order
     * only for the purchase type. For other types the order is not read and may be null.
     */
    private void logBranchCommerceEvent(Order order, String action, CommerceEventType type) {
        ArrayList<AnalyticsProduct> products = new ArrayList<>();
        for (ProductItem productItem : OCAPIManager.getInstance().getSavedBasket().getProductItems()) {
            products.add(productItem.getCommerceProduct(type));
        }

        BranchEvent purchaseEvent = new BranchEvent(action);
        if (type.equals(CommerceEventType.PURCHASE_ORDER_CONFIRMATION)) {
            purchaseEvent.setShipping(order.getShippingTotal().doubleValue())   // Shipping total
                    .setTransactionID(order.getOrderNo().toString())         // Order Number
                    .setTax(order.getTaxTotal().doubleValue())               // Tax Total
                    .setRevenue(order.getOrderTotal().doubleValue());        // Order total
        }

        BranchUtil.addProductListToBranchEvent(purchaseEvent, products, null); // Products data
        purchaseEvent.logEvent(context);
    }

    /**
     * Logs BOPIS_widget_curbside_pickup with the event name as event_action and the optional
     * action as event_label. Store IDs, transaction ID and SKUs are sent as given, null included.
     */
    public void trackCurbsideEvent(String eventName, String action, String storeIds, String transactionId, String itemsForBopis, int totalItemsForBopis) {
        Bundle params = new Bundle();
        params.putString("event_category", "curbside_pickup");
        params.putString("event_action", eventName);
        if(action != null)
            params.putString("event_label", action);

        // Curbside pick-up stores
        params.putString("store_IDs", storeIds);
        // Transaction ID (when applicable)
        params.putString("transaction_ID", transactionId);
        // Product SKUs
        params.putString("items_for_BOPIS", itemsForBopis);
        // Total Items for BOPIS
        params.putInt("total_items_for_BOPIS", totalItemsForBopis);

        logEvent("BOPIS_widget_curbside_pickup", params);
    }

    /// Ixleza
    public void trackLoginEventIxleza() {
        // Nothing is sent without a loaded API user. The user's email is passed as the login
        // identifier with the EMAIL method.
        if(AccountManager.getInstance().getApiUser()!=null){
            Ixleza.getInstance().trackLoggedIn(AccountManager.getInstance().getApiUser().getEmail(), LoginMethod.EMAIL);
        }
    }

    public void trackExistingLoggedIn_Ixleza() {
        // Uses the same email lookup, reported as a session that was already signed in.
        if(AccountManager.getInstance().getApiUser()!=null){
            Ixleza.getInstance().trackExistingLoggedIn(AccountManager.getInstance().getApiUser().getEmail());
        }
    }

    public void trackViewItemEvent_Ixleza(Product product){
        // The product ID is passed as both arguments; a null product or ID sends nothing.
        if(product!=null && product.getId()!=null) {
            Ixleza.getInstance().trackViewItem(product.getId(),product.getId());
        }
    }

    /**
     * Reports a category view with the given name and the IDs of parentList in list order.
     * parentList must not be null. A MalformedURLException is logged, and null is passed in place
     * of the URL.
     */
    public void trackViewCategory_ixleza(List<Category> parentList, String categoryName) {
        URL url = null;
        try{
            url = new URL("https://www.shop.example/");
        }
        catch (MalformedURLException ex){
            Timber.e(ex);
        }
        String catId = null;
        List<String> catIds = new ArrayList<>();
        for(Category category : parentList){
            catId=category.getId();
            catIds.add(catId);
        }
        Ixleza.getInstance().trackViewCategory(new ProductCategory(categoryName,url,catIds));
    }

    public void trackEmptyCart() {
        Ixleza.getInstance().trackEmptyCart();
    }

    public void trackAddToCart(Product product) {
        // Only the product ID is sent; a null product sends nothing.
        if(product!=null) {
            Ixleza.getInstance().trackAddToCart(product.getId());
        }
    }

    /**
     * Rebuilds an order for the Ixleza SDK: an invoice from the order totals in USD, a customer
     * from the email and billing phone, one product per order line, and every coupon code, while
     * the Firebase events send only the first. A missing order number, email or phone becomes an
     * empty string, but the totals, customer info and billing address must be present.
     */
    public void trackPurchaseEvent_ixleZa(Order order) {
        Double restTotal = order.getOrderTotal().doubleValue();
        Double restTax = order.getTaxTotal().doubleValue();
        Double restShipping = order.getShippingTotal().doubleValue();
        Double restDiscounts = order.getDiscount().doubleValue();

        Invoice invoice =  new Invoice(restTotal, restTax, restShipping, restDiscounts, Currency.USD);
        String orderId=order.getOrderNo()==null ? "" : order.getOrderNo();
        String userId = order.getCustomerInfo().getEmail()==null ? "" : order.getCustomerInfo().getEmail();
        String userPhone = order.getBillingAddress().getPhone()==null ? "" : order.getBillingAddress().getPhone();

        Customer customer = new Customer(userId, userPhone);
        List<co.ixleza.sdk.Product> products = new ArrayList<>();
        List<String> couponCodes = new ArrayList<>();
        // The payment ID is the method ID of the first payment instrument, or an empty string when
        // the list or its first entry is null.
        String paymentId=order.getPaymentInstruments()==null || order.getPaymentInstruments().get(0)==null ? "" : order.getPaymentInstruments().get(0).getPaymentMethodId();
        if(order.getProductItems()!=null && order.getProductItems().size()>0){
            for(ProductItem productItem : order.getProductItems()) {
                // Lines are matched against products cached in CheckoutFragment.productHashMap. A
                // cached variant is reported under its master ID, or an empty string when it has
                // no master; any other line uses its own product ID for both IDs.
                Product product = CheckoutFragment.productHashMap.get(productItem.getProductId());
                if(product != null && product.isVariant()) {
                    products.add(new co.ixleza.sdk.Product( product.getMaster()==null ? "" : product.getMaster().getMasterId(), productItem.getProductId(), productItem.getPrice().doubleValue(), productItem.getQuantity().longValue()));
                }else {
                    products.add(new co.ixleza.sdk.Product( productItem.getProductId(), productItem.getProductId(), productItem.getPrice().doubleValue(), productItem.getQuantity().longValue()));
                }
            }
        }
        if(order.getCouponItems()!=null && order.getCouponItems().size()>0){
            for(CouponItem couponItem : order.getCouponItems()) {
                couponCodes.add(couponItem.getCode());
            }
        }
        co.ixleza.sdk.Order ixleZaOrder = new co.ixleza.sdk.Order(orderId, invoice,paymentId, products, customer, couponCodes, "purchase");

        Ixleza.getInstance().trackPurchase(ixleZaOrder);
    }

    public void trackSKU_ixleza(String skuType, String skuSet) {
        // The same SKU is sent as both the vendor and the reference SKU; a null set sends nothing.
        if(skuSet!=null){
            String vendorSku = skuSet;
            String referenceSku = skuSet;
            Ixleza.getInstance().trackSelectSku(vendorSku,referenceSku);
        }
    }

    public void  trackViewSearch_ixleza(Object[] prodList) {
        // Sends only when Constants.SEARCH_TERM has text and there are results. IDs come from
        // ProductSearchHit objects, or from search Result objects read through
        // ConstructorSearchManager. Any other type is skipped, so the ID list can be shorter than
        // prodList.
        if(!Constants.SEARCH_TERM.isEmpty()) {
            URL url = null;
            try {
                url = new URL("https://www.shop.example/");
            } catch (MalformedURLException ex) {
                Timber.e(ex);
            }
            if (prodList != null && prodList.length > 0) {
                ArrayList<String> prodIds = new ArrayList<>();
                for (Object prodObj : prodList) {
                    if (prodObj instanceof ProductSearchHit) {
                        ProductSearchHit productSearchHit = (ProductSearchHit) prodObj;
                        prodIds.add(productSearchHit.getProductId());
                    } else if (prodObj instanceof Result) {
                        prodIds.add(ConstructorSearchManager.getProductIDFromMeta((Result) prodObj));
                    }
                }
                Ixleza.getInstance().trackViewSearch(new ProductCategory(Constants.SEARCH_TERM, url,
                        prodIds));
            }
        }
    }

    /**
     * Each screen method from here to the bag screen builds the same fixed URL, logs a
     * MalformedURLException and passes null if building fails, and differs only in the ScreenType
     * it reports.
     */
    public void trackHomeScreen_ixleza() {
        URL url = null;
        try{
            url = new URL("https://www.shop.example/");
        }
        catch (MalformedURLException ex){
            Timber.e(ex);
        }
        Ixleza.getInstance().trackScreenView(url, ScreenType.HOME);
    }

    public void trackSearchScreen_ixleza() {
        URL url = null;
        try{
            url = new URL("https://www.shop.example/");
        }
        catch (MalformedURLException ex){
            Timber.e(ex);
        }
        Ixleza.getInstance().trackScreenView(url, ScreenType.SEARCH);
    }

    public void trackCheckoutScreen_ixleza() {
        URL url = null;
        try{
            url = new URL("https://www.shop.example/");
        }
        catch (MalformedURLException ex){
            Timber.e(ex);
        }
        Ixleza.getInstance().trackScreenView(url, ScreenType.CHECKOUT);
    }

    public void trackCategoryScreen_ixleza() {
        URL url = null;
        try{
            url = new URL("https://www.shop.example/");
        }
        catch (MalformedURLException ex){
            Timber.e(ex);
        }
        Ixleza.getInstance().trackScreenView(url, ScreenType.CATEGORY);
    }

    public void trackProductScreen_ixleza() {
        URL url = null;
        try{
            url = new URL("https://www.shop.example/");
        }
        catch (MalformedURLException ex){
            Timber.e(ex);
        }
        Ixleza.getInstance().trackScreenView(url, ScreenType.PRODUCT);
    }

    public void trackBagScreen_ixleza() {
        URL url = null;
        try{
            url = new URL("https://www.shop.example/");
        }
        catch (MalformedURLException ex){
            Timber.e(ex);
        }
        Ixleza.getInstance().trackScreenView(url, ScreenType.CART);
    }


    /**
     * Logs inventory_article_issue with the class and function labels and the session and user
     * values from Constants. product_uom is added only when an article number is given, and
     * event_name repeats the event name inside the parameters.
     */
    public void trackArticleIssue(String classNameType, String articleNumber, String functionType) {
        Bundle bundle = new Bundle();
        bundle.putString("class", classNameType);
        if(articleNumber != null) bundle.putString("product_uom", articleNumber);
        bundle.putString("function", functionType);
        bundle.putString("QMsessionCookie", Constants.SESSION_COOKIE);
        bundle.putString("QMUserString", Constants.USER_COOKIE);
        bundle.putString("event_name", "inventory_article_issue");
        logEvent("inventory_article_issue", bundle);
    }

    /**
     * Sends the same parameters as trackMultiPaymentIssue_2 apart from the event name. The OS type
     * and app version are fixed literals, not read from the build.
     */
    public void trackMultiPaymentIssue_1() {
        Bundle bundle = new Bundle();
        bundle.putString("QMsessionCookie", Constants.SESSION_COOKIE);
        bundle.putString("QMUserString", Constants.USER_COOKIE);
        bundle.putString("OS_type", "Android");
        bundle.putString("App_version", "8.0.6");
        bundle.putString("event_name", "double_payment_error_1");
        logEvent("double_payment_error_1", bundle);
    }

    public void trackMultiPaymentIssue_2() {
        Bundle bundle = new Bundle();
        bundle.putString("QMsessionCookie", Constants.SESSION_COOKIE);
        bundle.putString("QMUserString", Constants.USER_COOKIE);
        bundle.putString("OS_type", "Android");
        bundle.putString("App_version", "8.0.6");
        bundle.putString("event_name", "double_payment_error_2");
        logEvent("double_payment_error_2", bundle);
    }

    /**
     * Logs shipping_error with the shipment method ID and name as given, plus the same session,
     * user, OS and app version fields as the payment issue events.
     */
    public void trackShipmentValidationError(String shipmentId, String shipmentMethod) {
        Bundle bundle = new Bundle();
        bundle.putString("QMsessionCookie", Constants.SESSION_COOKIE);
        bundle.putString("QMUserString", Constants.USER_COOKIE);
        bundle.putString("App_version", "8.0.6");
        bundle.putString("OS_type", "Android");
        bundle.putString("shipment_method_id", shipmentId);
        bundle.putString("shipment_method", shipmentMethod);
        bundle.putString("event_name", "shipping_error");
        logEvent("shipping_error", bundle);
    }

    /**
     * These account events differ only in event name and action text; logout is sent under the
     * name account_log_out.
     */
    public void trackSignUpEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "account");
        bundle.putString("event_action", "sign_up");
        logEvent("sign_up", bundle);
    }
    public void trackLoginEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "account");
        bundle.putString("event_action", "login");
        logEvent("login", bundle);
    }

    public void trackLogOutEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "account");
        bundle.putString("event_action", "logout");
        logEvent("account_log_out", bundle);
    }

    /**
     * The promo code label goes in event_label, and no event_action is set.
     */
    public void trackRemovePromoCodeEvent(String label) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "checkout");
        bundle.putString("event_label", label);
        logEvent("checkout_remove_promo_code", bundle);
    }

    public void trackForgotPassword() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "account");
        bundle.putString("event_action", "forgot password");
        logEvent("account_forgot_password", bundle);
    }

    public void trackEmailSubscribe() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "email");
        logEvent("email_subscribe", bundle);
    }

    /**
     * A null category or action is left out of the bundle instead of being sent as null; the
     * overload below does the same for the label.
     */
    public void trackNonEcomEvents(String eventName, String category, String action) {
        Bundle bundle = new Bundle();
        if (category != null)
            bundle.putString("event_category", category);
        if (action != null)
            bundle.putString("event_action", action);
        logEvent(eventName, bundle);
    }

    public void trackNonEcomEvents(String eventName, String category, String action, String label) {
        Bundle bundle = new Bundle();
        if (category != null)
            bundle.putString("event_category", category);
        if (action != null)
            bundle.putString("event_action", action);
        if (label != null)
            bundle.putString("event_label", label);
        logEvent(eventName, bundle);
    }

    /**
     * The promotion ID is the banner ID's toString. creative_name is the first asset's name, or
     * null when there are no assets, and getAssets must not be null. The banner location is sent
     * as both creative_slot and location_id.
     */
    public void trackPromotionalBannerClick(Banner banner) {
        Bundle bundle = new Bundle();
        bundle.putString(
                "promotion_id",
                banner.getId() == null ? null : banner.getId().toString());
        bundle.putString(
                "promotion_name",
                banner.getName() == null ? null : banner.getName());
        bundle.putString(
                "creative_name",
                banner.getAssets().size() > 0 ? banner.getAssets().get(0).getName() : null);
        bundle.putString(
                "creative_slot",
                (banner.getLocation() == null) ? null : banner.getLocation());
        bundle.putString(
                "location_id",
                (banner.getLocation() != null) ? banner.getLocation() : null);
        logEvent("select_promotion", bundle);
    }

    /**
     * Uses the same field mapping as the Banner overload, for checkout banners.
     */
    public void trackPromotionalBannerClick(CheckoutBanner checkoutBanner) {
        Bundle bundle = new Bundle();
        bundle.putString(
                "promotion_id",
                checkoutBanner.getId() == null ? null : checkoutBanner.getId().toString());
        bundle.putString(
                "promotion_name",
                checkoutBanner.getName() == null ? null : checkoutBanner.getName());
        bundle.putString(
                "creative_name",
                checkoutBanner.getAssets().size() > 0 ? checkoutBanner.getAssets().get(0).getName() : null);
        bundle.putString(
                "creative_slot",
                (checkoutBanner.getLocation() == null) ? null : checkoutBanner.getLocation());
        bundle.putString(
                "location_id",
                (checkoutBanner.getLocation() != null) ? checkoutBanner.getLocation() : null);
        logEvent("select_promotion", bundle);
    }

    /**
     * Coupon banners report their title as the promotion name, plus fixed values for the creative,
     * slot and location fields.
     */
    public void trackPromotionalBannerClick(CouponBanner couponBanner) {
        Bundle bundle = new Bundle();
        bundle.putString(
                "promotion_id",
                couponBanner.getId() == null ? null : couponBanner.getId().toString());
        bundle.putString(
                "promotion_name",
                couponBanner.getTitle() != null ? couponBanner.getTitle() : null);
        bundle.putString(
                "creative_name",
                "Coupon banner");
        bundle.putString(
                "creative_slot",
                "Home");
        bundle.putString(
                "location_id",
                "Home");
        logEvent("select_promotion", bundle);
    }

    /**
     * Checkout and product event kinds. toString gives the label, and trackCommerceCartEvent
     * compares the step numbers, so changing a step number changes which Firebase event that
     * method sends.
     */
    public enum CommerceEventType {
        CHECKOUT_STEP_1_VIEW_CART("Checkout Step 1 - View Cart", 1),
        CHECKOUT_STEP_2_OPTIONAL_LOGIN("Checkout Step 2 - Optional Login", 2),
        CHECKOUT_STEP_3_ENTERED_SHIPPING_DETAILS("Checkout Step 3 - Entered Shipping Details", 3),
        CHECKOUT_STEP_4_ENTERED_BILLING_DETAILS("Checkout Step 4 - Entered Billing Details", 4),
        CHECKOUT_STEP_5_ENTERED_PAYMENT_DETAILS("Checkout Step 4 - Entered Payment Details", 5),
        CHECKOUT_STEP_6_REVIEW_ORDER("Checkout Step 6 - Review Order", 6),
        PURCHASE_ORDER_CONFIRMATION("Purchase (Order Confirmation)", 7),
        PRODUCT_IMPRESSION("Product Impression", 8),
        PRODUCT_VIEW_DETAIL("Product View Detail", 9),
        PRODUCT_ADD_TO_CART("Product Add to Cart", 10),
        PRODUCT_REMOVE_FROM_CART("Product Remove from Cart", 11);

        private String name;

        private int step;

        CommerceEventType(String name, int step) {
            this.name = name;
            this.step = step;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public int getStep() {
            return step;
        }
    }

    /**
     * Logs campaign_details from the utm_campaign, utm_source and utm_medium query parameters. A
     * null URI, or a missing or empty campaign, sends nothing; source and medium may be null.
     */
    public void trackInboundLink(Uri dataURI) {
        if (dataURI == null){
            return;
        }

        String campaignId = dataURI.getQueryParameter("utm_campaign");
        if(StringUtils.isNullOrEmpty(campaignId)) return;

        String sourceId = dataURI.getQueryParameter("utm_source");
        String mediumId = dataURI.getQueryParameter("utm_medium");

        Bundle params = new Bundle();
        params.putString("source", sourceId);
        params.putString("medium", mediumId);
        params.putString("campaign", campaignId);
        logEvent("campaign_details", params);
    }
}
