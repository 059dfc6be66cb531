/*
 * Shows the shopping bag as a two-tab pager (current bag and saved-for-later list) and drives the
 * in-app PayPal checkout from it. The basket, loaded products, and the unavailable and
 * personalized item ids live in static fields. Those fields are shared with the nested static view
 * holders, adapters and child fragments, which reach back to the fragment through bagFragment
 * references and static listeners. Most edits go through OCAPIManager, store the returned basket
 * under the OCAPI_BASKET preference, then call updateBasket, which rereads that saved basket,
 * re-checks coupons and inventory, and notifies BagAdapter. A PayPal approval runs a chain: guest
 * customer, billing address, optional shipping address, order patch, payment instrument, inventory
 * check, then order submission.
 */
package com.obreria.android;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.extensions.ContextExtensionsKt;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerInfo;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ShippingMethod;
import com.obreria.android.rest.models.OCAPI.ShippingMethodResult;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.StringUtils;
import com.obreria.android.utilities.ViewFactory;
import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.ShippingPreference;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.order.Address;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.BreakDown;
import com.paypal.checkout.order.GetOrderResult;
import com.paypal.checkout.order.Payer;
import com.paypal.checkout.order.PurchaseUnit;
import com.paypal.checkout.order.UnitAmount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ViewSwitcher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import com.google.gson.Gson;
import com.obreria.android.caching.InMemoryCacheManager;
import com.obreria.android.custom.BottomSheetDialog;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.custom.RegexInputFilter;
import com.obreria.android.custom.ShippingPicker;
import com.obreria.android.extensions.BoltExtensionsKt;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.rest.OCAPIRestClient;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.CheckoutBanner;
import com.obreria.android.rest.models.CheckoutBannerResponse;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.rest.models.InventoryCartRequest;
import com.obreria.android.rest.models.InventoryCartResponse;
import com.obreria.android.rest.models.InventoryRequest;
import com.obreria.android.rest.models.InventoryResponse;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.ApproachingDiscount;
import com.obreria.android.rest.models.OCAPI.ApproachingDiscountResult;
import com.obreria.android.rest.models.OCAPI.BasketPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.CouponItem;
import com.obreria.android.rest.models.OCAPI.CustomerProductListItem;
import com.obreria.android.rest.models.OCAPI.CustomerProductListItemResult;
import com.obreria.android.rest.models.OCAPI.Fault;
import com.obreria.android.rest.models.OCAPI.FedexResponse;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.OrderPaymentCardRequest;
import com.obreria.android.rest.models.OCAPI.PriceAdjustment;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.rest.models.PreCut;
import com.obreria.android.rest.models.PreCutDetails;
import com.obreria.android.utilities.BazaarVoiceManager;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.order.patch.PatchOrderRequest;
import com.paypal.checkout.order.patch.fields.PatchAmount;
import com.selviren.mobile.sdk.api.KlarnaEnvironment;
import com.selviren.mobile.sdk.api.KlarnaTheme;
import com.selviren.mobile.sdk.api.osm.KlarnaOSMView;
import com.squareup.picasso.Picasso;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import kotlin.Unit;
import okhttp3.ResponseBody;

public class ShoppingBagFragment extends BaseFragment implements TaxPopupListener,PayPalClickListener, TieredAppliedListener {
    /**
     * Sets the toolbar to back navigation with the bag title, then refreshes the bag. updateBasket
     * returns at once until the bag page fragment exists and is resumed, so on the first show this
     * refresh may do nothing.
     */
    @Override
    public void setupToolBar() {
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText("Shopping Bag");
        ToolBar.getInstance().enableDefaultTrigger();
        updateBasket();
    }

    /**
     * Reloads the checkout banners and refreshes the bag each time the screen comes back to the
     * foreground, so a basket saved while the screen was paused is shown. As in setupToolBar, the
     * refresh is skipped unless the bag page is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCheckoutBanners();
        updateBasket();

    }

    /**
     * These statics, and the static listeners and context below, outlive any one view. They are
     * replaced each time onCreateView runs.
     *
	 * The basket is static and read by the coupon listener; updateCouponErrorStatus mixes this
	 * field with getBasket().
     *
     * Static state is shared by every instance of this fragment and outlives any single view.
     */
    private static Basket basket;
    /**
     * Shipping method picked in the PayPal shipping sheet. It is written by the sheet's radio
     * group and buttons and read by updateBasketShippingMethod. Because it is static, a choice
     * made through one instance is visible to any other.
     */
    private static ShippingMethod selectedShipping;
    /**
     * Product details keyed by product id, filled by OCAPIManager.getProduct for both bag lines
     * and saved items. It is cleared in onDestroy. The static checkInventory waits until this map
     * holds at least as many entries as the basket has items.
     */
    private static HashMap<String, Product> productHashMap = new HashMap<>();

    // product ids
    private static List<String> unavailableItems = new ArrayList<>();
    // product ids
    private static List<String> personalizedItems = new ArrayList<>();
    /**
     * Tax help text loaded by getTaxInformation. An empty string means it is not loaded yet or
     * failed, and the summary's tax icon then opens nothing.
     */
    private static String taxContentInfo = "";
    private LinearLayout linearLayoutCheckoutBanner;
    private TextView txt_discountmessaging;
    private RelativeLayout relativeLayoutdiscountmessaging;
    private ValueAnimator savedScaleAnimator;
    private ValueAnimator bagScaleAnimator;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ShoppingBagPagerAdapter pagerAdapter;
    private BagAdapter bagAdapter;
    private SavedListAdapter savedListAdapter;
    /**
     * Set to true by ProductViewHolder.setItemMessages when a line needs a quantity change, and
     * reset to false by the adapter observer on each data change of bagAdapter.
     */
    private boolean adjustToProceed = false;
    /**
     * Becomes true once the static checkInventory's cart-inventory call returns or fails.
     * MessageViewHolder.showErrorMessage keeps checkout disabled until then.
     */
    private boolean inventoryCheckCompleted = false;
    /**
     * Set by accountReceiver on a login or logout broadcast. The preference listener reads it to
     * restore the navigation bar once the basket merge has finished, then clears it.
     */
    private boolean signedInFromBag = false;
    /**
     * Checkout enabled state kept for the summary row. SummaryViewHolder.bindData applies it when
     * that row binds later, since the row may not exist when the state is decided.
     */
    private boolean showCheckoutButton = false;
    /**
     * Whether the checkout and PayPal area should be visible. updateBasket sets it true only while
     * the basket has at least one item.
     */
    private boolean showCheckoutLayoutVisibility = false;
    private Activity activity;
    /**
     * Badge switchers on the two custom tab views; they are found in resetPagerAdapter and stay
     * null until then, which updateTabCount and the animators check.
     */
    private TextSwitcher savedCountView, bagCountView;
    private View savedTab, bagTab;
    private MessageViewHolder messageViewHolder;
    private BagFragment bagFragment;
    /**
     * True while a line's quantity or shipping change is in flight, so the preference listener
     * skips its own updateBasket. The line's success or failure callback clears it and refreshes
     * the bag itself.
     */
    private boolean updatingFromBag = false;
    /**
     * Static handles to the current instance so the static nested holders can reach it. They are
     * replaced in each onCreateView, so they point at the latest fragment.
     */
    public static TaxPopupListener popupListener;
    private String clientToken="";
    private String sessionId="";
    private String paypalOrderId="";
    /**
     * Payer email from the approved PayPal order. It becomes the guest customer's email and is
     * passed to placeOrder and submitBasket.
     */
    private String PaypalEmail="";
    public static PayPalClickListener payPalClickListener;
    public static TieredAppliedListener tieredAppliedListener;
    /**
     * Context captured in onCreateView. SummaryViewHolder.bindData reads it for tax labels,
     * placeOrder for the locale, and updateShippingMethods for the bottom sheet.
     */
    private static Context context;
    /**
     * Addresses built from the PayPal payer and first purchase unit on approval. checkFedEx may
     * replace them with corrected copies, or flip their validation bypass, before retrying the
     * basket update.
     */
    private OrderAddress billingAddress;
    private OrderAddress shippingAddress;


    /**
     * Listens for the USER_LOGOUT and USER_INFO_SAVED local broadcasts registered in
     * registerReceiver. It only records the flag; the follow-up happens in the preference listener
     * when the basket or store preference changes.
     */
    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Flag to indicate that login was done from bag
            // handle showing navigation bar after shopping cart update
            signedInFromBag = true;
        }
    };

    /**
     * Refreshes the bag when the CLOSEST_STORE or OCAPI_BASKET preference changes. This is how
     * most basket writes made anywhere reach the screen, since OCAPI_BASKET is written after each
     * successful basket call.
     */
    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("CLOSEST_STORE") || key.equals("OCAPI_BASKET")) {
                // After a sign-in from the bag, the navigation bar is restored only once the
                // MERGING_OCAPI_BASKET flag is false, so it is not shown in the middle of a merge.
                // The flag is cleared so this happens once per sign-in.
                if (signedInFromBag && !PreferencesManager.getInstance().getBoolean("MERGING_OCAPI_BASKET", false)) {
                    signedInFromBag = false;
                    MainActivity mainActivity = (activity instanceof MainActivity) ? (MainActivity) activity : null;
                    if (ContextExtensionsKt.isAvailable(mainActivity)) {
                        Objects.requireNonNull(mainActivity);
                        mainActivity.showNavigationBar();
                    }
                }

                // Exceptions from the refresh are logged, not thrown, because this runs inside the
                // preferences change callback where a throw would escape to the caller writing the
                // preference.
                try {
                    if(!updatingFromBag) {
                        updateBasket();
                    }
                } catch (Throwable t) {
                    Timber.w(t);
                }
            }
        }
    };
    /**
     * Preference key set to false whenever a line changes its shipping choice through the shipping
     * picker.
     */
    private static final String IS_NEW_ITEM_ADDED_TAG = "IS_NEW_ITEM_ADDED";

    /**
     * Builds the tabs, adapters and badge animators, registers the broadcast, preference and
     * PayPal callbacks, and starts loading the server basket. The pager adapter is attached only
     * after that load, in resetPagerAdapter, so BagFragment reads the fresh saved basket.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_shopping_bag, container, false);
        // The static context and listeners are replaced here on every new view, so the nested
        // static holders and other screens calling these listeners reach this instance.
        context=getContext();
        popupListener=this;
        payPalClickListener=this;
        tieredAppliedListener=this;
        // Both tab headers inflate the same layout; resetPagerAdapter later sets their labels and
        // picks up their badge switchers.
        savedTab = inflater.inflate(R.layout.tab_saved_coupons, container, false);
        bagTab = inflater.inflate(R.layout.tab_saved_coupons, container, false);

        linearLayoutCheckoutBanner = layout.findViewById(R.id.linearLayoutCheckoutBanner);

        AccountManager.getInstance().updateClosestStore();
        txt_discountmessaging=layout.findViewById(R.id.discountmessage);
        relativeLayoutdiscountmessaging=layout.findViewById(R.id.relativeLayoutdiscountmessaging);
        // Runs on every notifyDataSetChanged of bagAdapter. It enables checkout by default and
        // lets MessageViewHolder.showErrorMessage disable it again when items are unavailable,
        // personalized, or inventory is still pending. Lines that bind afterwards can still
        // disable it through setItemMessages.
        RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (bagAdapter.summaryViewHolder != null) {
                    bagAdapter.summaryViewHolder.setButtonStatus(true);
                    showCheckoutButton = true;
                } else {
                    showCheckoutButton = true;
                }
                if (messageViewHolder != null) {
                    messageViewHolder.showErrorMessage();
                }
                adjustToProceed = false;
            }
        };

        activity = getActivity();
        // Both adapters keep a back-reference to this fragment for the loading indicator, shared
        // flags and refresh calls; the observer is registered before anything can notify the
        // adapter.
        bagAdapter = new BagAdapter();
        savedListAdapter = new SavedListAdapter();
        bagAdapter.bagFragment = this;
        savedListAdapter.bagFragment = this;
        bagAdapter.registerAdapterDataObserver(adapterObserver);

        pagerAdapter = new ShoppingBagPagerAdapter(getChildFragmentManager());

        viewPager = layout.findViewById(R.id.container);
        tabLayout = layout.findViewById(R.id.tabs);

        // A guest who picks the Save for Later tab gets the login dialog and is sent back to My
        // Bag. Signed-in users and the bag tab pass through untouched.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    if (!AccountManager.getInstance().isSignedIn()) {
                        DialogManager.getInstance().showLoginDialog(
                                null,
                                activity.getString(R.string.sign_in_coupon_header),
                                "You must be signed in to save items for later.");

                        // Selecting tab 0 from inside the selection callback is deferred by 100
                        // ms, so it runs after the current tab change has finished.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tabLayout.getTabAt(0).select();
                            }
                        }, 100);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Loads the tax help text now, so the tax icon has content by the time the summary row is
        // tapped.
        getTaxInformation();

        // Badge pulse: width and height go from 24 dp to 29 dp and back to 24 dp over 600 ms after
        // a 400 ms delay, with an overshoot curve. updateTabCount starts it only when the shown
        // count text changes.
        savedScaleAnimator = ValueAnimator.ofInt(ViewFactory.dpToPx(24), ViewFactory.dpToPx(29), ViewFactory.dpToPx(24));
        savedScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                if (savedCountView != null) {
                    savedCountView.getLayoutParams().width = width;
                    savedCountView.getLayoutParams().height = width;
                    savedCountView.requestLayout();
                }
            }
        });
        savedScaleAnimator.setStartDelay(400);
        savedScaleAnimator.setDuration(600);
        savedScaleAnimator.setInterpolator(new AnticipateOvershootInterpolator());

        // Same pulse as the saved badge, applied to the bag count badge.
        bagScaleAnimator = ValueAnimator.ofInt(ViewFactory.dpToPx(24), ViewFactory.dpToPx(29), ViewFactory.dpToPx(24));
        bagScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                if (bagCountView != null) {
                    bagCountView.getLayoutParams().width = width;
                    bagCountView.getLayoutParams().height = width;
                    bagCountView.requestLayout();
                }
            }
        });
        bagScaleAnimator.setStartDelay(400);
        bagScaleAnimator.setDuration(600);
        bagScaleAnimator.setInterpolator(new AnticipateOvershootInterpolator());

        // Loads the basket from the server first. Only after that are items sorted, shipments
        // checked for coupon pricing, and the pager attached, so the first bag page is built from
        // the server's basket.
        OCAPIManager.getInstance().getServerBasket(new Runnable() {
            @Override
            public void run() {
                basket = OCAPIManager.getInstance().getSavedBasket();
                if(basket!=null){
                    // Builds the sorted list of destination headers and items that BagAdapter
                    // indexes by position.
                    getBasket().sortItemsByDestination();
                    checkShipmentsForCouponAvailability(new Runnable() {
                        @Override
                        public void run() {
                            resetPagerAdapter();
                            // Any gift cards already on the basket are removed when the bag opens.
                            // The index passed is the last card, size minus one; for example, two
                            // cards start at index 1. The reply basket is saved, which also
                            // triggers the preference listener.
                            if (basket.getGiftCards().size() > 0) {
                                OCAPIManager.getInstance().deleteAllGiftCards(basket.getGiftCards().size() - 1, new Callback<Basket>() {
                                    @Override
                                    public void onResponse(Call<Basket> call, Response<Basket> response) {
                                        if (response.isSuccessful() && response.body() != null) {
                                            PreferencesManager.getInstance().putObject("OCAPI_BASKET", response.body());
                                        } else {
                                            Timber.e("getServerBasket error: %s", NetworkUtilitiesKt.getErrorString(response));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Basket> call, Throwable error) {
                                        Timber.e(error);
                                    }
                                });
                            }
                        }
                    });
                }else{
                    // With no saved basket the pager is still attached, so the empty-bag message
                    // row can show.
                    resetPagerAdapter();
                }
            }
        });


        // Registered once per view. onDestroy removes the receiver and the preference listener.
        registerReceiver();

        registerPreferenceListener();

        AnalyticsManager.getInstance().trackCartViewEvent();
        AnalyticsManager.getInstance().trackBagScreen_ixleza(); // Ixleza Screen


        // Registers the approval, cancel and error callbacks used by any checkout started later
        // from createPayPalOrder.
        PayPalCheckout.registerCallbacks(
                approval -> {

                    showLoadingIndicator();
                    // Fetches the approved order so the payer and shipping details can be copied
                    // into basket addresses.
                    approval.getOrderActions().getOrderDetails(result -> {
                        if (result instanceof GetOrderResult.Success) {
                            GetOrderResult.Success success = (GetOrderResult.Success) result;
                            Payer payer = success.getOrderResponse().getPayer();
                            // Only the first purchase unit is read; createPayPalOrder builds the
                            // order with exactly one unit.
                            PurchaseUnit purchaseUnit = success.getOrderResponse().getPurchaseUnits().get(0);
                            // Each payer field falls back to null or an empty name when PayPal
                            // omits it. The phone number keeps only the national part.
                            Payer.Address billingPayPalAddress = payer != null ? payer.getAddress() : null;
                            String payerFirstName = payer != null ? payer.getName().getGivenName() : "";
                            String payerLastName = payer != null ? payer.getName().getSurname() : "";
                            Payer.Phone phone = payer != null ? payer.getPhone() : null;
                            Payer.Phone.Number number = phone != null ? phone.getPhoneNumber() : null;
                            String phoneNumber = number != null ? number.getNationalNumber() : null;
                            Address shippingPayPalAddress = purchaseUnit.getShipping() != null ?
                                    purchaseUnit.getShipping().getAddress() : null;

                            PaypalEmail = payer != null ? payer.getEmailAddress() : "";

                            Timber.d("On PayPal approval\nEmail = %s\nBilling address = %s\nShipping address = %s\nPhone number = %s",
                                    PaypalEmail, billingPayPalAddress, shippingPayPalAddress, phoneNumber);

                            // An address is kept only when it has a first street line. AdminArea2
                            // maps to city and AdminArea1 to state code, which are PayPal's
                            // locality and region fields.
                            if (billingPayPalAddress != null && !StringUtils.isNullOrEmpty(billingPayPalAddress.getAddressLine1())) {
                                billingAddress = new OrderAddress();
                                billingAddress.setFirstName(payerFirstName);
                                billingAddress.setLastName(payerLastName);
                                billingAddress.setAddress1(billingPayPalAddress.getAddressLine1());
                                billingAddress.setAddress2(billingPayPalAddress.getAddressLine2());
                                billingAddress.setCity(billingPayPalAddress.getAdminArea2());
                                billingAddress.setPostalCode(billingPayPalAddress.getPostalCode());
                                billingAddress.setStateCode(billingPayPalAddress.getAdminArea1());
                                billingAddress.setPhone(phoneNumber);
                                // Validation stays on for the first attempt; checkFedEx turns the
                                // bypass on for a corrected or accepted address.
                                billingAddress.setcBypassValidation(false);
                                billingAddress.setCountryCode(billingPayPalAddress.getCountryCode());
                            } else billingAddress = null;

                            if (shippingPayPalAddress != null && !StringUtils.isNullOrEmpty(shippingPayPalAddress.getAddressLine1())) {
                                shippingAddress = new OrderAddress();
                                shippingAddress.setFirstName(payerFirstName);
                                shippingAddress.setLastName(payerLastName);
                                shippingAddress.setAddress1(shippingPayPalAddress.getAddressLine1());
                                shippingAddress.setAddress2(shippingPayPalAddress.getAddressLine2());
                                shippingAddress.setCity(shippingPayPalAddress.getAdminArea2());
                                shippingAddress.setPostalCode(shippingPayPalAddress.getPostalCode());
                                shippingAddress.setStateCode(shippingPayPalAddress.getAdminArea1());
                                shippingAddress.setPhone(phoneNumber);
                                shippingAddress.setcBypassValidation(false);
                                shippingAddress.setCountryCode(shippingPayPalAddress.getCountryCode());
                            } else shippingAddress = null;


                            // Used only for guests. After the customer is attached, the reply
                            // basket is saved and the billing step starts, but only when a billing
                            // address was read; otherwise the generic PayPal error popup is shown.
                            OCAPIManager.OnBasketResponse basketResponse = new OCAPIManager.OnBasketResponse() {
                                @Override
                                public void onSuccess(Basket responseBasket) {
                                    if (responseBasket != null && billingAddress != null) {
                                        PreferencesManager.getInstance().putObject("OCAPI_BASKET", responseBasket);
                                        updateBasketBillingAddress(approval);
                                    } else {
                                       Timber.d(" Error Billing Address NULL");
                                        showPayPalErrorPopup();
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    Timber.w(error);
                                }

                                @Override
                                public void onCallComplete() {

                                }
                            };
                            // Guests first need a customer with the PayPal email on the basket;
                            // signed-in users go straight to the billing address. The name is
                            // joined with no space, e.g. first name A and last name B give AB.
                            if (!AccountManager.getInstance().isSignedIn()) {
                                CustomerInfo customerInfo = new CustomerInfo();
                                customerInfo.setEmail(PaypalEmail);
                                customerInfo.setCustomerName(payerFirstName+payerLastName);
                                OCAPIManager.getInstance().addCustomerToBasket(customerInfo, basketResponse);

                            } else {
                                updateBasketBillingAddress(approval);

                            }

                        } else if (result instanceof GetOrderResult.Error) {
                            // Reading the approved order failed: the spinner is cleared and a
                            // server error dialog shown with a no-op handler.
                            hideLoadingIndicator();
                            DialogManager.getInstance().showServerError(dialogInterface -> {

                            });
                            Timber.e(((GetOrderResult.Error) result).getMessage());
                        }
                    });

                },
                () -> {
                    // The buyer cancelled in PayPal. Only the spinner is cleared; the basket is
                    // left as it was.
                    hideLoadingIndicator();
                    Timber.d("On PayPal order cancelled");
                },
                errorInfo -> {
                    // A PayPal SDK error ends the flow with the server error dialog; nothing on
                    // the basket is changed here.
                    hideLoadingIndicator();
                    DialogManager.getInstance().showServerError(dialogInterface -> {

                    });
                    Timber.e(errorInfo.getError());
                }
        );

        return layout;
    }

    /**
     * Shows the spinner at once; hideLoadingIndicator calls from the basket and inventory
     * callbacks clear it later.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoadingIndicator();
    }

    /**
     * Starts PayPal checkout with one purchase unit built from the current basket totals.
     * noShipping true asks PayPal not to collect an address; it is true when the bag has no
     * ship-to-home items. The outcome arrives through the callbacks registered in onCreateView.
     */
    public void createPayPalOrder(boolean noShipping, ImageButton checkoutButton) {
        AnalyticsManager.getInstance().trackShippingInformationEvent(basket);
        // The button was made unclickable on tap to block double taps; it is clickable again
        // before the PayPal flow opens.
        if(checkoutButton!=null){
            checkoutButton.setClickable(true);
        }
        showLoadingIndicator();
        PayPalCheckout.startCheckout(
                createOrderAction -> {
                    showLoadingIndicator();
                    List<PurchaseUnit> units = new ArrayList<>();
                    // The amount and its breakdown come from getBasket() when PayPal asks for the
                    // order. The discount is negated, so a stored -5.00 is sent as 5.00, matching
                    // PayPal's positive discount field.
                    units.add(new PurchaseUnit.Builder()
                            .amount(
                                    new Amount.Builder().currencyCode(CurrencyCode.USD)
                                            .value(getBasket().getOrderTotal().toString())
                                            .breakdown(new BreakDown.Builder()
                                                    .itemTotal(new UnitAmount(CurrencyCode.USD, getBasket().getProductSubTotal().toString()))
                                                    .shipping(new UnitAmount(CurrencyCode.USD, getBasket().getShippingTotal().toString()))
                                                    .taxTotal(new UnitAmount(CurrencyCode.USD, getBasket().getTaxTotal().toString()))
                                                    .discount(new UnitAmount(CurrencyCode.USD, getBasket().getDiscount().negate().toString())).build()
                                            ).build()
                            )
                            .build());

                    // PAY_NOW makes the PayPal sheet end with an immediate pay action.
                    AppContext.Builder acBuilder = new AppContext.Builder().userAction(UserAction.PAY_NOW);
                    // Without ship-to-home items PayPal is told there is no shipping, so no
                    // address is collected and shippingAddress stays null after approval.
                    if (noShipping) {
                        acBuilder.shippingPreference(ShippingPreference.NO_SHIPPING);
                    }

                    // AUTHORIZE intent authorizes the buyer's funds rather than capturing them at
                    // approval.
                    createOrderAction.create(new com.paypal.checkout.order.Order(
                            OrderIntent.AUTHORIZE, acBuilder.build(), units
                    ), createdOrder -> {
                        Timber.d("Order %s created", createdOrder);
                    });

                });
    }

    /**
     * Fetches the shipping methods for the "me" shipment and, when a list comes back, opens the
     * selection sheet through updateShippingMethods. On a failed reply or a network failure the
     * PayPal button is made clickable again and the error is logged.
     */
    private void getBasketShippingMethods(@Nullable ImageButton checkoutButton) {
        showLoadingIndicator();
        OCAPIManager.getInstance().getShippingMethodsForShipment("me", new Callback<ShippingMethodResult>() {
            @Override
            public void onResponse(Call<ShippingMethodResult> call, Response<ShippingMethodResult> response) {
                hideLoadingIndicator();
                if (response.isSuccessful() && response.body() != null) {
                    ShippingMethodResult shippingMethodResult = response.body();
                    if (shippingMethodResult.getApplicableShippingMethods() != null) {
                        updateShippingMethods(shippingMethodResult,checkoutButton);
                    }
                } else {
                    if(checkoutButton !=null){
                        checkoutButton.setClickable(true);
                    }
                    Timber.e("getBasketShippingMethods error: %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(Call<ShippingMethodResult> call, Throwable error) {
                if(checkoutButton!=null){
                    checkoutButton.setClickable(true);
                }
                hideLoadingIndicator();
                Timber.e(error);
            }
        });
    }


    /**
     * Two fixed pages: 0 is the bag and 1 the saved list. FragmentPagerAdapter calls getItem only
     * when a page's fragment is first created, and each call wires the shared adapters in.
     */
    class ShoppingBagPagerAdapter extends FragmentPagerAdapter {
        public ShoppingBagPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                BagFragment bagFragment = new BagFragment();
                bagFragment.activity = activity;
                bagFragment.bagAdapter = bagAdapter;
                // Records the new bag page; updateBasket and hideLoadingIndicator check this
                // field, so bag refreshes do nothing until it exists.
                ShoppingBagFragment.this.bagFragment = bagFragment;
                return bagFragment;
            } else {
                SaveForLaterFragment saveForLaterFragment = new SaveForLaterFragment();
                saveForLaterFragment.savedListAdapter = savedListAdapter;
                return saveForLaterFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "My Bag";
                case 1:
                    return "Save for Later";
            }
            return null;
        }
    }

    /**
     * Asks OCAPIManager to price each method, starting at the last index, then shows a bottom
     * sheet with one radio row per non-pickup method. The first row is preselected into
     * selectedShipping. Continue applies the choice and restarts PayPal; Cancel resets to the
     * first row and only re-enables the button.
     */
    private void updateShippingMethods(ShippingMethodResult shippingMethods, ImageButton button) {
        showLoadingIndicator();
        OCAPIManager.getInstance().getBasketShippingPrices(shippingMethods.getApplicableShippingMethods().size() - 1, shippingMethods.getApplicableShippingMethods(), new HashMap<String, String>(), new OCAPIManager.OnBasketResponse() {
            @Override
            public void onFailure(String message) {
                if (button != null) {
                    button.setClickable(true);
                }
                hideLoadingIndicator();
                Timber.w(message);
            }

            @Override
            public void onSuccess(Basket basket) {
                // The sheet is built only while the fragment is attached; otherwise just the
                // PayPal button is restored.
                if ( getContext() != null ) {
                    BottomSheetDialog bottomSheetShipping = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
                    View btCheckout = getLayoutInflater().inflate(R.layout.dialog_select_shippingmethod, null);
                    bottomSheetShipping.setContentView(btCheckout);
                    bottomSheetShipping.setCancelable(true);
                    bottomSheetShipping.setCanceledOnTouchOutside(true);
                    bottomSheetShipping.show();
                    LinearLayout linearLayoutShipping = btCheckout.findViewById(R.id.relativeStandard);
                    TextView cancelButton = bottomSheetShipping.findViewById(R.id.cancelButton);
                    Button checkoutButton = bottomSheetShipping.findViewById(R.id.checkoutButtonBag);
                    if (linearLayoutShipping != null) {
                        linearLayoutShipping.removeAllViews();
                    }
                    // Ids count only the rows shown, so skipped pickup methods leave no gap. For
                    // example, methods standard, pickup, express get ids 101 and 102.
                    RadioGroupPlus rg = new RadioGroupPlus(getContext());
                    int id = 1;
                    for (ShippingMethod shippingMethod : shippingMethods.getApplicableShippingMethods()) {
                        // Store-pickup methods are skipped; a null pickup flag counts as not
                        // pickup.
                        if (shippingMethod.getCStorePickupEnabled() == null || !shippingMethod.getCStorePickupEnabled()) {
                            View radioButtonView = getLayoutInflater().inflate(R.layout.radio_button_shipping_method, linearLayoutShipping, false);
                            View itemCellView = getLayoutInflater().inflate(R.layout.item_cell_shipping, null);
                            TextView shippingMethodName = itemCellView.findViewById(R.id.nameTextShipping);
                            TextView shippingMethodDescription = itemCellView.findViewById(R.id.detailTextShipping);
                            TextView shippingMethodPrice = itemCellView.findViewById(R.id.priceTextShipping);
                            itemCellView.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
                            shippingMethodName.setPadding(ViewFactory.dpToPx(17), ViewFactory.dpToPx(2), 0, 0);
                            shippingMethodDescription.setPadding(ViewFactory.dpToPx(17), 0, 0, 0);
                            shippingMethodDescription.setPadding(ViewFactory.dpToPx(17), 0, 0, 0);
                            RadioButton rb = itemCellView.findViewById(R.id.radioButtonShipping);
                            // Radio button ids start at 101, so the first method is checked by id 101
                            rb.setId(id + 100);
                            // The method travels on the button's tag, and every selection handler
                            // reads it back from there.
                            rb.setTag(shippingMethod);
                            shippingMethodName.setText(shippingMethod.getName());
                            if ( shippingMethod.getDescription() != null) {
                                shippingMethodDescription.setText(StringUtils.capitaliseAllWords(shippingMethod.getDescription().toLowerCase()));
                            }

                            // Prices come from the priced basket, keyed by method id. "0.00" or
                            // "$0.00" is shown as FREE; anything else goes through
                            // check$SymbolAvailable.
                            String price = basket.getShippingPrices().get(shippingMethod.getId());

                            if (price.equals("0.00") || price.equals("$0.00")) {
                                String shippingMethodPriceText = "FREE";
                                shippingMethodPrice.setText(shippingMethodPriceText);
                            } else {
                                OCAPIUtils.check$SymbolAvailable(shippingMethodPrice, price, "", "");
                            }
                            radioButtonView.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
                            rg.addView(itemCellView);
                            id++;
                        }
                    }

                    // Cancel puts the selection back on the first row before closing, so
                    // selectedShipping holds the default method again.
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rg.check(101);
                            RadioButton rb = rg.findViewById(rg.getCheckedRadioButtonId());
                            selectedShipping = (ShippingMethod) rb.getTag();
                            bottomSheetShipping.dismiss();
                            if (button != null) {
                                button.setClickable(true);
                            }
                        }
                    });

                    // Continue closes the sheet, reads the checked row's method and saves it on
                    // the basket, which then starts PayPal checkout.
                    checkoutButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomSheetShipping.dismiss();
                            if (button != null) {
                                button.setClickable(true);
                            }

                            RadioButton rb = rg.findViewById(rg.getCheckedRadioButtonId());
                            selectedShipping = (ShippingMethod) rb.getTag();
                            updateBasketShippingMethod();
                        }
                    });
                    // Preselects the first shown method, so selectedShipping is set even if the
                    // user never taps a row.
                    rg.check(101);
                    RadioButton rb = rg.findViewById(rg.getCheckedRadioButtonId());
                    selectedShipping = (ShippingMethod) rb.getTag();
                    // Keeps selectedShipping in step with the checked row while the sheet is open.
                    rg.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                            RadioButton rb = group.findViewById(group.getCheckedRadioButtonId());
                            selectedShipping = (ShippingMethod) rb.getTag();
                        }
                    });

                    if (linearLayoutShipping != null) {
                        linearLayoutShipping.addView(rg);
                    }
                    hideLoadingIndicator();
                } else {
                    if (button != null) {
                        button.setClickable(true);
                    }
                }
            }

            @Override
            public void onCallComplete() {

            }
        });
    }

    /**
     * Saves selectedShipping on the "me" shipment. On success the basket is stored and the bag
     * refreshed, then PayPal checkout starts with shipping collected (noShipping false). A null
     * body only clears the spinner.
     */
    private void updateBasketShippingMethod() {
        showLoadingIndicator();
        OCAPIManager.getInstance().setShippingMethod("me", selectedShipping, new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                Basket updatedBasket = response.body();
                if (updatedBasket != null) {
                    PreferencesManager.getInstance().putObject("OCAPI_BASKET", updatedBasket);

                    updateBasket();
                    createPayPalOrder(false, null);
                } else {
                    hideLoadingIndicator();
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                Timber.w(t);
                hideLoadingIndicator();
            }
        });
    }

    /**
     * Loads the tax-cart-information content into taxContentInfo; a failure stores an empty
     * string, which keeps the tax popup from opening.
     */
    private void getTaxInformation() {
        OCAPIUtils.getTaxInformation("tax-cart-information", new OCAPIUtils.ContentListener() {
            @Override
            public void contentReceived(String content) {
                taxContentInfo = content;
            }

            @Override
            public void onContentFailure() {
                taxContentInfo = "";
            }
        });
    }

    /**
     * Shows only the first banner from the response. An empty list, a null response, a detached
     * fragment or a load failure hides the banner container.
     */
    private void getCheckoutBanners() {
        PreferencesManager.getInstance().getCheckoutBanners(new PreferencesManager.CheckoutBannerListener() {
            @Override
            public void checkoutBannerReceived(CheckoutBannerResponse checkoutBannerResponse) {
                if (getContext() != null && checkoutBannerResponse != null && checkoutBannerResponse.getCheckoutBanners() != null &&
                        checkoutBannerResponse.getCheckoutBanners().size() > 0) {
                    CheckoutBanner checkoutBanner = checkoutBannerResponse.getCheckoutBanners().get(0);
                    View mView = ViewFactory.getCheckoutBannerView(checkoutBanner, getActivity(), getContext(), linearLayoutCheckoutBanner);
                    linearLayoutCheckoutBanner.setVisibility(View.VISIBLE);
                    linearLayoutCheckoutBanner.removeAllViews();
                    linearLayoutCheckoutBanner.addView(mView);
                } else {
                    linearLayoutCheckoutBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onContentFailure() {
                linearLayoutCheckoutBanner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPause() {
        // The spinner is hidden when leaving the screen, so it is not left showing if a callback
        // never arrives.
        hideLoadingIndicator();
        super.onPause();
    }

    /**
     * Clears the shared product map and removes the receiver and preference listener added in
     * onCreateView. The static basket and item id lists are not cleared here.
     */
    @Override
    public void onDestroy() {
        hideLoadingIndicator();
        productHashMap.clear();
        unregisterReceiver();
        unregisterPreferenceListener();
        ObreriaRecommendations.INSTANCE.dispose();
        super.onDestroy();
    }

    /**
     * Unregisters first, so a repeated call does not leave the same receiver registered twice.
     */
    void registerReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_LOGOUT");
        intentFilter.addAction("USER_INFO_SAVED");
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(accountReceiver, intentFilter);
    }

    void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
    }

    void registerPreferenceListener() {
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    void unregisterPreferenceListener() {
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    /**
     * After hiding the spinner, updates the tab badges 100 ms later with animation, but only while
     * the bag page is active. Most network callbacks pass through here, so the badges follow
     * basket changes.
     */
    @Override
    public void hideLoadingIndicator() {
        super.hideLoadingIndicator();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FragmentHelperKt.isFragmentActive(bagFragment)) {
                    updateTabCount(true);
                }
            }
        }, 100);
    }

    /**
     * Attaches the pager and replaces the default tab views with the custom ones. It is skipped
     * when the fragment is no longer active, since the basket load that calls it may return after
     * the view is gone.
     */
    private void resetPagerAdapter() {
        if (FragmentHelperKt.isFragmentActive(this)) {
            viewPager.setAdapter(pagerAdapter);

            // Indicator height is 4 dp converted to pixels and truncated, e.g. density 2.75 gives
            // 11 px and density 2.625 gives 10 px.
            tabLayout.setSelectedTabIndicatorHeight((int) (4 * getResources().getDisplayMetrics().density));
            tabLayout.setupWithViewPager(viewPager);

            // setupWithViewPager recreates the tabs, so the custom views are set only after it.
            tabLayout.getTabAt(0).setCustomView(bagTab);
            tabLayout.getTabAt(1).setCustomView(savedTab);

            savedCountView = savedTab.findViewById(R.id.savedCountView);
            TextView tabTextView = savedTab.findViewById(R.id.tabTextView);
            tabTextView.setText("Save for Later");

            // Both tab layouts use the savedCountView id for their badge, so each is looked up
            // inside its own tab view.
            bagCountView = bagTab.findViewById(R.id.savedCountView);
            tabTextView = bagTab.findViewById(R.id.tabTextView);
            tabTextView.setText("My Bag");

            // Shared by both TextSwitchers to create the two centered white text views each one
            // swaps between. It has to be set before setCurrentText is called on them.
            ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(layoutParams);
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    Typeface typeface = FontFactory.getInstance().getAvenirNextDemiBold();
                    textView.setTypeface(typeface);
                    textView.setTextSize(12);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    return textView;
                }
            };

            savedCountView.setFactory(viewFactory);
            savedCountView.setInAnimation(getContext(), R.anim.slide_in_down_appear);
            savedCountView.setOutAnimation(getContext(), R.anim.slide_down_disappear);

            bagCountView.setFactory(viewFactory);
            bagCountView.setInAnimation(getContext(), R.anim.slide_in_down_appear);
            bagCountView.setOutAnimation(getContext(), R.anim.slide_down_disappear);

            // The first fill runs without animation, so the badges appear at their starting counts
            // without pulsing.
            updateTabCount(false);

            // Walks the TabLayout's internal strip (child 0) and each tab's children to restyle
            // any plain TextView labels, bold and not all caps.
            ViewGroup tabs = ((ViewGroup) tabLayout.getChildAt(0));
            for (int i = 0, count = tabs.getChildCount(); i < count; i++) {
                ViewGroup tab = ((ViewGroup) tabs.getChildAt(i));
                for (int j = 0, innerCount = tab.getChildCount(); j < innerCount; j++) {
                    View tabViewChild = tab.getChildAt(j);
                    if (tabViewChild instanceof TextView) {
                        TextView tabTextViewObj = (TextView) tabViewChild;
                        tabTextViewObj.setTypeface(FontFactory.getInstance().getAvenirNextBold());
                        tabTextViewObj.setAllCaps(false);
                    }
                }
            }
        }
    }

    /**
     * Writes the basket item count and the saved list total into the badges, and when
     * shouldAnimate is true, pulses only the badge whose text changed. Example: the bag badge
     * shows 3 and the basket now has 4 items, so the text becomes 4 and the bag pulse runs; an
     * unchanged saved total gives no saved pulse.
     */
    private void updateTabCount(boolean shouldAnimate) {
        int productCount;

        if (getBasket() != null) {
            productCount = getBasket().getItemCount();
        } else {
            productCount = 0;
        }

        int savedCount = 0;
        CustomerProductListItemResult customerProductListItemResult = OCAPIManager.getInstance().getSavedSaveForLaterList();

        if (customerProductListItemResult != null) {
            savedCount = customerProductListItemResult.getTotal();
        }

        // The old texts are read before setCurrentText overwrites them; they stay empty strings
        // when no view exists yet, so the first animated update always counts as a change.
        String bagCountText = "";
        String savedCountText = "";

        if (bagCountView != null && bagCountView.getCurrentView() != null &&
                ((TextView) bagCountView.getCurrentView()).getText() != null) {
            bagCountText = ((TextView) bagCountView.getCurrentView()).getText().toString();
        }

        if (savedCountView != null && savedCountView.getCurrentView() != null &&
                ((TextView) savedCountView.getCurrentView()).getText() != null) {
            savedCountText = ((TextView) savedCountView.getCurrentView()).getText().toString();
        }

        if (bagCountView != null) {
            // setCurrentText swaps the text without playing the switcher's in and out animations.
            bagCountView.setCurrentText(String.valueOf(productCount));
        }

        if (savedCountView != null) {
            savedCountView.setCurrentText(String.valueOf(savedCount));
        }

        if (shouldAnimate) {
            if (!bagCountText.equals(String.valueOf(productCount))) {
                bagScaleAnimator.start();
            }

            if (!savedCountText.equals(String.valueOf(savedCount))) {
                savedScaleAnimator.start();
            }
        }
    }

    @Override
    public void showPopup(Boolean isFromCart) {
        if (isFromCart)
            showPopupForTax();
    }

    @Override
    public void showPopup() {
        showPopup(true);
    }

    /**
     * Shows NarvarErrorScreen with the BAG_TAX_INFO screen key and the loaded tax text. The
     * arguments are set just after show(), before the dialog fragment is attached by the pending
     * transaction. The done listener does nothing.
     */
    public void showPopupForTax() {

        NarvarErrorScreen narvarErrorScreen = new NarvarErrorScreen();
        narvarErrorScreen.show(getFragmentManager(), "TAG");
        Bundle bundle = new Bundle();
        bundle.putString("SCREEN", "BAG_TAX_INFO");
        bundle.putString("CONTENT", taxContentInfo);
        narvarErrorScreen.setArguments(bundle);
        narvarErrorScreen.onDoneClickedListener = new NarvarErrorScreen.OnDoneClickedListener() {
            @Override
            public void OnDoneClicked() {
            }
        };
    }

    /**
     * Same popup as the tax one, keyed BAG_SHIPPING_INFO, with the shipping info string resource
     * as content.
     */
    public void showPopupForShipping() {

        NarvarErrorScreen narvarErrorScreen = new NarvarErrorScreen();
        narvarErrorScreen.show(getFragmentManager(), "TAG");
        Bundle bundle = new Bundle();
        bundle.putString("SCREEN", "BAG_SHIPPING_INFO");
        bundle.putString("CONTENT", getString(R.string.shipping_info_content));
        narvarErrorScreen.setArguments(bundle);
        narvarErrorScreen.onDoneClickedListener = new NarvarErrorScreen.OnDoneClickedListener() {
            @Override
            public void OnDoneClicked() {
            }
        };
    }

    /**
     * Example: items whose tiered flags are null, false and true store true; a null flag counts as
     * not applied. The stored value is read by the checkout button and the coupon controls.
     */
    @Override
    public void checkTieredApplied() {
        // The flag is written once, and is true when any item has a tiered price applied. It is
        // only written when the basket has items.
        if (basket != null && basket.getItemCount() > 0 && basket.getProductItems() != null && ! basket.getProductItems().isEmpty()) {
            boolean tieredApplied = false;
            for (ProductItem productItem : basket.getProductItems()) {
                if ( productItem.getC_tieredPriceApplied() != null && productItem.getC_tieredPriceApplied() ) {
                    tieredApplied = true;
                }
            }
            PreferencesManager.getInstance().putBoolean("IS_TIERED_APPLIED", tieredApplied);
        }
    }

    /**
     * Called from the summary's PayPal button when the bag has ship-to-home items; the shipping
     * method sheet comes before PayPal checkout.
     */
    @Override
    public void showShippingMethodDialog(ImageButton button) {
        getBasketShippingMethods(button);
    }

    /**
     * Called when no shipping choice is needed. The argument becomes noShipping, so true means
     * PayPal collects no address.
     */
    @Override
    public void callCreatePayPalOrder(boolean isSecondTime, ImageButton payPal) {
        createPayPalOrder(isSecondTime, payPal);
    }

    /**
     * Saves the billing address after approval. On success, a PayPal shipping address plus
     * ship-to-home items lead to the shipping step; otherwise the PayPal amount is patched to the
     * basket totals and the payment instrument added. A null body goes to checkFedEx with type 1
     * for address correction. A missing billing address ends the chain with a warning.
     */
    private void updateBasketBillingAddress(Approval approval) {
        if (billingAddress == null) {
            Timber.w("There is not billing address for this order!");
            return;
        }

        showLoadingIndicator();

        OCAPIManager.getInstance().addBillingAddress(billingAddress, new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                hideLoadingIndicator();

                Basket updatedBasket = response.body();
                if (updatedBasket != null) {
                    PreferencesManager.getInstance().putObject("OCAPI_BASKET", updatedBasket);

                    // Here the check and the patch read the static basket field, while the
                    // shipping step patches with the basket it just received.
                    if (shippingAddress != null && basket.getShipToHomeItems().size() > 0) {
                        updateBasketShippingAddress(approval);
                    } else {
                        // The order amount is replaced with the current totals first; the payment
                        // instrument is added in the patch's completion callback.
                        approval.getOrderActions().patchOrder(updatePatchAmountOnPayPal(basket), () -> {
                            updateBasketPaymentInstrument(approval, basket);
                        });
                    }
                } else {
                    // A reply without a basket carries the address error in its body; checkFedEx
                    // decides whether to retry the billing address.
                    checkFedEx(response, billingAddress, 1, approval);
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                hideLoadingIndicator();
                Timber.w(t);
            }
        });
    }

    /**
     * Saves the shipping address on the "me" shipment, then patches the PayPal amount from the
     * returned basket and adds the payment. A null body goes to checkFedEx with type 0. A missing
     * shipping address just returns.
     */
    private void updateBasketShippingAddress(Approval approval) {
        if (shippingAddress == null) {
            Timber.d("There is not shipping address for this order!");
            return;
        }

        showLoadingIndicator();

        OCAPIManager.getInstance().addShippingAddress("me", shippingAddress, new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                hideLoadingIndicator();

                Basket updatedBasket = response.body();
                if (updatedBasket != null) {
                    PreferencesManager.getInstance().putObject("OCAPI_BASKET", updatedBasket);
                    approval.getOrderActions().patchOrder(updatePatchAmountOnPayPal(updatedBasket), () -> {
                        updateBasketPaymentInstrument(approval, updatedBasket);
                    });
                } else {
                    checkFedEx(response, shippingAddress, 0, approval);
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                hideLoadingIndicator();
                Timber.w(t);
            }
        });
    }

    /**
     * Parses the error body as a Fault whose status details hold a nested JSON address-validation
     * reply, then decides whether to retry. addressType 0 means shipping, any other value billing.
     * A valid address needing customer confirmation is replaced by the suggested one; an ERROR or
     * fetch Classification status code retries the current address with the bypass on. Anything
     * else, or a parse exception, shows the address error popup.
     */
    private void checkFedEx(Response<Basket> response, OrderAddress orderAddress, int addressType, Approval approval) {

        // true once the address has been corrected or accepted and the basket update was started
        boolean addressUpdated = false;

        try {
            // Two-stage parse: the error body becomes a Fault, then the statusDetails string
            // inside it becomes a FedexResponse.
            String responseErr = NetworkUtilitiesKt.getErrorString(response);
            Gson gson = new Gson();
            Fault fault = gson.fromJson(responseErr, Fault.class);

            FedexResponse fedexResponse = gson.fromJson(fault.getFault().getArguments().getStatusDetails(), FedexResponse.class);
            FedexResponse.ActualFedexResponse actualFedexResponse = fedexResponse.getFedexResponse();

            if (actualFedexResponse != null && actualFedexResponse.getNeedCustomerValidation() != null
                    && actualFedexResponse.getNeedCustomerValidation()
                    && actualFedexResponse.getAddressValidationAttributes() != null
                    && actualFedexResponse.getAddressValidationAttributes().getValid() != null
                    && actualFedexResponse.getAddressValidationAttributes().getValid()) {
                FedexResponse.Address address = actualFedexResponse.getFedexAddress();
                OrderAddress orderAddressFedEx = new OrderAddress();
                // Names, phone and country come from the address the user had; street, city, zip
                // and state come from the suggested address.
                if (orderAddress != null && address != null) {
                    orderAddressFedEx.setFirstName(orderAddress.getFirstName());
                    orderAddressFedEx.setLastName(orderAddress.getLastName());
                    orderAddressFedEx.setAddress1(address.getAddress1());
                    if (address.getAddress2() != null) {
                        orderAddressFedEx.setAddress2(address.getAddress2());
                    }
                    orderAddressFedEx.setCity(address.getCity());
                    orderAddressFedEx.setPostalCode(address.getZip());
                    orderAddressFedEx.setStateCode(address.getState());
                    orderAddressFedEx.setPhone(orderAddress.getPhone());
                    orderAddressFedEx.setCountryCode(orderAddress.getCountryCode());
                    // The bypass flag lets the retried address through without another validation
                    // round.
                    orderAddressFedEx.setcBypassValidation(true);
                }
                if (addressType == 0) {
                    this.shippingAddress = orderAddressFedEx;

                    // Shipping retries also carry the classification from the validation reply.
                    String classification = fedexResponse.getFedexResponse().getClassification();
                    if (shippingAddress != null) {
                        shippingAddress.setClassification(classification);
                    }

                    updateBasketShippingAddress(approval);
                } else {
                    this.billingAddress = orderAddressFedEx;
                    updateBasketBillingAddress(approval);
                }
                // Only a started retry counts as handled; that retry's own reply decides the next
                // step.
                addressUpdated = true;
            } else if (fault.getFault() != null &&
                    fault.getFault().getArguments().getStatusCode() != null &&
                    (fault.getFault().getArguments().getStatusCode().equalsIgnoreCase("ERROR")
                    || fault.getFault().getArguments().getStatusCode().equalsIgnoreCase("fetch Classification"))) {
                if (addressType == 0) {
                    String classification = fedexResponse.getFedexResponse().getClassification();
                    if (shippingAddress != null) {
                        shippingAddress.setClassification(classification);
                        shippingAddress.setcBypassValidation(true);
                    }
                    updateBasketShippingAddress(approval);
                } else {
                    this.billingAddress.setcBypassValidation(true);
                    updateBasketBillingAddress(approval);
                }
                addressUpdated = true;
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        // Reached for an unrecognized fault and for any parse failure, since the exception path
        // leaves the flag false.
        if (!addressUpdated) {
            showAddressErrorPopup();
        }

        hideLoadingIndicator();
    }

    /**
     * Adds a PAYPAL payment instrument marked as a token, with fixed card fields, for the basket's
     * order total minus gift cards. On success the basket is saved and refreshed, then
     * checkInventory(approval) decides whether the order is placed. A null body only clears the
     * spinner.
     */
    private void updateBasketPaymentInstrument(final Approval approval, Basket basket) {

        BasketPaymentInstrumentRequest basketPaymentInstrumentRequest = new BasketPaymentInstrumentRequest();
        OrderPaymentCardRequest opcr = new OrderPaymentCardRequest();
        basketPaymentInstrumentRequest.setPaymentMethodId("PAYPAL");
        basketPaymentInstrumentRequest.setcIsToken("true");
        opcr.setHolder("Test Buyer");
        opcr.setNumber("");
        opcr.setCardType(getString(R.string.vi));
        opcr.setExpirationMonth(12);
        opcr.setExpirationYear(2045);
        basketPaymentInstrumentRequest.setPaymentCard(opcr);
        // The amount is taken from the basket passed in, so it reflects the shipping and tax from
        // the last address step.
        basketPaymentInstrumentRequest.setAmount(basket.getOrderTotalMinusGiftCards());
        showLoadingIndicator();
        OCAPIManager.getInstance().addPayment(basketPaymentInstrumentRequest,new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                Basket basket = response.body();
                if (basket != null) {
                    PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);
                    updateBasket();
                    checkInventory(approval);
                } else {
                    hideLoadingIndicator();
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                hideLoadingIndicator();
                Timber.w(t);
            }
        });
    }

    /**
     * Shown when checkFedEx cannot recover an address; it clears the spinner first because it ends
     * the PayPal chain.
     */
    private void showAddressErrorPopup() {
        hideLoadingIndicator();
        DialogManager.getInstance().showMessageBottom(null,
                "Your selected address contains one or more errors. Please use a different address.",
                "Okay",
                false,
                0,
                true,
                null);
    }

    /**
     * Shown when a guest's customer step returns no basket or no billing address was read from
     * PayPal.
     */
    private void showPayPalErrorPopup() {
        hideLoadingIndicator();
        DialogManager.getInstance().showMessageBottom("Oops",
                "Something went wrong.",
                "Okay",
                false,
                0,
                true,
                null);
    }

    /**
     * Final step. More than one payment on the basket blocks submission: the first time a retry
     * dialog is shown and a flag stored; the next time a dialog offers leaving for the browser or
     * cancelling. Every choice removes all payments first. With one payment or none, submitBasket
     * sends the order with the PayPal approval and, on success, opens the confirmation and posts
     * an opt-in request.
     */
    private void placeOrder(Approval approval, String email) {
        showLoadingIndicator();


        CheckoutFragment.checkExistingEmailID(email);

        // Example: two payment instruments give size 2 and block submission; one goes on to
        // submitBasket.
        if (basket.getAllPayment().size() > 1) {

            // The stored flag separates a first occurrence from a repeat; it is set in the else
            // branch and not cleared in this class.
            if (PreferencesManager.getInstance().getBoolean("IS_MULTIPLE_PAYMENT_OCCUR", false)) {
                AnalyticsManager.getInstance().trackMultiPaymentIssue_2();
                DialogManager.getInstance().showMultiPaymentErrorMessage("Processor Error",
                        "We're sorry!  It looks like the app still has an issue processing your payment. Please enter a different payment method or retry your selected payment method on our website. Your payment method has not been charged.",
                        "GO TO shop.example", view -> {
                            // Each button removes all payment instruments before its follow-up, so
                            // a retry starts with no payments on the basket.
                            deleteAllPayment(() -> {
                                hideLoadingIndicator();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://www.shop.example/"));
                                if (getActivity() != null) {
                                    getActivity().startActivity(i);
                                }
                                moveToHome();
                            });
                        }
                        , view -> {
                            deleteAllPayment(() -> {
                                hideLoadingIndicator();
                            });
                        });
            } else {
                AnalyticsManager.getInstance().trackMultiPaymentIssue_1();
                PreferencesManager.getInstance().putBoolean("IS_MULTIPLE_PAYMENT_OCCUR", true);
                DialogManager.getInstance().showMultiPaymentErrorMessage("Processor Error",
                        "Our systems are having an issue processing your payment method. Please enter your payment method again and resubmit your order. Your payment method has not been charged.",
                        "RETRY ORDER", view -> {
                            deleteAllPayment(() -> {
                                hideLoadingIndicator();
                            });
                        }
                        , view -> {
                            deleteAllPayment(() -> {
                                hideLoadingIndicator();
                            });
                        });
            }

        } else {
            // PAYMENT_TYPE_PAYPAL is passed both to submitBasket and to the confirmation screen and its
            // analytics, so these values must stay the same.
            int paymentType = CheckoutFragment.PAYMENT_TYPE_PAYPAL;
            OCAPIManager.getInstance().submitBasket(this, paymentType, "", "", new OCAPIManager.OnOrderResponse() {
                @Override
                public void onSuccess(Order order) {
                    String status = null;
                    if (order != null && order.getStatus() != null) {
                        status = order.getStatus();
                    }

                    // A null order counts as failure. A null status from an order with no status
                    // counts as success here. Only "failed" or "cancelled" count as failure,
                    // compared case-insensitively.
                    if (order != null && !"failed".equalsIgnoreCase(status) && !"cancelled".equalsIgnoreCase(status)) {
                        // Session totals for analytics: the order count goes up by one and the
                        // order total is added to the running sum.
                        AnalyticsManager.getInstance().customerOrdersThisSession++;
                        AnalyticsManager.getInstance().customerOrderTotalThisSession = AnalyticsManager.getInstance().customerOrderTotalThisSession
                                .add(order.getOrderTotal());
                        CheckoutConfirmationFragment checkoutConfirmationFragment = new CheckoutConfirmationFragment();
                        checkoutConfirmationFragment.order = order;
                        checkoutConfirmationFragment.paymentType = paymentType;
                        // Pops the top back-stack entry, then adds the confirmation screen
                        // carrying the order and PayPal payment type.
                        NavigationManager.getInstance().getFragmentManager().popBackStack();
                        NavigationManager.getInstance().add(checkoutConfirmationFragment);

                        CheckoutFragment.trackCheckoutEvent(AnalyticsManager.CommerceEventType.CHECKOUT_STEP_5_ENTERED_PAYMENT_DETAILS, order, paymentType);
                        CheckoutFragment.trackCheckoutEvent(AnalyticsManager.CommerceEventType.PURCHASE_ORDER_CONFIRMATION, order, -1);
                        // The locale from the stored context's configuration is passed to
                        // BazaarVoiceManager along with the loaded products.
                        Configuration config = context.getResources().getConfiguration();
                        Locale locale = config.locale;
                        BazaarVoiceManager.getInstance().trackCheckoutEvent(order, productHashMap, locale);
                        PreferencesManager.getInstance().remove("FAVORITE_CATEGORIES_LAST_CHECKED");
                        // Opt-in fields come from the basket's billing address and the PayPal
                        // email, with every send flag N. Dashes are stripped from the phone, e.g.
                        // 555-010-0199 becomes 5550100199.
                        OrderAddress billingAddress = getBasket().getBillingAddress();
                        Map<String, String> params = new HashMap<>();
                        params.put("firstName", billingAddress.getFirstName());
                        params.put("lastName", billingAddress.getLastName());
                        params.put("emailAddress", email);
                        params.put("sendEmail", "N");
                        params.put("address", billingAddress.getAddress1());
                        params.put("address2", billingAddress.getAddress2() != null ? billingAddress.getAddress2() : "");
                        params.put("city", billingAddress.getCity());
                        params.put("state", billingAddress.getStateCode());
                        params.put("zip", billingAddress.getPostalCode());
                        params.put("sendMail", "N");
                        params.put("mobilePhone", billingAddress.getPhone().replace("-", ""));
                        params.put("sendMobileMessage", "N");

                        // The opt-in reply is ignored; only network failures are logged.
                        ObreriaRestClient.getService().postOptIn(params).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Timber.w(t);
                            }
                        });
                    } else {
                        // A null order or a failed or cancelled status shows the server error
                        // dialog; the spinner is cleared by onCallComplete.
                        DialogManager.getInstance().showServerError(view -> {

                        });
                        Timber.w("placeOrder not successful status = %s", status);
                    }
                }

                @Override
                public void onCallComplete() {
                    hideLoadingIndicator();
                }

                @Override
                public void onFailure(String exceptionMessage) {
                    DialogManager.getInstance().showServerError(view -> {

                    });
                    Timber.w(exceptionMessage);
                    hideLoadingIndicator();
                }
            }, clientToken, sessionId, approval, PaypalEmail);
        }
    }

    /**
     * Stock check before submission, built from every product in productHashMap, not only basket
     * lines. It sends UOM, ship-from-store and DC flags per product id with the basket's items and
     * shipments. All available leads to placeOrder with the PayPal email; otherwise a cancel
     * dialog whose button opens a new bag screen. A failed reply only logs.
     */
    private void checkInventory(Approval approval) {

        boolean includeOFCFlag = PreferencesManager.getInstance().getBoolean("IS_CHECK_SHIPS_FROM_OFC", false);

        InventoryCartRequest icr = new InventoryCartRequest();
        icr.setProductItems(basket.getProductItems());
        icr.setShipments(basket.getShipments());
        Map<String, String> uoms = new HashMap<>();
        Map<String, Boolean> sfs = new HashMap<>();
        Map<String, Boolean> isdcatp = new HashMap<>();
        for (Product product : productHashMap.values()) {
            uoms.put(product.getId(), product.getcArticleUOM());
            sfs.put(product.getId(), product.getcShipFromStore());

            // With IS_CHECK_SHIPS_FROM_OFC on, a product that ships from OFC sends true; otherwise
            // its sendDCATP value. Example: shipsFromOfc true sends true; shipsFromOfc null with
            // sendDCATP false sends false.
            if (includeOFCFlag) {
                boolean isOFCAvailable = product.getC_shipsFromOfc() != null && product.getC_shipsFromOfc();
                isdcatp.put(product.getId(), isOFCAvailable ? product.getC_shipsFromOfc() : product.getcsendDCATP());

            } else {
                isdcatp.put(product.getId(), product.getcsendDCATP());
            }

        }
        icr.setUoms(uoms);
        icr.setSfs(sfs);
        icr.setisdcatp(isdcatp);
        showLoadingIndicator();
        ObreriaRestClient.getService().getCartInventory(icr).enqueue(new Callback<InventoryCartResponse>() {
            @Override
            public void onResponse(Call<InventoryCartResponse> call, Response<InventoryCartResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    InventoryCartResponse invResponse = response.body();
                    if (invResponse.getAllItemsAvailable() != null && invResponse.getAllItemsAvailable()) {
                        placeOrder(approval, PaypalEmail);
                    } else {
                        DialogManager.getInstance().showCancelCheckout(false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MainActivity)getActivity()).showNavigationBar();
                                ShoppingBagFragment shoppingBagFragment = new ShoppingBagFragment();
                                NavigationManager.getInstance().add(shoppingBagFragment);
                            }
                        }, requireContext().getResources().getString(R.string.dc_atp_error), requireContext().getResources().getString(R.string.dc_atp_error_title));
                        hideLoadingIndicator();
                    }
                } else {
                    Timber.e("cart inventory error: %s", NetworkUtilitiesKt.getErrorString(response));
                    hideLoadingIndicator();
                }
            }

            @Override
            public void onFailure(Call<InventoryCartResponse> call, Throwable t) {
                hideLoadingIndicator();
                Timber.w(t);
            }
        });
    }

    /**
     * Builds a replace patch for the amount of the "default" purchase unit, with the same total
     * and breakdown layout as createPayPalOrder, so the approved order matches totals changed by
     * the address steps.
     */
    private PatchOrderRequest updatePatchAmountOnPayPal(Basket basket) {

        PatchOrderRequest patchOrderRequest = new PatchOrderRequest(new PatchAmount.Replace(new Amount(CurrencyCode.USD, basket.getOrderTotal().toString(),
                new BreakDown.Builder().itemTotal(new UnitAmount(CurrencyCode.USD, basket.getProductSubTotal().toString()))
                        .shipping(new UnitAmount(CurrencyCode.USD, basket.getShippingTotal().toString()))
                        .taxTotal(new UnitAmount(CurrencyCode.USD, basket.getTaxTotal().toString()))
                        .discount(new UnitAmount(CurrencyCode.USD, basket.getDiscount().negate().toString()))
                        .build()), "default"));

        return patchOrderRequest;
    }


    /**
     * Lazy read: returns the static basket, loading it from the saved preference only when the
     * field is null. Later saves are not seen until updateBasket, getFreshBasket or another writer
     * reassigns the field.
     */
    private static Basket getBasket() {
        if (basket == null) {
            basket = OCAPIManager.getInstance().getSavedBasket();
        }
        return basket;
    }

    /**
     * Always rereads the saved basket and replaces the static field before returning it.
     */
    private static Basket getFreshBasket() {
        basket = OCAPIManager.getInstance().getSavedBasket();
        return basket;
    }

    /**
     * Plain refresh: no merge handling and no completion callback.
     */
    public void updateBasket() {
        updateBasket(false);
    }

    public void updateBasket(boolean merge) {
        updateBasket(merge, null);
    }

    /**
     * Central refresh. Returns at once, without running afterDone, unless the bag page is resumed.
     * It rereads the saved basket; with items it hides the empty message, sorts, runs the coupon
     * shipping check, notifies the adapter and starts the static inventory check before afterDone.
     * With no items it clears the item lists, hides checkout and shows the empty message. Any
     * exception logs, hides the spinner and reopens the bag.
     */
    public void updateBasket(boolean merge, Runnable afterDone) {

        if (bagFragment == null || !bagFragment.isResumed()) {
            return;
        }

        try {
            // merge is passed as true after edits made on this screen; it hides the merged-bag
            // banner and enables the empty-cart event and the badge animation below.
            if (merge) {
                if (messageViewHolder != null) {
                    messageViewHolder.showMergedBagMessage(false);
                }
            }

            // A list measured at height 0 gets WRAP_CONTENT parameters so it can grow once rows
            // exist.
            if (bagFragment.rcView != null && bagFragment.rcView.getMeasuredHeight() == 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bagFragment.rcView.setLayoutParams(lp);
            }

            basket = OCAPIManager.getInstance().getSavedBasket();

            // The negated check means at least one item; an empty or missing basket, or no message
            // row yet, goes to the empty branch.
            if (messageViewHolder != null && basket != null && !(basket.getItemCount() <= 0)) {
                messageViewHolder.showEmptyBagMessage(false);
                Basket development = getBasket();
                development.sortItemsByDestination();
                checkShipmentsForCouponAvailability(new Runnable() {
                    @Override
                    public void run() {
                        if (basket != null && basket.getItemCount() > 0) {
                            showCheckoutLayoutVisibility = true;
                        } else {
                            showCheckoutLayoutVisibility = false;
                        }
                        // This notify fires the adapter observer, which re-enables checkout before
                        // the lines rebind and reapply their own rules.
                        bagAdapter.notifyDataSetChanged();
                        checkInventory(bagAdapter);
                        if (afterDone != null) {
                            afterDone.run();
                        }
                    }
                });
            } else {
                // The empty-cart event is tracked only for a merge refresh that leaves a loaded
                // basket with zero items.
                if (merge && basket != null && basket.getItemCount() == 0) {
                    AnalyticsManager.getInstance().trackEmptyCart();
                }
                // Fresh lists clear flags left from an earlier basket, since no inventory check
                // runs for an empty bag.
                unavailableItems = new ArrayList<>();
                personalizedItems = new ArrayList<>();
                if (bagAdapter.summaryViewHolder != null) {
                    showCheckoutLayoutVisibility = false;
                    bagAdapter.summaryViewHolder.setLayoutStatus(showCheckoutLayoutVisibility);
                } else {
                    showCheckoutLayoutVisibility = false;
                }
                if (messageViewHolder != null) {
                    messageViewHolder.showEmptyBagMessage(true);
                }

                bagAdapter.notifyDataSetChanged();
                if (afterDone != null) {
                    afterDone.run();
                }
            }

            // Reloads the basket if it is still null, then fetches the approaching-discount banner
            // only for a basket that has an id.
            if (basket == null) {
                basket = OCAPIManager.getInstance().getSavedBasket();
            }

            if (basket != null && basket.getBasketId() != null) {
                checkApproachingDiscountMessage();
            }

            // Badges animate only on merge refreshes; other refreshes update the counts silently.
            updateTabCount(merge);
        } catch (Throwable e) {
            Timber.e(e, "Error while updating user basket");
            hideLoadingIndicator();
            NavigationManager.getInstance().openShoppingBag();
        }
    }

    /**
     * Fetches approaching discounts for the basket id and shows the first entry's promotion id as
     * the banner text. An empty body, no discounts or a failure hides the banner and clears its
     * text. The click listener set afterwards does nothing.
     */
    private void checkApproachingDiscountMessage() {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String errorString = NetworkUtilitiesKt.getResponseString(response);
                // The body is read as a string and parsed with Gson; an empty string means there
                // is nothing to show.
                if (!StringUtils.isNullOrEmpty(errorString)) {
                    ApproachingDiscountResult discountResult = new Gson().fromJson(errorString, ApproachingDiscountResult.class);
                    if (discountResult != null && discountResult.getApproachingDiscounts() != null
                            && !discountResult.getApproachingDiscounts().isEmpty()) {
                        ApproachingDiscount ad = discountResult.getApproachingDiscounts().get(0);
                        String discountText = ad.getPromotionLink().getPromotionId();
                        relativeLayoutdiscountmessaging.setVisibility(View.VISIBLE);
                        txt_discountmessaging.setText(discountText);
                    } else {
                        relativeLayoutdiscountmessaging.setVisibility(View.GONE);
                        txt_discountmessaging.setText("");
                    }
                } else {
                    relativeLayoutdiscountmessaging.setVisibility(View.GONE);
                    txt_discountmessaging.setText("");
                    Timber.e("discount callback error: %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                relativeLayoutdiscountmessaging.setVisibility(View.GONE);
                txt_discountmessaging.setText("");
                Timber.w(throwable);
            }
        };
        OCAPIRestClient.getAuthorizedService().getApproachingDiscount(basket.getBasketId()).enqueue(callback);

        relativeLayoutdiscountmessaging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Runs updateRunnable exactly once on every path: directly when no refresh is needed, or after
     * the shipping-price refresh succeeds or fails. When the method result is null or the fragment
     * is detached, it is run without a refresh.
     */
    private void checkShipmentsForCouponAvailability(Runnable updateRunnable) {
        // Refresh shipping prices when a coupon is present but not yet reflected in the basket
        if (basket != null && basket.getShipToHomeItems() != null && basket.getShipToHomeItems().size() > 0
                && basket.getCouponCount() > 0
                && basket.getPriceAdjustmentByCouponCode(basket.getFirstCouponItem().getCode()) == null
                && basket.getItemPriceAdjustmentByCouponCode(basket.getFirstCouponItem().getCode()) == null
                && !basket.couponAffectsShipping()) {
            // Fetching the methods and then pricing each one refreshes the basket's shipping
            // costs. Example: one ship-to-home item and a coupon with no order or item adjustment
            // that does not touch shipping triggers this; a coupon already adjusting a price runs
            // updateRunnable directly.
            OCAPIManager.getInstance().getShippingMethodsForShipment("me", new Callback<ShippingMethodResult>() {
                @Override
                public void onResponse(Call<ShippingMethodResult> call, Response<ShippingMethodResult> response) {
                    ShippingMethodResult result = response.body();
                    // A null result, a missing method list or a detached fragment skips pricing
                    // but still runs updateRunnable.
                    if (result != null && result.getApplicableShippingMethods() != null && getContext() != null) {
                        OCAPIManager.getInstance().getBasketShippingPrices(
                                result.getApplicableShippingMethods().size() - 1,
                                result.getApplicableShippingMethods(),
                                new HashMap<String, String>(),
                                new OCAPIManager.OnBasketResponse() {
                                    @Override
                                    public void onSuccess(Basket updatedBasket) {
                                        // The priced basket replaces the static one and is sorted
                                        // again, so the adapter reads the new rows.
                                        basket = updatedBasket;
                                        getBasket().sortItemsByDestination();
                                        updateRunnable.run();
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        updateRunnable.run();
                                        Timber.w(error);
                                    }

                                    @Override
                                    public void onCallComplete() {
                                    }
                                });
                    } else {
                        updateRunnable.run();
                    }
                }

                @Override
                public void onFailure(Call<ShippingMethodResult> call, Throwable t) {
                    updateRunnable.run();
                    Timber.w(t);
                }
            });
            // Returns here so updateRunnable is not also run below; in this branch it runs from
            // the callbacks.
            return;
        }
        updateRunnable.run();
    }

    /**
     * Recomputes the personalized and unavailable product ids and asks the inventory service about
     * the basket. Lines whose product is not loaded are skipped. Products with sales channel S
     * that ship to home are marked unavailable up front, and ids from the reply are added.
     * inventoryCheckCompleted is set on any reply so checkout can be enabled.
     */
    private static void checkInventory(BagAdapter bagAdapter) {
        // Runs only once product details for every basket item have been loaded
        if (basket != null && basket.getProductItems() != null
                && basket.getProductItems().size() <= productHashMap.size()) {
            // Example: a basket of 3 items with 2 products loaded gives 3 > 2, so nothing runs;
            // each getProduct callback in BagFragment calls this again until the third product
            // arrives.
            boolean checkShipsFromOfc = PreferencesManager.getInstance().getBoolean("IS_CHECK_SHIPS_FROM_OFC", false);
            // The lists are replaced before being refilled, so ids from a previous check do not
            // linger.
            unavailableItems = new ArrayList<>();
            personalizedItems = new ArrayList<>();

            InventoryCartRequest request = new InventoryCartRequest();
            request.setProductItems(basket.getProductItems());
            request.setShipments(basket.getShipments());

            Map<String, String> uoms = new HashMap<>();
            Map<String, Boolean> shipFromStore = new HashMap<>();
            Map<String, Boolean> dcatp = new HashMap<>();
            for (ProductItem item : basket.getProductItems()) {
                Product product = productHashMap.get(item.getProductId());
                if (product == null) {
                    continue;
                }
                // A personalizable value of "p" (any case) or a WeaveUp product marks the line
                // personalized; MessageViewHolder then keeps checkout disabled.
                if ((product.getcPersonalizable() != null && product.getcPersonalizable().equalsIgnoreCase("p"))
                        || (product.getcIsWeaveUpProduct() != null && product.getcIsWeaveUpProduct())) {
                    personalizedItems.add(product.getId());
                }
                if (product.getSalesChannel().equals("S") && basket.itemIsShipToHome(item)) {
                    unavailableItems.add(product.getId());
                }
                uoms.put(product.getId(), product.getcArticleUOM());
                shipFromStore.put(product.getId(), product.getcShipFromStore());
                // Same DC rule as the submission check: with the flag on, a product shipping from
                // OFC sends true; otherwise its sendDCATP value.
                if (checkShipsFromOfc && product.getC_shipsFromOfc() != null && product.getC_shipsFromOfc()) {
                    dcatp.put(product.getId(), product.getC_shipsFromOfc());
                } else {
                    dcatp.put(product.getId(), product.getcsendDCATP());
                }
            }
            request.setUoms(uoms);
            request.setSfs(shipFromStore);
            request.setisdcatp(dcatp);

            // The spinner is shown through the adapter's fragment, since this method is static.
            bagAdapter.bagFragment.showLoadingIndicator();
            ObreriaRestClient.getService().getCartInventory(request).enqueue(new Callback<InventoryCartResponse>() {
                @Override
                public void onResponse(Call<InventoryCartResponse> call, Response<InventoryCartResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        InventoryCartResponse inventoryResponse = response.body();
                        // Only a reply saying not all items are available adds ids; a failed or
                        // empty reply keeps the pre-marked list.
                        if (inventoryResponse.getAllItemsAvailable() != null && !inventoryResponse.getAllItemsAvailable()) {
                            unavailableItems.addAll(inventoryResponse.getUnavailableItems());
                        }
                    }
                    // The notify fires the adapter observer, which asks MessageViewHolder to
                    // re-evaluate the checkout buttons now that the check is complete.
                    bagAdapter.bagFragment.inventoryCheckCompleted = true;
                    bagAdapter.notifyDataSetChanged();
                    bagAdapter.bagFragment.hideLoadingIndicator();
                }

                @Override
                public void onFailure(Call<InventoryCartResponse> call, Throwable t) {
                    bagAdapter.bagFragment.inventoryCheckCompleted = true;
                    bagAdapter.notifyDataSetChanged();
                    bagAdapter.bagFragment.hideLoadingIndicator();
                    Timber.w(t);
                }
            });
        }
    }

    /**
     * Restores the navigation bar and opens home, only when hosted by MainActivity.
     */
    private void moveToHome() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showNavigationBar();
            NavigationManager.getInstance().openHome();
        }
    }

    /**
     * Removes every payment instrument, starting from the last index, then runs the callback
     * whether the call succeeded or failed. With no payments it runs the callback at once. A
     * returned basket is saved, which also triggers the preference listener.
     */
    private void deleteAllPayment(Runnable runnable) {
        if (basket.getPaymentInstruments().size() > 0) {
            OCAPIManager.getInstance().deleteAllPayments(basket, basket.getPaymentInstruments().size() - 1, new Callback<Basket>() {
                @Override
                public void onResponse(Call<Basket> call, Response<Basket> response) {
                    if (response.body() != null) {
                        PreferencesManager.getInstance().putObject("OCAPI_BASKET", response.body());
                    }
                    if (runnable != null) {
                        runnable.run();
                    }
                }

                @Override
                public void onFailure(Call<Basket> call, Throwable t) {
                    if (runnable != null) {
                        runnable.run();
                    }
                    Timber.w(t);
                }
            });
        } else if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Order summary row at the end of the bag list: totals, tax and gift card lines, checkout and
     * PayPal buttons, policies and recommendations. Its buttons start disabled and are set from
     * the fragment's flags by bindData and setButtonStatus.
     */
    public static class SummaryViewHolder extends RecyclerView.ViewHolder {
        private TextView subtotalText;
        private LinearLayout discountLayout;
        private TextView discountText;
        private TextView shippingText;
        private TextView taxText;
        private TextView taxLabel;
        private ImageView taxIcon;
        private LinearLayout giftCardTotalLayout;
        private TextView giftCardLabel;
        private TextView giftCardTotalText;
        private TextView totalText;
        private TextView termsButton;
        private KlarnaOSMView klarnaOsmView;
        private LinearLayout shippingLayout;
        private FrameLayout checkoutLayout;
        private FancyButton checkoutButton;
        private LinearLayout basketMessagesLayout;
        private RelativeLayout paypalContainer;
        private ImageButton paypalBtn;
        Activity activity;


        private ProductRecommendationsLayout recommendationLayout;
        private CheckBox policyExpander;
        private LinearLayout policyListView;

        public SummaryViewHolder(View itemView) {
            super(itemView);

            subtotalText = itemView.findViewById(R.id.subtotalText);
            discountLayout = itemView.findViewById(R.id.discountLayout);
            discountText = itemView.findViewById(R.id.discountText);
            shippingText = itemView.findViewById(R.id.shippingText);
            taxText = itemView.findViewById(R.id.taxText);
            taxLabel = itemView.findViewById(R.id.taxLabel);
            taxIcon = itemView.findViewById(R.id.imgTaxIcon);
            giftCardTotalLayout = itemView.findViewById(R.id.giftCardTotalLayout);
            giftCardLabel = itemView.findViewById(R.id.giftCardLabel);
            giftCardTotalText = itemView.findViewById(R.id.giftCardTotalText);
            totalText = itemView.findViewById(R.id.totalText);
            termsButton = itemView.findViewById(R.id.termsButton);
            klarnaOsmView = itemView.findViewById(R.id.klarnaOsmView);
            shippingLayout = itemView.findViewById(R.id.shippingLayoutShoppingSummary);

            checkoutLayout = itemView.findViewById(R.id.checkoutLayout);
            checkoutButton = itemView.findViewById(R.id.checkoutButtonBag);

            basketMessagesLayout = itemView.findViewById(R.id.basketMessagesLayout);
            paypalContainer = itemView.findViewById(R.id.paypalContainer);
            paypalBtn = itemView.findViewById(R.id.paypalBtn);

            // Terms opens the help content screen with the terms-conditions content id.
            termsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelpCenterContentFragment frag = new HelpCenterContentFragment();
                    frag.contentId = "terms-conditions";

                    NavigationManager.getInstance().add(frag);
                }
            });

            checkoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OBRERIA+ members with a tiered discount applied cannot check out while a
                    // coupon is also on the basket; they get an error dialog with a no-op handler
                    // instead.
                    if (PreferencesManager.getInstance().getBoolean("IS_JOANNPLUS", false) &&
                            PreferencesManager.getInstance().getBoolean("IS_TIERED_APPLIED", false) &&
                            basket.getCouponCount() > 0) {
                        DialogManager.getInstance().showErrorForOBRERIAPlus(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    } else {
                        CheckoutFragment frag = new CheckoutFragment();
                        NavigationManager.getInstance().add(frag);
                    }
                }
            });
            // Starts disabled; bindData and setButtonStatus enable it once the bag is known to be
            // orderable.
            checkoutButton.setEnabled(false);


            policyExpander = itemView.findViewById(R.id.policyExpander);
            policyListView = itemView.findViewById(R.id.policyListView);

            // The PayPal area exists only when PayPal is enabled in preferences; later visibility
            // changes follow the same check.
            if (PreferencesManager.getInstance().isPayPalEnabled()) {
                paypalContainer.setVisibility(View.VISIBLE);
            } else {
                paypalContainer.setVisibility(View.GONE);
            }
            // Blocks double taps, rereads the saved basket into the static field and sorts it
            // (passing false). Bags with ship-to-home items go to the shipping method sheet;
            // others start PayPal checkout with no shipping.
            paypalBtn.setOnClickListener(v -> {
                paypalBtn.setClickable(false);
                basket = OCAPIManager.getInstance().getSavedBasket();
                if (basket != null) {
                    basket.sortItemsByDestination(false);
                }

                if (basket != null && basket.getShipToHomeItems() != null && basket.getShipToHomeItems().size() > 0) {
                    payPalClickListener.showShippingMethodDialog(paypalBtn);
                } else {
                    payPalClickListener.callCreatePayPalOrder(true, paypalBtn);
                }
            });

            // Expanding shows the policy list and, 50 ms later once it is laid out, asks the
            // parents to scroll it fully into view.
            policyExpander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox expander = (CheckBox) view;
                    if (!expander.isChecked()) {
                        policyListView.setVisibility(View.GONE);
                    } else {
                        policyListView.setVisibility(View.VISIBLE);
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Rect r = new Rect(0, 0, policyListView.getWidth(), policyListView.getHeight());
                                policyListView.requestRectangleOnScreen(r, false);
                            }
                        };
                        policyListView.postDelayed(runnable, 50);
                    }
                }
            });
            policyExpander.setChecked(false);
            policyListView.setVisibility(View.GONE);
            itemView.findViewById(R.id.bottomRule).setVisibility(View.VISIBLE);

            recommendationLayout = itemView.findViewById(R.id.recommendationLayout);
            recommendationLayout.setVisibility(View.VISIBLE);
            // Cart recommendations load once per holder creation and fill the layout when they
            // arrive.
            ObreriaRecommendations.INSTANCE.getRecommendations("app-cart-one", recommendationsModel -> {
                recommendationLayout.setRecommendations(recommendationsModel);
                return kotlin.Unit.INSTANCE;
            });
        }

        /**
         * Applies the enabled state 100 ms later, then re-runs the basket error check, which can
         * disable checkout again. The PayPal button follows only when PayPal is enabled. Nothing
         * happens when either button is missing.
         */
        public void setButtonStatus(boolean enabled) {
            if (checkoutButton == null || paypalBtn == null) {
                return;
            }
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    checkoutButton.setEnabled(enabled);
                    if (PreferencesManager.getInstance().isPayPalEnabled()) {
                        paypalBtn.setEnabled(enabled);
                    }
                    updateBasketErrors();
                }
            };
            handler.postDelayed(runnable, 100);
        }

        /**
         * Shows or hides the checkout area, and the PayPal area too when PayPal is enabled.
         */
        public void setLayoutStatus(boolean visible) {
            if (checkoutLayout == null || paypalContainer == null) {
                return;
            }
            checkoutLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (PreferencesManager.getInstance().isPayPalEnabled()) {
                paypalContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Must be called before bindData, because bindData, loadOSMView and addBasketTextView read
         * activity; it also builds the policies menu.
         */
        public void setActivity(Activity activity) {
            this.activity = activity;
            ViewFactory.inflatePoliciesResourcesMenu(activity, policyListView, true);
        }

        /**
         * Fills the totals from getBasket(). A null basket hides the checkout area and stops
         * before any other field is touched.
         */
        public void bindData(ShoppingBagFragment fragment) {
            Basket basket = getBasket();
            if (basket == null) {
                checkoutLayout.setVisibility(View.GONE);
                return;
            }

            OCAPIUtils.check$SymbolAvailable(subtotalText, basket.getProductSubTotal().toString(), "", "");

            // The order-level adjustment is shown without its minus sign, with "-" passed as the
            // prefix; e.g. -4.50 is passed as 4.50. Without one the discount reads $0.00 in the
            // dark color.
            if (basket.getFirstOrderPriceAdjustment() != null && basket.getFirstOrderPriceAdjustment().getPrice() != null) {
                String couponDiscount = basket.getFirstOrderPriceAdjustment().getPrice().toString().replace("-", "");
                OCAPIUtils.check$SymbolAvailable(discountText, couponDiscount, "-", "");
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountText.setText("$0.00");
                discountText.setTextColor(activity.getResources().getColor(R.color.primaryDark));
            }

            OCAPIUtils.check$SymbolAvailable(shippingText, basket.getShippingTotal().toString(), "", "");

            OCAPIUtils.check$SymbolAvailable(taxText, basket.getTaxTotal().toString(), "", "");

            OCAPIUtils.check$SymbolAvailable(totalText, basket.getOrderTotal().toString(), "", "");
            loadOSMView(activity, basket.getOrderTotal().toString());

            // A zero tax, given as "0.00" or "0", is shown as --- with the estimated label; both
            // branches keep the info icon visible.
            if (basket.getTaxTotal().toString().equals("0.00") || basket.getTaxTotal().toString().equals("0")) {

                taxLabel.setText(context.getString(R.string.estimated_tax));
                taxText.setText("---");
                taxIcon.setVisibility(View.VISIBLE);
            } else {

                taxLabel.setText(context.getString(R.string.estimated_tax));
                taxIcon.setVisibility(View.VISIBLE);
            }
            taxIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup opens only after the tax text has loaded.
                    if (!taxContentInfo.isEmpty()) {
                        popupListener.showPopup();
                    }
                }
            });
            giftCardTotalLayout.setVisibility(View.GONE);
            // The gift card label shows a count only for more than one card: one card gives "Gift
            // Card", three give "Gift Card (3 Applied)".
            if (ShoppingBagFragment.basket.getGiftCards().size() > 0) {
                giftCardTotalLayout.setVisibility(View.VISIBLE);
                giftCardLabel.setText(
                        "Gift Card" +
                        (ShoppingBagFragment.basket.getGiftCards().size() > 1 ? " (" + ShoppingBagFragment.basket.getGiftCards().size() + " Applied)" : "")
                );

                OCAPIUtils.check$SymbolAvailable(giftCardTotalText, ShoppingBagFragment.basket.getGiftCardTotal().toString(), "-", "");
            } else {
                giftCardTotalLayout.setVisibility(View.GONE);
            }
            // The shipping line shows when any shipment is not store pickup and has a product
            // total of at least 1. A pickup-only bag hides it, and so does a home shipment
            // totalling 0.50, since intValue gives 0.
            shippingLayout.setVisibility(View.GONE);
            for (Shipment shipment : ShoppingBagFragment.basket.getShipments()) {
                if ((shipment.getShippingMethod() == null || !Boolean.TRUE.equals(shipment.getShippingMethod().getCStorePickupEnabled())) && shipment.getProductTotal() != null && shipment.getProductTotal().intValue() >= 1) {
                    shippingLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // The stored flags decide the button and area state at bind time; updateBasketErrors
            // below can still disable checkout.
            checkoutButton.setEnabled(fragment.showCheckoutButton);
            checkoutLayout.setVisibility(fragment.showCheckoutLayoutVisibility ? View.VISIBLE : View.GONE);
            if (PreferencesManager.getInstance().isPayPalEnabled()) {
                paypalContainer.setVisibility(fragment.showCheckoutLayoutVisibility ? View.VISIBLE : View.GONE);
                paypalBtn.setEnabled(fragment.showCheckoutButton);
            }
            updateBasketErrors();
        }

        /**
         * Rebuilds the message area. A basket under its minimum shipment threshold shows that
         * error and disables checkout; the PayPal button is not touched here.
         */
        private void updateBasketErrors() {
            basketMessagesLayout.setVisibility(View.GONE);
            basketMessagesLayout.removeAllViews();
            Basket basket = getBasket();
            if (basket != null && basket.hasMinShipmentThreshold()) {
                addBasketTextView(basket.getMinShipmentError(), true);
                basketMessagesLayout.setVisibility(View.VISIBLE);
                checkoutButton.setEnabled(false);
            }
        }

        /**
         * When enabled, configures the on-site messaging view and sets the purchase amount in
         * cents, truncated: "12.50" gives 1250. A parse failure sends 0. When disabled the view is
         * hidden.
         */
        private void loadOSMView(Activity activity, String orderTotal) {

            if (PreferencesManager.getInstance().isKlarnaEnabled()) {
                klarnaOsmView.setVisibility(View.VISIBLE);
                klarnaOsmView.setClientId("YOUR_KLARNA_CLIENT_ID");
                klarnaOsmView.setPlacementKey("credit-promotion-auto-size");
                klarnaOsmView.setHostActivity(activity);
                klarnaOsmView.setTheme(KlarnaTheme.LIGHT);
                klarnaOsmView.setEnvironment(KlarnaEnvironment.PRODUCTION);

                long orderTotalAsCents = 0;
                try {
                    orderTotalAsCents = Double.valueOf(Double.parseDouble(orderTotal) * 100).longValue();
                } catch(Exception e) {
                    Timber.e(e);
                }
                klarnaOsmView.setPurchaseAmount(orderTotalAsCents);
                // The render result is logged either way: the error message when one is given,
                // otherwise a generic line.
                klarnaOsmView.render(error -> {
                    if (error != null) {
                        Timber.e(error.getMessage());
                    } else {
                        Timber.e("OSMView error");
                    }
                });
            } else {
                klarnaOsmView.setVisibility(View.GONE);
            }
        }

        /**
         * Adds one HTML message line. error_exists switches to red text, the x icon and a
         * highlighted background. Messages containing "no longer available" or "please select
         * store" get the exclamation icon and demi-bold font.
         */
        private void addBasketTextView(String error, boolean error_exists) {
            int color = ContextCompat.getColor(activity, R.color.primaryRed);
            int DARK = ContextCompat.getColor(activity, R.color.primaryDark);
            int highlightBackground = ContextCompat.getColor(activity, R.color.highlightRed);
            Drawable x_error_icon = ContextCompat.getDrawable(activity, R.drawable.x_error_red_circle);

            TextView error_text_view = new TextView(activity);
            error_text_view.setText(Html.fromHtml(error));
            error_text_view.setTextColor(DARK);
            error_text_view.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
            error_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.font_size_14));
            error_text_view.setLineSpacing(ViewFactory.dpToPx(4), 1f);
            error_text_view.setCompoundDrawablePadding(activity.getResources().getDimensionPixelOffset(R.dimen.padding_small));
            if (error_exists) {
                error_text_view.setCompoundDrawablesRelativeWithIntrinsicBounds(x_error_icon, null, null, null);
                error_text_view.setGravity(Gravity.CENTER_VERTICAL);
                error_text_view.setTextColor(color);
                basketMessagesLayout.setBackgroundColor(highlightBackground);

                if (error.contains("no longer available") || error.contains("please select store")) {
                    Drawable error_alert_icon = ContextCompat.getDrawable(activity, R.drawable.exclamation_point_red_empty);
                    error_text_view.setCompoundDrawablesRelativeWithIntrinsicBounds(error_alert_icon, null, null, null);
                    error_text_view.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                }
            }

            basketMessagesLayout.addView(error_text_view);
        }

    }

    /**
     * Second page: a list bound to the shared SavedListAdapter. It reloads the saved list, then
     * loads each saved product into productHashMap and refreshes the adapter as each one arrives.
     */
    public static class SaveForLaterFragment extends Fragment {

        View view;
        RecyclerView rcView;
        LinearLayoutManager layoutManager;
        SavedListAdapter savedListAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_shopping_bag_bag, container, false);

            // setup our list
            rcView = view.findViewById(R.id.rcView);
            layoutManager = new LinearLayoutManager(getContext());
            rcView.setLayoutManager(layoutManager);

            setupSaved(view);
            return view;
        }

        private void setupSaved(View v) {
            rcView.setVisibility(View.VISIBLE);
            rcView.setAdapter(savedListAdapter);

            OCAPIManager.getInstance().getSaveForLaterList(new Runnable() {
                @Override
                public void run() {
                    OCAPIManager ocapiManager = OCAPIManager.getInstance();
                    CustomerProductListItemResult listItemResult = ocapiManager.getSavedSaveForLaterList();
                    if (listItemResult != null && listItemResult.getCount() != null && listItemResult.getCount() > 0) {
                        for (final CustomerProductListItem itemData : listItemResult.getData()) {
                            final String productId = itemData.getProductId();
                            OCAPIManager.getProduct(productId, productHashMap, new Runnable() {
                                @Override
                                public void run() {
                                    Product product = productHashMap.get(productId);
                                    if (product != null) {
                                        // A saved row's inventory for the selected shipment is the
                                        // product's ATS.
                                        product.setInventoryForSelectedShipment(product.getATS());
                                        if (savedListAdapter != null) {
                                            savedListAdapter.dataChanged();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Rows are the saved list entries; with no entries it shows one message row. savedList is a
     * snapshot from OCAPIManager, refreshed only by dataChanged.
     */
    public static class SavedListAdapter extends RecyclerView.Adapter {
        public static final int MESSAGE = 2;
        public static final int PRODUCT = 1;
        CustomerProductListItemResult savedList = OCAPIManager.getInstance().getSavedSaveForLaterList();
        ShoppingBagFragment bagFragment;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type other than MESSAGE gets a product holder wired to the fragment and
            // its activity colors.
            if (viewType != SavedListAdapter.MESSAGE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_save_for_later_product, parent, false);
                SavedProductViewHolder productViewHolder = new SavedProductViewHolder(v);
                productViewHolder.bagFragment = bagFragment;
                productViewHolder.setActivity(bagFragment.getActivity());
                return productViewHolder;
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_save_for_later_message, parent, false);
                SavedMessageViewHolder itemViewHolder = new SavedMessageViewHolder(v);
                itemViewHolder.activity = bagFragment.getActivity();
                itemViewHolder.listAdapter = this;
                return itemViewHolder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The product may still be null when its details have not arrived; the holder leaves
            // price and buttons empty then.
            if (getItemViewType(position) == PRODUCT) {
                CustomerProductListItem item = savedList.getData().get(position);
                if (item != null) {
                    Product product = productHashMap.get(item.getProductId());
                    ((SavedProductViewHolder) holder).bindData(item, product);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example: total 0 gives count 1, so row 0 is MESSAGE; total 3 gives PRODUCT rows 0, 1
            // and 2.
            if (getItemCount() == 1 && (savedList == null || savedList.getTotal() == 0)) {
                return MESSAGE;
            }
            return PRODUCT;
        }

        @Override
        public int getItemCount() {
            // The count comes from getTotal while binding indexes getData; a count of at least 1
            // keeps room for the message row.
            int count = ((savedList != null) ? savedList.getTotal() : 0);
            if (count <= 0) {
                count = 1;
            }
            return count;
        }

        public void dataChanged() {
            savedList = OCAPIManager.getInstance().getSavedSaveForLaterList();
            this.notifyDataSetChanged();
        }

    }

    /**
     * Empty saved-list row. The button opens the menu link and then the shopping list, and
     * signed-in users get recommendations. activity is set by the adapter before the button can be
     * tapped.
     */
    public static class SavedMessageViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        ProductRecommendationsLayout recommendationLayout;
        SavedListAdapter listAdapter;

        public SavedMessageViewHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.shoppingListButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.handleLink("menu");
                    ShoppingListFragment fragment = new ShoppingListFragment();
                    NavigationManager.getInstance().add(fragment);
                }
            });

            if (AccountManager.getInstance().isSignedIn()) {
                recommendationLayout = itemView.findViewById(R.id.recommendationLayout);

                ObreriaRecommendations.INSTANCE.getRecommendations("app-empty-saveforlater-one", (recommendation) -> {
                    recommendationLayout.setRecommendations(recommendation);
                    return Unit.INSTANCE;
                });
            }
        }
    }

    /**
     * One saved item: image, name, prices, and a Move to Bag button, or Check Stores when the
     * product cannot ship.
     */
    public static class SavedProductViewHolder extends RecyclerView.ViewHolder {

        Drawable errorDrawable;
        Activity activity;
        CustomerProductListItem item;
        Product product;
        int red, black, white, shadowGray, highlightRed;

        private FrameLayout outOfStockLayout;

        private ImageView thumbImage;
        private TextView nameText, itemNumText, detailText, priceText, originalPriceText;
        private FancyButton bagButton, removeButton;

        /**
         * A store picked in the locator is passed on to moveItemToBag.
         */
        ShopLocatorDialog.OnLocationSelectedListener locationSelectedListener = new ShopLocatorDialog.OnLocationSelectedListener() {
            @Override
            public void locationSelected(Location location) {
                moveItemToBag(location);
            }
        };

        ShoppingBagFragment bagFragment;

        public SavedProductViewHolder(View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.thumbImage);
            nameText = itemView.findViewById(R.id.nameText);
            itemNumText = itemView.findViewById(R.id.itemNumText);
            detailText = itemView.findViewById(R.id.detailText);
            priceText = itemView.findViewById(R.id.priceText);
            originalPriceText = itemView.findViewById(R.id.originalPriceText);
            outOfStockLayout = itemView.findViewById(R.id.outOfStockLayout);
            removeButton = itemView.findViewById(R.id.removeButton);
            bagButton = itemView.findViewById(R.id.bagButton);

            // Works only once the product is loaded; after the dialog removes the item, the saved
            // list is refreshed.
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (product != null) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                bagFragment.savedListAdapter.dataChanged();
                            }
                        };
                        DialogManager.getInstance().showRemoveItemFromSavedList(item, product, runnable);
                    }
                }
            });
        }

        /**
         * Caches colors and the error icon from the activity; it runs before bindData in the
         * adapter.
         */
        public void setActivity(Activity activity) {
            this.activity = activity;
            red = ContextCompat.getColor(activity, R.color.primaryRed);
            black = ContextCompat.getColor(activity, R.color.primaryDark);
            white = ContextCompat.getColor(activity, R.color.white);
            shadowGray = ContextCompat.getColor(activity, R.color.shadowGray);
            highlightRed = ContextCompat.getColor(activity, R.color.highlightRed);
            errorDrawable = ContextCompat.getDrawable(activity, R.drawable.x_error_red_circle);
        }

        /**
         * Resets the price and stock fields first, because holders are reused between rows. Image
         * and name come from the list item; price, detail and buttons only when the product is
         * loaded. A promo price shows in red with the regular price struck through.
         */
        public void bindData(final CustomerProductListItem item, Product product) {
            this.item = item;
            this.product = product;

            if (item.getProduct() != null) {
                Picasso.get().load(item.getProduct().getFirstImageLink(60))
                        .placeholder(R.drawable.placeholder)
                        .fit()
                        .centerCrop()
                        .into(thumbImage);
                nameText.setText(item.getProduct().getName());
            }
            // get rid of any old stuff
            priceText.setText("");
            priceText.setTextColor(black);
            originalPriceText.setText("");
            originalPriceText.setVisibility(View.GONE);
            outOfStockLayout.setVisibility(View.GONE);

            if (product != null) {
                OCAPIUtils.check$SymbolAvailable(priceText, product.getcRegPrice(), "", "");

                // first lines of detail text
                if (product.isVariant()) {
                    detailText.setText("Color Style: " + product.getColorStyle());
                    detailText.setVisibility(View.VISIBLE);
                } else {
                    detailText.setVisibility(View.GONE);
                }

                itemNumText.setText(String.format("Item #: %s", product.getId()));
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsManager.getInstance().trackCommerceSelectEvent("Shopping Bag", product, 1);
                        ShopPDPFragment.addInstance(product, "Shopping Bag");
                    }
                });

                // price
                if (product.getcPromoPrice() != null) {
                    priceText.setTextColor(red);
                    OCAPIUtils.check$SymbolAvailable(priceText, product.getcPromoPrice(), "", "");
                    if (product.getcRegPrice() != null) {
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        OCAPIUtils.check$SymbolAvailable(originalPriceText, product.getcRegPrice(), "", "");
                    }
                }

                bagButton.setText("Move to Bag");
                bagButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        moveItemToBag(null);
                    }
                });

                // check if out of stock
                if (!product.isAvailableForShipping()) {
                    // A product that cannot ship shows the out-of-stock banner and swaps the
                    // button to open the store locator.
                    outOfStockLayout.setVisibility(View.VISIBLE);
                    bagButton.setText("Check Stores");
                    bagButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopLocatorDialog.show(activity, activity, null, product, locationSelectedListener);
                        }
                    });
                }
            }
        }

        /**
         * Adds the product using getNearestStepQty(1, isShipToHome) as the quantity; ship-to-home
         * products have their location cleared first. On a failed add only the spinner is cleared
         * and the message logged.
         */
        private void moveItemToBag(Location shipToStore) {
            if (product == null) {
                return;
            }

            int nearestQty;

            if (product.isShipToHome()) {
                product.setLocation(null);
                nearestQty = product.getNearestStepQty(1, true);
            } else {
                nearestQty = product.getNearestStepQty(1, false);
            }

            bagFragment.showLoadingIndicator();
            OCAPIManager.getInstance().addItemToBasket(false, product, nearestQty, null, new OCAPIManager.OnBasketResponse() {
                @Override
                public void onSuccess(Basket basket) {
                    AnalyticsManager.getInstance().trackAddToCart(product);
                    bagFragment.hideLoadingIndicator();
                    // Only after a successful add is the item taken off the saved list and the
                    // bag refreshed.
                    OCAPIManager.getInstance().removeItemFromSaveForLaterList(item, new Runnable() {
                        @Override
                        public void run() {
                            bagFragment.savedListAdapter.dataChanged();
                            bagFragment.updateBasket(true);
                            DialogManager.getInstance().showGreenMessage("Item moved to My Bag!");
                            bagFragment.hideLoadingIndicator();
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    bagFragment.hideLoadingIndicator();
                    Timber.w(message);
                }

                @Override
                public void onCallComplete() {
                }
            });
            // The add-to-bag event is logged when the request is sent, with the minimum order
            // quantity, before the result is known.
            AnalyticsManager.getInstance().trackCommerceAddToBag(product, product.getMinOrderQuantity());
        }
    }

    /**
     * One bag line: quantity and pre-cut pickers, shipping picker, prices and item messages. Edits
     * go to OCAPIManager with updatingFromBag set, then updateBasket(true) redraws the list.
     * setItemMessages also writes the fragment's checkout flags.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * Available-to-sell for this line: the product inventory's ATS when present, otherwise the
         * selected-shipment value. null skips the shortage message.
         */
        Integer ATS;
        Activity activity;
        ShoppingBagFragment bagFragment;
        private int black;
        private Drawable errorDrawable;
        private int highlightRed;
        ProductItem item;
        Product product;
        private int red;
        private int shadowGray;
        private int white;
        /**
         * Options for the pre-cut dropdown, rebuilt by setPreCutValues whenever the quantity
         * changes.
         */
        private final ArrayList<PreCutDetails> preCutsList = new ArrayList<>();
        /**
         * Current pre-cut choice sent with quantity and shipping updates; resetValue clears it for
         * the no-pre-cut option.
         */
        private PreCut preCut = new PreCut();
        /**
         * Store chosen per product id on this holder; bindData restores the picker from it.
         */
        HashMap<String, Location> selectedLocations = new HashMap<>();

        // remembers the store picked for this product and moves the item's shipping there
        ShopLocatorDialog.OnLocationSelectedListener locationSelectedListener = new ShopLocatorDialog.OnLocationSelectedListener() {
            @Override
            public void locationSelected(Location location) {
                // Only a real location with a loaded product triggers a move; the picker shows the
                // location in any case.
                if (location != null && product != null) {
                    PreferencesManager.getInstance().putBoolean("IS_NEW_ITEM_ADDED", false);
                    selectedLocations.put(product.getId(), location);
                    if (shippingPicker != null) {
                        shippingPicker.setLocation(location, false);
                        updateItemShipping(location);
                    }
                }
                if (shippingPicker != null) {
                    shippingPicker.setLocation(location, false);
                }
            }
        };

        private final LinearLayout container;
        private final ImageView thumbImage;
        private final TextView nameText;
        private final TextView itemNumText;
        private final TextView detailText;
        private final TextView promoText;
        private final TextView textViewQtyLabel;
        private final LinearLayout qtyBorder;
        private final CheckBox checkBoxQty;
        private final TextView priceText;
        private final TextView totalText;
        private final TextView originalPriceText;
        private final TextView badgeFinalSaleView;
        private final ShippingPicker shippingPicker;
        private final LinearLayout itemMessagesLayout;
        private final TextView removeButton;
        private final TextView saveButton;
        private final CheckBox checkBoxPreCutQty;
        private final ViewGroup saveMoreAnnouncement;
        private final LinearLayout preCutLayout;

        public ProductViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.container);
            thumbImage = view.findViewById(R.id.thumbImage);
            nameText = view.findViewById(R.id.nameText);
            itemNumText = view.findViewById(R.id.itemNumText);
            detailText = view.findViewById(R.id.detailText);
            promoText = view.findViewById(R.id.promoText);
            textViewQtyLabel = view.findViewById(R.id.textViewQtyLabel);
            qtyBorder = view.findViewById(R.id.qtyBorder);
            checkBoxQty = view.findViewById(R.id.checkBoxQty);
            priceText = view.findViewById(R.id.priceText);
            totalText = view.findViewById(R.id.totalText);
            originalPriceText = view.findViewById(R.id.originalPriceText);
            badgeFinalSaleView = view.findViewById(R.id.badgeFinalSale);
            shippingPicker = view.findViewById(R.id.shippingPicker);
            itemMessagesLayout = view.findViewById(R.id.itemMessagesLayout);

            removeButton = view.findViewById(R.id.removeButton);
            saveButton = view.findViewById(R.id.saveButton);
            checkBoxPreCutQty = view.findViewById(R.id.checkPreCutQty);
            saveMoreAnnouncement = view.findViewById(R.id.saveMoreAnnouncement);
            preCutLayout = view.findViewById(R.id.preCutLayout);

            saveButton.setVisibility(View.VISIBLE);

            removeButton.setPaintFlags(removeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     if(product != null){

                         // The remove dialog performs the removal; its callback refreshes the bag
                         // with merge handling.
                         DialogManager.getInstance().showRemoveItemFromBag(item, product, new Runnable() {
                             @Override
                             public void run() {
                                 bagFragment.updateBasket(true);
                             }
                         });
                    }
                }
            });
            // Guests get the login dialog. Otherwise the product is added to the saved list, the
            // list reloaded, then the line removed from the basket and both lists refreshed. Any
            // HTTP reply, including an error status, reaches onResponse and continues to the
            // remove step.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AccountManager.getInstance().isSignedIn()) {
                        DialogManager.getInstance().showLoginDialog(null, activity.getString(R.string.sign_in_coupon_header), "You must be signed in to save items for later.");
                    } else if (product!=null) {
                            bagFragment.showLoadingIndicator();
                            OCAPIManager.getInstance().addItemToSaveForLaterList(product, new Callback<CustomerProductListItem>() {
                                @Override
                                public void onResponse(Call<CustomerProductListItem> call, Response<CustomerProductListItem> response) {
                                    AnalyticsManager.getInstance().trackNonEcomEvents("cart_save_for_later", "cart", null);
                                    bagFragment.showLoadingIndicator();
                                    OCAPIManager.getInstance().getSaveForLaterList();
                                    OCAPIManager.getInstance().removeItemFromBasket(item, new OCAPIManager.OnBasketResponse() {
                                        @Override
                                        public void onSuccess(Basket basket) {
                                            bagFragment.updateBasket(true, new Runnable() {
                                                @Override
                                                public void run() {
                                                    DialogManager.getInstance().showGreenMessage("Item moved to Save for Later!");
                                                    bagFragment.savedListAdapter.dataChanged();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCallComplete() {
                                            bagFragment.hideLoadingIndicator();
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            bagFragment.hideLoadingIndicator();
                                            bagFragment.updateBasket(true);
                                            Timber.w(message);
                                        }
                                    });
                                    // The spinner is hidden right after the remove starts; the
                                    // remove callbacks hide it again when they finish.
                                    bagFragment.hideLoadingIndicator();
                                }

                                @Override
                                public void onFailure(Call<CustomerProductListItem> call, Throwable t) {
                                    DialogManager.getInstance().showErrorMessage("Sorry, there was a problem adding your item to Save for Later.");
                                    bagFragment.hideLoadingIndicator();
                                    Timber.w(t);
                                }
                            });
                        }

                }
            });
            // Opens the locator at the store remembered for this product, or none when the product
            // is missing.
            TextView textViewChangeStore = view.findViewById(R.id.textViewChangeStore);
            textViewChangeStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopLocatorDialog.show(activity, activity, selectedLocations.get(product != null ? product.getId() : ""), product, locationSelectedListener);
                    AnalyticsManager.getInstance().trackNonEcomEvents("cart_changestore_search", "cart", null);
                }
            });
            // Off by default; bindData turns it on after loading the line's pickup store.
            shippingPicker.setPerformClickOnStoreSetup(false);
            // A ship-to-home pick moves the line home; a store pick remembers the store and moves
            // the line there. A store pick without a loaded product only logs.
            shippingPicker.shippingPickedListener = new ShippingPicker.OnShippingPickedListener() {
                @Override
                public void shippingPicked() {
                    if (shippingPicker.shipToHome()) {
                        PreferencesManager.getInstance().putBoolean(IS_NEW_ITEM_ADDED_TAG, false);
                        updateItemShipping(null);
                    }
                    else if (product != null) {
                        PreferencesManager.getInstance().putBoolean(IS_NEW_ITEM_ADDED_TAG, false);
                        selectedLocations.put(product.getId(), shippingPicker.getLocation());
                        updateItemShipping(shippingPicker.getLocation());
                    }
                    else{
                        Timber.w("Shipping picker has failed. Product object is null.");
                    }
                }
            };

            // The picker's select-store action reuses the change-store link.
            shippingPicker.changeStoreListener = new ShippingPicker.OnChangeStoreListener() {
                @Override
                public void onSelectStoreClicked() {
                    textViewChangeStore.performClick();
                }
            };
        }

        /**
         * The quantity is snapped again for the new mode: the picker's quantity text goes through
         * getNearestStepQty with the ship-to-home flag.
         */
        private void updateItemShipping(Location location) {
            // Moves the item to the new pickup location (null means ship to home)
            if (product == null) {
               return;
            }

            product.setLocation(location);
            int quantity = StringUtils.parseInt(checkBoxQty.getText().toString());
            int newQuantity = product.getNearestStepQty(quantity, shippingPicker.shipToHome());

            bagFragment.updatingFromBag = true;
            bagFragment.showLoadingIndicator();
            // The line itself moves to the new location's shipment with the snapped quantity, so a
            // repeated pick leaves it there once.
            OCAPIManager.getInstance().moveBasketItem(item, product, newQuantity, preCut, new OCAPIManager.OnBasketResponse() {
                @Override
                public void onSuccess(Basket basket) {
                    bagFragment.updatingFromBag = false;
                    bagFragment.updateBasket(true, () -> bagFragment.hideLoadingIndicator());
                }

                @Override
                public void onCallComplete() {
                }

                @Override
                public void onFailure(String message) {
                    bagFragment.hideLoadingIndicator();
                    bagFragment.updatingFromBag = false;
                    Timber.w(message);
                }
            });
            // The analytics suffix is "ship" for home delivery, else the store's client key.
            String postfix = location == null ? "ship" : location.getClientkey();

            AnalyticsManager.getInstance().logEvent("cart_changestore_pickup_at_store", "cart   ", "Change Shipping Option", postfix);
        }

        /**
         * Caches colors and the error icon; it runs before bindData, which uses them for message
         * lines.
         */
        public void setActivity(Activity act) {
            activity = act;

            red = ContextCompat.getColor(activity, R.color.primaryRed);
            black = ContextCompat.getColor(activity, R.color.primaryDark);
            white = ContextCompat.getColor(activity, R.color.white);
            shadowGray = ContextCompat.getColor(activity, R.color.shadowGray);
            highlightRed = ContextCompat.getColor(activity, R.color.highlightRed);

            errorDrawable = ContextCompat.getDrawable(activity, R.drawable.x_error_red_circle);
        }

        /**
         * Binds a line from the basket item and its product, which may be null until loaded. Sets
         * the quantity and pre-cut listeners, prices with the per-unit suffix, pickup store,
         * inventory and messages.
         */
        public void bindData(ProductItem item, Product product) {
            this.item = item;
            this.product = product;
            // A missing item quantity counts as 0, which offers no pre-cut options.
            int quantity = item != null && item.getQuantity() != null ? item.getQuantity().intValue() : 0;

            //checking available precut values

            if (product != null) {
                final boolean preCutAvailable = setPreCutValues(quantity);
                checkPreCutDropDownVisibility(preCutLayout, preCutAvailable, quantity);
                checkSaveMoreVisibility(saveMoreAnnouncement, product, quantity);
            }

            //Listener for the quantity dropdown selection

            ShopQtyDialog.OnQtySelectedListener qtySelectedListener = new ShopQtyDialog.OnQtySelectedListener() {

                // A new quantity resets the pre-cut choice, recomputes the options and sends the
                // update. A reply without a basket means the quantity was refused; if it is above
                // ATS a shortage message is inserted at the top.
                @Override
                public void qtySelected(final int qty) {
                    checkBoxQty.setText(String.format("%s", qty));

                    // Reset the cut size quantity dropdown
                    if (preCut != null) {
                        preCut.resetValue();
                    }

                    final boolean preCutAvailable = setPreCutValues(qty);

                    checkPreCutDropDownVisibility(preCutLayout, preCutAvailable, qty);

                    if (preCutAvailable) {
                        checkBoxPreCutQty.setEnabled(true);
                        checkBoxPreCutQty.setText(activity.getResources().getString(R.string.no_pre_cut));
                        checkBoxPreCutQty.setBackground(activity.getResources().getDrawable(R.drawable.grey_template));
                    } else {
                        checkBoxPreCutQty.setEnabled(false);
                        checkBoxPreCutQty.setText(activity.getResources().getString(R.string.no_pre_cut));
                        checkBoxPreCutQty.setBackgroundColor(ContextCompat.getColor(activity, R.color.disabledGray));
                    }

                    // Set before the call so the preference listener does not refresh while this
                    // update is in flight.
                    bagFragment.updatingFromBag = true;
                    bagFragment.showLoadingIndicator();
                    OCAPIManager.getInstance().updateBasketItemQuantity(false, item, product, qty, preCut, new OCAPIManager.OnBasketResponse() {
                        @Override
                        public void onSuccess(Basket basket) {
                            bagFragment.hideLoadingIndicator();
                            if (basket != null) {
                                PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);
                                bagFragment.updatingFromBag = false;
                                bagFragment.updateBasket(true);
                                // The tiered flag is recomputed after each accepted quantity
                                // change, since quantity can change tiered pricing.
                                bagFragment.tieredAppliedListener.checkTieredApplied();
                                AnalyticsManager.getInstance().logEvent("cart_updatequantity", "Cart", "Update Quantity", product.getName() + " | " + qty);


                            } else {
                                bagFragment.updatingFromBag = false;
                                if (StringUtils.parseInt(checkBoxQty.getText().toString()) > (product != null ? product.getATS() : 0)) {
                                    addTextView("You requested more of this item than what is currently available. Please adjust quantity to proceed.", true, true);
                                    qtyBorder.setBackgroundColor(red);
                                }
                            }
                        }

                        @Override
                        public void onCallComplete() {
                            bagFragment.hideLoadingIndicator();
                        }

                        @Override
                        public void onFailure(String error) {
                            bagFragment.hideLoadingIndicator();
                            bagFragment.updatingFromBag = false;
                            Timber.w(error);
                        }
                    });
                }
            };

            // Choosing a cut stores its count, size and the article id for that size; the
            // no-pre-cut entry resets preCut. The current quantity is then resent with the
            // pre-cut.
            ShopPreCutDialog.OnPreCutSelectedListener preCutSelectedListener = details -> {
                checkBoxPreCutQty.setEnabled(true);
                checkBoxPreCutQty.setText(details.getName());
                checkBoxPreCutQty.setBackground(activity.getResources().getDrawable(R.drawable.grey_template));

                if (!details.getName().equalsIgnoreCase(activity.getResources().getString(R.string.no_pre_cut))) {
                    if (preCut == null) {
                        preCut = new PreCut();
                    }
                    preCut.setPreCutAvailable(true);
                    preCut.setPrecutCutSize(details.getPreCutSize());
                    preCut.setPrecutQty(details.getQty());
                    if (product != null) {
                        preCut.setPrecutArticleId(getPreCutArticleId(details.getPreCutSize(), product));
                    }
                } else {
                    if (preCut != null) {
                        preCut.resetValue();
                    }
                }

                int qty = StringUtils.parseInt(checkBoxQty.getText().toString());
                bagFragment.showLoadingIndicator();
                OCAPIManager.getInstance().updateBasketItemQuantity(false, item, product, qty, preCut, new OCAPIManager.OnBasketResponse() {
                    @Override
                    public void onSuccess(Basket basket) {
                        if (basket != null) {
                            PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);
                            bagFragment.updateBasket(true);
                            bagFragment.tieredAppliedListener.checkTieredApplied();
                            AnalyticsManager.getInstance().logEvent("cart_updatequantity", "Cart", "Update Quantity", product.getName() + " | " + qty);

                        } else {

                            if (StringUtils.parseInt(checkBoxQty.getText().toString()) > product.getATS()) {
                                addTextView("You requested more of this item than what is currently available. Please adjust quantity to proceed.", true, true);
                                qtyBorder.setBackgroundColor(red);
                            }
                            bagFragment.hideLoadingIndicator();

                        }
                    }

                    @Override
                    public void onCallComplete() {
                        bagFragment.hideLoadingIndicator();

                    }

                    @Override
                    public void onFailure(String error) {
                        bagFragment.hideLoadingIndicator();
                        Timber.w(error);
                    }
                });
            };

            //On Click listener for regular quantity dropdown
            checkBoxQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the checked state the tap just toggled, so the box never stays
                    // checked; the dropdown does the picking.
                    checkBoxQty.setChecked(false);
                    String quantity = checkBoxQty.getText().toString();
                    int qty = StringUtils.parseInt(quantity);
                    if (product != null) {
                        ViewFactory.initQuantityDropdown(activity, product, qty, shippingPicker, qtySelectedListener);
                    }
                }
            });

            nameText.setText(item.getProductName());

            checkBoxQty.setText(String.valueOf(item.getQuantity()));

            //On Click listener for precut layout dropdown
            checkBoxPreCutQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBoxPreCutQty.setChecked(false);
                    String precutSize = checkBoxPreCutQty.getText().toString();
                    // Prepends a zero-count no-pre-cut entry once; later taps find it at index 0
                    // and skip.
                    if (!preCutsList.isEmpty()) {
                        //  Make "No Precut option selected" along with available Precut sizes
                        if (!preCutsList.get(0).getName().equalsIgnoreCase(activity.getResources().getString(R.string.no_pre_cut))) {
                            preCutsList.add(0, new PreCutDetails(0, 0, activity.getResources().getString(R.string.no_pre_cut)));
                        }
                        ViewFactory.initPreCutQuantityDropdown(activity, precutSize, preCutsList, preCutSelectedListener);
                    }
                }
            });

            // Price fields are reset first, since the holder may show a previous line.
            priceText.setText("");
            priceText.setTextColor(black);
            originalPriceText.setText("");
            originalPriceText.setVisibility(View.GONE);
            totalText.setText("");
            totalText.setTextColor(black);

            // Per-unit suffix: "/ea" by default, else "/" plus the lowercase UOM, e.g. YD gives
            // "/yd".
            String priceFlag = "/ea";

            if (product != null && product.getcArticleUOM() != null && !product.getcArticleUOM().equals("") && !product.getcArticleUOM().equals("EA")) {
                priceFlag = "/" + product.getcArticleUOM().toLowerCase();
            }

            if (item.getBasePrice() != null) {
                // applyBoltPrice may change the shown unit price based on quantity; the line total
                // is the item's discounted price.
                String finalPrice = BoltExtensionsKt.applyBoltPrice(product, quantity, item.getBasePrice());
                OCAPIUtils.check$SymbolAvailable(priceText, finalPrice, "", priceFlag);
                OCAPIUtils.check$SymbolAvailable(totalText, item.getPriceAfterItemDiscount().toString(), "", "");
            }
            if (product != null) {

                Basket basket = getBasket();
                final Shipment shipment = basket != null ? basket.getShipmentById(item.getShipmentId()) : null;
                // No pickup lookup when the line has no shipment, is on the "me" shipment, or a
                // store is already remembered. Otherwise the store from the shipment's
                // cFromStoreId is fetched and applied.
                if (shipment == null || "me".equals(shipment.getcFromStoreId()) || selectedLocations.get(product.getId()) != null) {
                    if (selectedLocations.get(product.getId()) != null) {
                        shippingPicker.setLocation(selectedLocations.get(product.getId()), false);
                    }
                } else {
                    String pickupStoreId = shipment.getcFromStoreId();
                    if (!StringUtils.isNullOrEmpty(pickupStoreId)) {
                        ObreriaRestClient.getService().getLocation(pickupStoreId).enqueue(new Callback<Location>() {
                            @Override
                            public void onResponse(Call<Location> call, Response<Location> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    Location location = response.body();
                                    shippingPicker.setLocation(location, false);
                                    // Called with false and 1, so the pre-cut control is hidden
                                    // for products not shipped home and shown disabled otherwise.
                                    enableDisablePreCutLayout(false, 1);
                                    shippingPicker.setPerformClickOnStoreSetup(true);
                                    selectedLocations.put(product.getId(), location);
                                }
                            }

                            @Override
                            public void onFailure(Call<Location> call, Throwable t) {
                                Timber.w(t);
                            }
                        });
                    }
                }

                // The inventory ATS wins when present; otherwise the per-shipment value set when
                // the product or store stock was loaded.
                if (product.getInventory() != null && product.getInventory().getAts() != null) {
                    ATS = (product.getInventory().getAts() != null ? product.getInventory().getAts().intValue() : null);
                } else {
                    ATS = product.getInventoryForSelectedShipment();
                }

                if (product.isVariant()) {
                    detailText.setText("Color Style: " + product.getColorStyle());
                    detailText.setVisibility(View.VISIBLE);
                } else {
                    detailText.setVisibility(View.GONE);
                }

                if (product.getcPromoDetails() != null) {
                    promoText.setText(product.getcPromoDetails());
                    promoText.setVisibility(View.VISIBLE);
                } else {
                    promoText.setVisibility(View.GONE);
                }

                textViewQtyLabel.setText(product.getQtyLabel());

                Picasso.get().load(product.getFirstImageLink(60)).placeholder(R.drawable.placeholder).into(thumbImage);


                itemNumText.setText(String.format("Item #: %s", product.getId()));

                shippingPicker.setProduct(product);

                setItemMessages();

                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsManager.getInstance().trackCommerceSelectEvent("Shopping Bag", product, 1);
                        ShopPDPFragment.addInstance(product, "Shopping Bag");
                    }
                });

                if (product.getcArticleUOM() != null && !product.getcArticleUOM().equals("") && !product.getcArticleUOM().equals("EA")) {
                    priceFlag = "/" + product.getcArticleUOM().toLowerCase();
                }

                // A promo price turns both prices red and shows the regular price struck through
                // next to it.
                if (product.getcPromoPrice() != null) {
                    priceText.setTextColor(red);
                    totalText.setTextColor(red);

                    String finalPrice = BoltExtensionsKt.applyBoltPrice(product, quantity, product.getcPromoPrice());
                    OCAPIUtils.check$SymbolAvailable(priceText, finalPrice, "", priceFlag);

                    if (product.getcRegPrice() != null) {
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        OCAPIUtils.check$SymbolAvailable(originalPriceText, product.getcRegPrice(), "", priceFlag);
                    }
                }

                // A discounted total that differs from the list price is shown in red.
                if (item.getPriceAfterItemDiscount() != null && !item.getPriceAfterItemDiscount().equals(item.getPrice())) {
                    totalText.setTextColor(red);
                }

                badgeFinalSaleView.setVisibility(Boolean.TRUE.equals(product.getFinalSale()) ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Rebuilds all messages for this line and resets its colors. Error messages turn the line
         * red, and several also set adjustToProceed or disable checkout on the fragment. The rules
         * are independent, so one line can collect many messages.
         */
        private void setItemMessages() {
            itemMessagesLayout.removeAllViews();
            container.setBackgroundColor(white);
            itemMessagesLayout.setBackgroundColor(white);
            qtyBorder.setBackgroundColor(this.shadowGray);

            // coupon
            CouponItem couponItem = ShoppingBagFragment.getBasket().getFirstCouponItem();

            PriceAdjustment price = null;
            if (couponItem != null) {
                // Savings strip the minus sign. When checkOnly$SymbolAvailable returns true the
                // amount is used as is; otherwise "$" is prepended.
                price =  ShoppingBagFragment.getBasket().getItemPriceAdjustmentByCouponCodeForItem(couponItem.getCode(), item);
            }
            if (price != null && (price.getCouponCode() != null || price.getBopisCouponCode() != null)) {
                String coupon = price.getCouponCode() != null ? price.getCouponCode() : price.getBopisCouponCode();
                String message = "";
                if (OCAPIUtils.checkOnly$SymbolAvailable(price.getPrice().toString())){
                     message = "<b>Code Applied:</b> " + coupon + "<br/>Savings: " + price.getPrice().toString().replace("-", "");
                }
                else {
                     message = "<b>Code Applied:</b> " + coupon + "<br/>Savings: $" + price.getPrice().toString().replace("-", "");
                }
                addTextView(message, false);
            }
            if (product.getcNondiscountable() != null && product.getcNondiscountable() && basket.getCouponCount() > 0) {
                // item is not eligible for a coupon
                addTextView("This item is excluded from this coupon. See Promotion Code Exclusions", false);
            } else {
                // Any line not excluded marks the bag as not all excluded and refreshes the coupon
                // error text; nothing in this class sets it back to true.
                this.bagFragment.bagFragment.allItemsExcludedFromCoupon = false;
                this.bagFragment.bagFragment.bagAdapter.updateCoupons();
            }

            // A quantity above the maximum shows an error, flags adjustment and disables checkout.
            if (product.getcMaxQuanityAllowed() != null && item.getQuantity().intValue() > product.getcMaxQuanityAllowed()) {
                // quantity exceeds the maximum allowed for this item
                addTextView("There is a maximum quantity of " + product.getcMaxQuanityAllowed() + " for this item. Please adjust the quantity.", true);
                qtyBorder.setBackgroundColor(red);
                this.bagFragment.adjustToProceed = true;

                if (this.bagFragment.bagAdapter.summaryViewHolder != null) {
                    this.bagFragment.bagAdapter.summaryViewHolder.setButtonStatus(false);
                    this.bagFragment.showCheckoutButton = false;
                } else {
                    this.bagFragment.showCheckoutButton = false;
                }
            }

            // isBopis is true when the line's shipment store id is "me"; it decides which minimum
            // quantity applies.
            boolean isBopis = false;
            Basket basket = ShoppingBagFragment.getBasket();
            if(basket!=null) {
                Shipment shipment = basket.getShipmentById(item.getShipmentId());
                if( shipment != null &&
                        "me".equals(shipment.getcFromStoreId())) {
                    isBopis = true;
                }
            }
            if (item.getQuantity().intValue() < product.getQtyMin(isBopis)) {
                // quantity is below the minimum allowed for this item
                addTextView("There is a minimum quantity of " + product.getQtyMin(isBopis) + " for this item. Please adjust the quantity.", true);
                qtyBorder.setBackgroundColor(red);
                this.bagFragment.adjustToProceed = true;
            }

            // Example: bolt size 10 gives the one-cut note for quantities up to 10, including 0,
            // and the multiple-cuts note for 11 and above.
            if (product.getcBoltSize() != null && item.getQuantity().intValue() <= product.getcBoltSize()) {
                addTextView("We will do our best to fulfill your order in one continuous cut, you may receive it in up to two cuts.", false);
            }

            if (product.getcBoltSize() != null && item.getQuantity().intValue() > 0 && item.getQuantity().intValue() > product.getcBoltSize()) {
                addTextView("The bolt size of this fabric is " + product.getcBoltSize() + " yards, you will receive your order in multiple cuts.", false);
            }

            if (product.getcNoExpressShip() != null && product.getcNoExpressShip()) {
                // not available for Express Shipping
                addTextView("Sorry, this item is not available for Express Shipping and cannot be shipped to a P.O. Box.", false);
            }

            if (product.getcWebSource() != null && product.getcWebSource().equals("D")) {
                addTextView("Ships directly from supplier.", false);
            }

            // Only when ATS is known and the product is flagged unavailable: a quantity above ATS,
            // from the item or the picker text, shows a shortage message. ATS 0 instead shows the
            // no-longer-available message and hides Save.
            if (ATS != null && ShoppingBagFragment.unavailableItems.contains(product.getId())) {
                int qty = 0;
                try {
                    qty = StringUtils.parseInt(checkBoxQty.getText().toString());
                } catch (NumberFormatException e) {
                    Timber.w(e);
                }
                if (item.getQuantity().intValue() > ATS || qty > ATS) {
                    String message = null;
                    if (ATS==0) {
                        saveButton.setVisibility(View.GONE);
                        message = "This item is no longer available.";
                    } else {
                        message = "You requested more of this item than what is currently available. Please adjust quantity to proceed.";
                    }

                    addTextView(message, true);
                    qtyBorder.setBackgroundColor(red);

                    if (ShoppingBagFragment.unavailableItems.contains(product.getId())) {
                        this.shippingPicker.temporarilyDisableShipping();
                    }

                    this.bagFragment.adjustToProceed = true;
                }
            }

            // Every flagged product also shows the dc_atp_error string and disables checkout.
            if (ShoppingBagFragment.unavailableItems != null && ShoppingBagFragment.unavailableItems.contains(product.getId())) {
                addTextView(Application.getContext().getResources().getString(R.string.dc_atp_error), true);

                if (this.bagFragment.bagAdapter.summaryViewHolder != null) {
                    this.bagFragment.bagAdapter.summaryViewHolder.setButtonStatus(false);
                    this.bagFragment.showCheckoutButton = false;
                } else {
                    this.bagFragment.showCheckoutButton = false;
                }
            }

            // The oversize note shows only for oversize products on the "me" shipment.
            if(product.getOversizeShippingCharge() && isBopis) {
                String message = Application.getContext().getResources().getString(R.string.oversized_bag_message);
                addTextView(message,false);
            }

            // Personalized lines lock shipping, flag adjustment and turn the row red.
            if (ShoppingBagFragment.personalizedItems.contains(product.getId())) {
                this.shippingPicker.temporarilyDisableShipping();
                this.bagFragment.adjustToProceed = true;

                container.setBackgroundColor(highlightRed);
                itemMessagesLayout.setBackgroundColor(highlightRed);
            }

                // Add a divider above the messages, if any exist, and show the layout
                if (itemMessagesLayout.getChildCount() > 0) {
                    View header = new View(activity);
                    header.setBackgroundColor(shadowGray);
                    header.setMinimumHeight(ViewFactory.dpToPx(1));
                    itemMessagesLayout.addView(header, 0);
                    itemMessagesLayout.setVisibility(View.VISIBLE);
                }
        }


            private void addTextView(String message, boolean showError) {
                addTextView(message, showError, false);
            }

            /**
             * atFirstIndex inserts above earlier messages; the refused-quantity paths use it.
             */
            private void addTextView(String message, boolean showError, boolean atFirstIndex) {
                TextView textView = new TextView(activity);
                textView.setText(Html.fromHtml(message));
                textView.setTextColor(black);
                textView.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.font_size_14));
                textView.setLineSpacing(ViewFactory.dpToPx(4), 1);
                textView.setPadding(0, activity.getResources().getDimensionPixelOffset(R.dimen.padding_medium), 0, 0);
                textView.setCompoundDrawablePadding(activity.getResources().getDimensionPixelOffset(R.dimen.padding_small));

                if (showError) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(errorDrawable, null, null, null);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(red);
                    container.setBackgroundColor(highlightRed);
                    itemMessagesLayout.setBackgroundColor(highlightRed);

                    if (message.contains("no longer available") || message.contains("please select store")) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.exclamation_point_red_empty), null, null, null);
                        textView.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                    }
                }
                if (atFirstIndex) {
                    itemMessagesLayout.addView(textView, 0);
                } else {
                    itemMessagesLayout.addView(textView);
                }
            }

        /**
         * Lists each cut size of 2, 3 and 4 yards that divides the quantity evenly, skipping a
         * single cut; quantities of 3 or less get none. Example: 12 gives 6 x 2, 4 x 3 and 3 x 4;
         * 4 gives 2 x 2 only; 7 gives none.
         */
        private boolean setPreCutValues(Integer purchaseQuantity) {
            int[] cutArray = {2, 3, 4};
            preCutsList.clear();
            if (purchaseQuantity > 3) {
                for (int i = 0; i < 3; i++) {
                    int cutSize = cutArray[i];
                    int remainder = 0;
                    remainder = (purchaseQuantity) % cutSize;
                    if (remainder == 0) {
                        int cuts = purchaseQuantity / cutSize;
                        if (cuts != 1) {
                            String preCutText = cuts + " - " + cutSize + " YD Cuts";
                            preCutsList.add(new PreCutDetails(cuts, cutSize, preCutText));
                        }
                    }
                }
                return !preCutsList.isEmpty();
            } else {
                return false;
            }
        }

        /**
         * Maps a cut size to the product's article id for that size; any other size returns an
         * empty string.
         */
        private String getPreCutArticleId(int cutSize, Product product) {
            String articleId = "";
            switch (cutSize) {
                case 2:
                    articleId = product.getC_twoYdPrecutArticle();
                    break;
                case 3:
                    articleId = product.getC_threeYdPrecutArticle();
                    break;
                case 4:
                    articleId = product.getC_fourYdPrecutArticle();
                    break;
            }
            return articleId;
        }

        /**
         * The pre-cut control shows only for cut-down-eligible products while the
         * IS_PRE_CUT_ENABLE_DROP_DOWN preference is on.
         */
        private void checkPreCutDropDownVisibility(LinearLayout preCutLayout, boolean isPreCutEnable, int quantity) {
            if (product.getC_isCutDownEligible() != null && product.getC_isCutDownEligible()) {
                Boolean isCutDownEligibleEnable = Boolean.valueOf(PreferencesManager.getInstance().getBoolean("IS_PRE_CUT_ENABLE_DROP_DOWN", false));
                if (isCutDownEligibleEnable) {
                    preCutLayout.setVisibility(View.VISIBLE);
                    enableDisablePreCutLayout(isPreCutEnable, quantity);
                }
                else{
                    preCutLayout.setVisibility(View.GONE);
                }
            }
            else{
                preCutLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Example: bolt 10 with quantity 10 shows the announcement; 9, or no bolt size, hides it.
         */
        private void checkSaveMoreVisibility(ViewGroup savemoreLayout, Product product, int quantity) {
             int visibility = product.getcBoltSize() != null && quantity >= product.getcBoltSize() ?View.VISIBLE :View.GONE;
             savemoreLayout.setVisibility(visibility);

        }


        /**
         * Lines not shipped home hide the control. A quantity over 3 with options enables it and
         * shows the saved cut as "N - S YD Cuts" unless the saved count is 1. Otherwise it shows
         * disabled with the no-pre-cut text.
         */
        private void enableDisablePreCutLayout(boolean isPreCutEnable, int quantity) {
            if(product != null && !product.isShipToHome()) {
                preCutLayout.setVisibility(View.GONE);
            } else if (quantity > 3  && isPreCutEnable) {
                checkBoxPreCutQty.setEnabled(true);
                checkBoxPreCutQty.setBackground(activity.getResources().getDrawable(R.drawable.grey_template));
                if (item.getPrecutQty() != null && item.getPrecutCutSize() != null && item.getPrecutQty().intValue() != 1) {
                    String text = item.getPrecutQty() + " - " + item.getPrecutCutSize() + " YD Cuts";
                    checkBoxPreCutQty.setText(text);
                } else {
                    checkBoxPreCutQty.setText(activity.getResources().getString(R.string.no_pre_cut));
                }
            } else {
                preCutLayout.setVisibility(View.VISIBLE);
                checkBoxPreCutQty.setEnabled(false);
                checkBoxPreCutQty.setText(activity.getResources().getString(R.string.no_pre_cut));
                checkBoxPreCutQty.setBackgroundColor(ContextCompat.getColor(activity, R.color.disabledGray));
            }
        }
    }

    /**
     * Destination header in the sorted list. A "ship to home" title in any case gets the home
     * icon, any other the pickup icon, and the first header gets an 8 dp top margin.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView textView;
        Activity activity;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }

        /**
         * position indexes getSortedItems directly; the adapter has already taken off the message
         * row.
         */
        public void bindData(int position) {

            String title = (String) ShoppingBagFragment.getBasket().getSortedItems().get(position);
            textView.setText(title);

            if (!title.toLowerCase().equals("ship to home")) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.shipping_bopis_gray), null, null, null);
            } else {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.shipping_home), null, null, null);
            }

            if (position == 0) {
                ((RecyclerView.LayoutParams) layout.getLayoutParams()).setMargins(0, ViewFactory.dpToPx(8), 0, 0);
            }
        }
    }

    /**
     * Top row of the bag list: merged-bag banner, unavailable and personalized item errors, the
     * empty-bag view with recommendations, and sign-in or Save-for-Later buttons. The adapter
     * stores each new one in the fragment.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        Activity activity;
        BagAdapter bagAdapter;
        private TextView mergedBagText;
        private LinearLayout bagErrorLayout;
        private LinearLayout personalizedMessageLayout;
        private LinearLayout emptyBagView;
        private LinearLayout signInContainer;
        private FancyButton savedForLaterButton;
        ProductRecommendationsLayout recommendationLayout;
        ProductRecommendationsLayout recommendationLayout2;

        public MessageViewHolder(View view) {
            super(view);

            mergedBagText = (TextView) view.findViewById(R.id.mergedBagText);
            bagErrorLayout = (LinearLayout) view.findViewById(R.id.bagErrorLayout);
            personalizedMessageLayout = (LinearLayout) view.findViewById(R.id.personalizedMessageLayout);
            emptyBagView = (LinearLayout) view.findViewById(R.id.emptyBagView);
            signInContainer = (LinearLayout) view.findViewById(R.id.signInContainer);
            savedForLaterButton = (FancyButton) view.findViewById(R.id.savedForLaterButton);
            recommendationLayout = (ProductRecommendationsLayout) view.findViewById(R.id.recommendationLayout);
            recommendationLayout2 = (ProductRecommendationsLayout) view.findViewById(R.id.recommendationLayout2);

            if (AccountManager.getInstance().isSignedIn()) {
                savedForLaterButton.setVisibility(View.VISIBLE);
                savedForLaterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bagAdapter.bagFragment.tabLayout.getTabAt(1).select();
                    }
                });
            } else {
                signInContainer.setVisibility(View.VISIBLE);

                Button signInButton = (Button) view.findViewById(R.id.signInButton);
                Button createButton = (Button) view.findViewById(R.id.createAccountButton);

                signInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getInstance().showLoginDialog(null, activity.getString(R.string.sign_in_coupon_header), "You must be signed in to save items for later.");
                    }
                });

                createButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountManager.getInstance().showJasRegistrationUI();
                    }
                });
            }

            // The merged-bag banner shows once: the merge flag is cleared as soon as it is shown
            // for a basket with any items or coupons.
            if (PreferencesManager.getInstance().getBoolean("OCAPI_BASKET_MERGE", false) &&
                    basket != null &&
                    (basket.getItemCount() + basket.getCouponCount() > 0)) {
                showMergedBagMessage(true);
                PreferencesManager.getInstance().putBoolean("OCAPI_BASKET_MERGE", false);
            }
        }

        /**
         * Checkout is enabled only when no item is unavailable or personalized and the inventory
         * check has finished; without a summary row the same rule sets the stored flag.
         */
        public void showErrorMessage() {
            if (bagAdapter.summaryViewHolder != null) {
                bagAdapter.summaryViewHolder.setButtonStatus(unavailableItems.size() == 0 &&
                        personalizedItems.size() == 0 &&
                        bagAdapter.bagFragment.inventoryCheckCompleted);
            } else {
                bagAdapter.bagFragment.showCheckoutButton = unavailableItems.size() == 0 &&
                        personalizedItems.size() == 0 &&
                        bagAdapter.bagFragment.inventoryCheckCompleted;
            }

            // The error and personalized banners show only for a non-empty basket with matching
            // ids.
            bagErrorLayout.setVisibility(basket != null && basket.getItemCount() > 0 && unavailableItems.size() > 0 ? View.VISIBLE : View.GONE);
            personalizedMessageLayout.setVisibility(basket != null && basket.getItemCount() > 0 && personalizedItems.size() > 0 ? View.VISIBLE : View.GONE);
        }

        public void showMergedBagMessage(boolean show) {
            mergedBagText.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * Signed-in users get two recommendation slots and Save-for-Later; guests get one slot and
         * sign-in. Both clear the spinner. Every call notifies the adapter, which also fires the
         * fragment's observer.
         */
        public void showEmptyBagMessage(boolean show) {
            if (show) {
                emptyBagView.setVisibility(View.VISIBLE);
                if(AccountManager.getInstance().isSignedIn()){
                    ObreriaRecommendations.INSTANCE.getRecommendations("app-empty-cart-reg-one", result -> {
                        recommendationLayout.setRecommendations(result);
                        return Unit.INSTANCE;
                    });

                    ObreriaRecommendations.INSTANCE.getRecommendations("app-empty-cart-reg-two", result -> {
                        recommendationLayout2.setRecommendations(result);
                        return Unit.INSTANCE;
                    });

                    savedForLaterButton.setVisibility(View.VISIBLE);
                }else{
                    ObreriaRecommendations.INSTANCE.getRecommendations("app-empty-cart-guest-one", result -> {
                        recommendationLayout.setRecommendations(result);
                        return Unit.INSTANCE;
                    });
                    recommendationLayout2.setVisibility(View.GONE);
                    savedForLaterButton.setVisibility(View.GONE);
                    signInContainer.setVisibility(View.VISIBLE);
                }

                bagAdapter.bagFragment.hideLoadingIndicator();
            } else {
                emptyBagView.setVisibility(View.GONE);
            }
            //Refresh bag Items
            if (bagAdapter != null) bagAdapter.notifyDataSetChanged();
        }
    }

	/**
	 * Coupon row: applied code with remove, promo-code entry, saved coupons as radio choices, and
	 * the coupon error text. Selection changes add or remove coupons through OCAPIManager and then
	 * refresh the bag.
	 */
	public static class CouponViewHolder extends RecyclerView.ViewHolder {
		PriceAdjustment coupon;
		CouponItem couponItem;
		Activity activity;
		private LinearLayout appliedCouponLayout;
		private TextView appliedCouponName;
		private TextView appliedCouponDetail;
		private TextView appliedCouponRemove;
		private FrameLayout couponErrorLayout;
		private TextView couponErrorText;
		private FormTextField promoCodeInput;
		private FancyButton applyPromoButton;
		private CheckBox myCouponsExpander;
		private LinearLayout myCouponsListView;
		private TextView exclusionsButton;
		ShoppingBagFragment bagFragment;

		/**
		 * Radio id of the coupon last applied, used to roll the group back when an apply is
		 * refused.
		 */
		int lastCouponButtonId;

		/**
		 * Disables the group while a change is in flight. With both membership and tiered flags
		 * on, any choice but None is refused and rolled back. None (id 99) removes the current
		 * coupon; another id hides its button, shows its spinner (id + 100) and applies its tag
		 * code.
		 */
		private RadioGroupPlus.OnCheckedChangeListener checkedChangeListener = new RadioGroupPlus.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final RadioGroupPlus group, int checkedId) {
				group.setEnabled(false);
				if (PreferencesManager.getInstance().getBoolean("IS_JOANNPLUS", false) &&
						PreferencesManager.getInstance().getBoolean("IS_TIERED_APPLIED", false) && group.getCheckedRadioButtonId() != 99) {
					DialogManager.getInstance().showErrorForOBRERIAPlus(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							group.setEnabled(true);
							group.setOnCheckedChangeListener(null);
							// The listener is detached while checking, so the rollback does not
							// re-enter this handler.
							group.check(basket.getCouponCount() > 0 ? lastCouponButtonId : 99);
							group.setOnCheckedChangeListener(checkedChangeListener);
						}
					});
				} else {
					if (group.getCheckedRadioButtonId() == 99) {

						// None was selected as the coupon
						if (basket.getCouponCount() > 0) {
							bagFragment.showLoadingIndicator();
							OCAPIManager.getInstance().removeCurrentCouponFromBasket(new Callback<Basket>() {
								@Override
								public void onResponse(Call<Basket> call, Response<Basket> response) {
									Basket basket = response.body();
									if (basket != null) {
										PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);
										bagFragment.updateBasket(true);
										tieredAppliedListener.checkTieredApplied();
									} else {
										bagFragment.hideLoadingIndicator();
									}
									group.setEnabled(true);
								}

								@Override
								public void onFailure(Call<Basket> call, Throwable t) {
									group.setEnabled(true);
									bagFragment.hideLoadingIndicator();
									Timber.w(t);
								}
							});
						} else {
							group.setEnabled(true);
						}
					} else {
						final RadioButton button = group.findViewById(group.getCheckedRadioButtonId());
						final ProgressBar spinner = group.findViewById(group.getCheckedRadioButtonId() + 100);
						spinner.setVisibility(View.VISIBLE);
						button.setVisibility(View.GONE);
						final String code = (String) group.findViewById(group.getCheckedRadioButtonId()).getTag();
						addCouponCodeToBasket(code, new Runnable() {
							@Override
							public void run() {
								button.setVisibility(View.VISIBLE);
								spinner.setVisibility(View.GONE);
								group.setEnabled(true);
								AnalyticsManager.getInstance().logEvent("cart_applycoupon", "Cart", "Apply Coupon", code);
							}
						}, new DialogManager.onDialogOptionSelectedListener() {
							@Override
							public void onDialogOptionSelected(boolean isTrue) {
								// A refused apply rolls back to the previous choice; an accepted
								// one remembers this id.
								if (isTrue == false) {
									group.setOnCheckedChangeListener(null);
									group.check(lastCouponButtonId);
									group.setOnCheckedChangeListener(checkedChangeListener);

								} else {
									lastCouponButtonId = group.getCheckedRadioButtonId();
								}
							}
						});

					}
				}
			}
		};

		public CouponViewHolder(View view, ShoppingBagFragment bagFrag) {
			super(view);
			bagFragment = bagFrag;
			appliedCouponLayout = view.findViewById(R.id.appliedCouponLayout);
			appliedCouponName = view.findViewById(R.id.appliedCouponName);
			appliedCouponDetail = view.findViewById(R.id.appliedCouponDetail);
			appliedCouponRemove = view.findViewById(R.id.appliedCouponRemove);
			couponErrorLayout = view.findViewById(R.id.couponErrorLayout);
			couponErrorText = view.findViewById(R.id.couponErrorText);
			promoCodeInput = view.findViewById(R.id.promoCodeInput);
			applyPromoButton = view.findViewById(R.id.applyPromoButton);
			myCouponsExpander = view.findViewById(R.id.myCouponsExpander);
			myCouponsListView = view.findViewById(R.id.myCouponsListView);
			exclusionsButton = view.findViewById(R.id.exclusionsButton);

			appliedCouponRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogManager.getInstance().showRemoveCouponFromBag(couponItem, new Runnable() {
						@Override
						public void run() {
							bagFragment.updateBasket(true);
							AnalyticsManager.getInstance().trackRemovePromoCodeEvent(couponItem.getCode());
						}
					});
				}
			});

			// Only letters, digits and hyphens are accepted, and letters are upper-cased.
			promoCodeInput.setFilters(new InputFilter[]{new RegexInputFilter("[a-zA-Z0-9-]+"), new InputFilter.AllCaps()});
			promoCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						ToolBar.getInstance().hideKeyboard();
					}
					return false;
				}
			});
			// Touching the field scrolls the bag to the coupon row before focusing it.
			promoCodeInput.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						bagFrag.bagFragment.scrollToCoupons();
						promoCodeInput.requestFocus();
					}
					return false;
				}
			});

			// An empty code does nothing. Tiered members get the error dialog, which clears the
			// field; otherwise the code is applied with the button spinner running.
			applyPromoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String code = promoCodeInput.getText().toString();

					if (code.isEmpty()) {
						return;
					}
					if (PreferencesManager.getInstance().getBoolean("IS_JOANNPLUS",false) &&
							PreferencesManager.getInstance().getBoolean("IS_TIERED_APPLIED", false)) {
						DialogManager.getInstance().showErrorForOBRERIAPlus(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								promoCodeInput.setText("");
							}
						});
					} else {

						applyPromoButton.startSpinner();
						ToolBar.getInstance().hideKeyboard();
						addCouponCodeToBasket(code, new Runnable() {
							@Override
							public void run() {
								promoCodeInput.setText("");
								promoCodeInput.clearFocus();
								applyPromoButton.stopSpinner();
								applyPromoButton.setEnabled(true);
								AnalyticsManager.getInstance().logEvent("cart_applypromo", "Cart", "Apply Code", code);
							}
						}, null);
					}
				}
			});

			// Opens the exclusions content as a slide-up screen and logs the event.
			exclusionsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					ProductsExclusionsFragment productsExclusionsFragment = new ProductsExclusionsFragment();
					productsExclusionsFragment.contentId = "exclusions";
					NavigationManager.getInstance().slideUp(productsExclusionsFragment);
					AnalyticsManager.getInstance().logEvent("cart_seeexclusions", "Cart", "See Exclusions", null);
				}
			});

			myCouponsExpander.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (((CheckBox) v).isChecked() == false) {
						myCouponsListView.setVisibility(View.GONE);
					} else {
						myCouponsListView.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		// Radio button ids are offset by 100 and spinner ids by 200 from the coupon index
		private View radioBuilder(String text, String tag, int value) {
			View view = activity.getLayoutInflater().inflate(R.layout.radio_button_shopping_bag_coupon, myCouponsListView, false);
			ProgressBar spinner = view.findViewById(R.id.spinner);
			RadioButton radioButton = view.findViewById(R.id.radioButton);
			TextView textView = view.findViewById(R.id.textView);
			spinner.setId(value + 200);
			radioButton.setId(value + 100);
			radioButton.setTag(tag);
			textView.setText(text);
			return view;

		}

		/**
		 * Keeps child 0 and rebuilds the rest: "None Applied" built with value -1 gets id 99, and
		 * each saved coupon i gets id i + 100, skipping type 2. Example: coupons A, B (type 2) and
		 * C with C applied give ids 100 and 102, with 102 checked.
		 */
		private void buildSavedCouponsView() {

			for (int i = myCouponsListView.getChildCount() - 1; i > 0; i--) {
				myCouponsListView.removeViewAt(i);
			}

			List<Coupon> savedCoupons = CouponManager.getInstance().getSavedCoupons();

			if (savedCoupons.size() > 0) {
				View view;
				RadioGroupPlus group = new RadioGroupPlus(activity);
				view = radioBuilder("None Applied", null, -1);
				group.addView(view);
				for (int i = 0; i < savedCoupons.size(); i++) {
					if (savedCoupons.get(i).getTypeId() == 2) {
						continue;
					}
					view = radioBuilder(savedCoupons.get(i).getName(), savedCoupons.get(i).getPromoCode(), i);
					group.addView(view);
					if (couponItem != null && couponItem.getCode().equals(savedCoupons.get(i).getPromoCode())) {
						group.check(i + 100);
						lastCouponButtonId = i + 100;
					}
				}
				// A negative id means no coupon matched, so None is checked.
				if (group.getCheckedRadioButtonId() < 0) {
					group.check(99);
				}
				group.setOnCheckedChangeListener(checkedChangeListener);
				myCouponsListView.addView(group);
			} else {
				View emptyView = activity.getLayoutInflater().inflate(R.layout.shopping_bag_empty_saved_coupons, myCouponsListView, false);
				myCouponsListView.addView(emptyView);
			}


		}

		/**
		 * Picks one error: the tiered-member message first, then all items excluded, then a coupon
		 * with no order or item adjustment that does not affect shipping. A pickup-only coupon
		 * with no pickup items overrides the last two texts. Otherwise the layout is hidden.
		 */
		public void updateCouponErrorStatus() {

			// couponItem falls back to the basket's first coupon only when bindData passed none.
			if (couponItem == null) {
				couponItem = getBasket().getFirstCouponItem();
			}

			if (couponItem != null) {
				if (PreferencesManager.getInstance().getBoolean("IS_JOANNPLUS", false) &&
						PreferencesManager.getInstance().getBoolean("IS_TIERED_APPLIED", false)) {
					couponErrorText.setVisibility(View.VISIBLE);
					couponErrorLayout.setVisibility(View.VISIBLE);
					couponErrorText.setText(bagFragment.requireContext().getString(R.string.tiered_message));

				} else if (bagFragment != null && getBasket().getItemCount() > 0 && bagFragment.bagFragment.allItemsExcludedFromCoupon) {
					couponErrorLayout.setVisibility(View.VISIBLE);
					couponErrorText.setText("All the items in your cart are excluded from this coupon.");
					if (couponItem.getcBopisOnlyCoupon() != null && couponItem.getcBopisOnlyCoupon() &&
							basket.getShipToStoreItems() != null && getBasket().getShipToStoreItems().size() == 0) {
						couponErrorText.setText("This coupon can only be used when you are buying online to pick-up in-store");
					}
				} else if (bagFragment != null && getBasket().getCouponCount() > 0 && getBasket().getPriceAdjustmentByCouponCode(getBasket().getFirstCouponItem().getCode()) == null && getBasket().getItemPriceAdjustmentByCouponCode(getBasket().getFirstCouponItem().getCode()) == null && !getBasket().couponAffectsShipping()) {
					couponErrorLayout.setVisibility(View.VISIBLE);
					couponErrorText.setText("You have not met the minimum threshold for this coupon or some products in your cart may be excluded.");
					if (couponItem.getcBopisOnlyCoupon() != null && couponItem.getcBopisOnlyCoupon() &&
							basket.getShipToStoreItems() != null && getBasket().getShipToStoreItems().size() == 0) {
						couponErrorText.setText("This coupon can only be used when you are buying online to pick-up in-store");
					}
				} else {
					couponErrorLayout.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Shows the applied code and a detail line: the adjustment's cart message when present,
		 * else its item text. In that second case the matching coupon's description from the
		 * cached coupon list replaces it when it arrives.
		 */
		public void bindData(CouponItem couponItem, PriceAdjustment coupon) {
			this.couponItem = couponItem;
			this.coupon = coupon;

			appliedCouponLayout.setVisibility(View.GONE);
			appliedCouponDetail.setVisibility(View.GONE);

			boolean needToLoadCouponDescription = true;
			if (couponItem != null) {
				appliedCouponLayout.setVisibility(View.VISIBLE);
				appliedCouponName.setText("Code Applied: " + couponItem.getCode());
				updateCouponErrorStatus();
			}

			if (coupon != null) {
				appliedCouponDetail.setVisibility(View.VISIBLE);
				String detail = coupon.getItemText();
				if (coupon.getCartCouponMessage() != null) {
					detail = coupon.getCartCouponMessage();
					needToLoadCouponDescription = false;
				}
				appliedCouponDetail.setText(detail);
			}

			if (couponItem != null && needToLoadCouponDescription) {
				bagFragment.showLoadingIndicator();
				Callback<List<Coupon>> couponsCallback = new Callback<List<Coupon>>() {
					@Override
					public void onResponse(Call<List<Coupon>> call, Response<List<Coupon>> response) {
						if (response.isSuccessful() && response.body() != null) {
							for (Coupon coupon : response.body()) {
								if (coupon.getPromoCode() == null) continue;
								if (coupon.getPromoCode().equalsIgnoreCase(couponItem.getCode())) {
									appliedCouponDetail.setVisibility(View.VISIBLE);
									appliedCouponDetail.setText(coupon.getDescription());
									break;
								}
							}
						} else {
							Timber.e("coupons error: %s", NetworkUtilitiesKt.getErrorString(response));
						}
						bagFragment.hideLoadingIndicator();
					}

					@Override
					public void onFailure(Call<List<Coupon>> call, Throwable t) {
						Timber.w(t);
						bagFragment.hideLoadingIndicator();
					}
				};
				InMemoryCacheManager.INSTANCE.enqueueCaching(ObreriaRestClient.getService().getCoupons(), couponsCallback);
			}

			// An empty bag clears the spinner here, since no line binding will do it.
			if (getBasket().getItemCount() == 0) {
				bagFragment.hideLoadingIndicator();
			}

			buildSavedCouponsView();
		}

		/**
		 * Passes the refresh runnable for two of the callbacks and the caller's runnable as the
		 * success callback to addCouponToBasket.
		 */
		private void addCouponCodeToBasket(String code, Runnable success, DialogManager.onDialogOptionSelectedListener onDialogOptionSelectedListener) {
			Runnable update = new Runnable() {
				@Override
				public void run() {
					bagFragment.updateBasket(true);
				}
			};
			OCAPIManager.getInstance().addCouponToBasket(code, update, update, success, false, onDialogOptionSelectedListener);
		}
	}

    /**
     * First page: the bag list bound to the shared BagAdapter, with a smooth scroller snapping to
     * the top. Its fields are set by the pager adapter before the view is created; without
     * bagAdapter nothing is set up.
     */
    public static class BagFragment extends Fragment {

        Activity activity;
        RecyclerView rcView;
        FrameLayout checkoutLayout;
        BagAdapter bagAdapter;
        LinearLayoutManager layoutManager;
        RecyclerView.SmoothScroller smoothScroller;
        View view;

        /**
         * Starts true and is set false by any line not excluded from the coupon; read by
         * CouponViewHolder.
         */
        boolean allItemsExcludedFromCoupon = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_shopping_bag_bag, container, false);

            if (bagAdapter != null) {
                bagAdapter.instance = bagAdapter;

                rcView = view.findViewById(R.id.rcView);
                rcView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
                smoothScroller = new LinearSmoothScroller(getContext()) {

                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }

                };

                setupBag();
            }

            return view;
        }

        /**
         * Uses a fresh read of the saved basket. For a bag with items it loads each product, and
         * each arrival reruns the static inventory check and, for lines not on the "me" shipment,
         * fetches that store's stock. An empty bag shows the empty message after 500 ms.
         */
        private void setupBag() {
            Basket myBasket = getFreshBasket();

            rcView.setVisibility(View.VISIBLE);
            rcView.setAdapter(bagAdapter);

            if (myBasket != null && myBasket.getItemCount() + myBasket.getCouponCount() > 0 && myBasket.getItemCount() > 0) {
                for (ProductItem item : myBasket.getProductItems()) {
                    String productId = item.getProductId();
                    OCAPIManager.getProduct(productId, productHashMap, new Runnable() {
                        @Override
                        public void run() {
                            if (productHashMap == null) {
                                Timber.w("Lost basket while querying product details for %s", productId);
                            }
                            else {
                                checkInventory(bagAdapter);
                                final Product resultProduct = productHashMap.get(productId);
                                if(resultProduct != null) {
                                    resultProduct.setInventoryForSelectedShipment(resultProduct.getATS());

                                    Shipment shipmentById = myBasket.getShipmentById(item.getShipmentId());
                                    if (shipmentById != null && !"me".equals(shipmentById.getcFromStoreId())) {
                                        InventoryRequest request = new InventoryRequest(resultProduct.getId(), resultProduct.getcArticleUOM(),
                                                Collections.singletonList(shipmentById.getcFromStoreId()));
                                        bagAdapter.bagFragment.showLoadingIndicator();
                                        ObreriaRestClient.getService().getInventory(request).enqueue(new Callback<List<InventoryResponse>>() {
                                            @Override
                                            public void onResponse(@NonNull Call<List<InventoryResponse>> call, @NonNull Response<List<InventoryResponse>> response) {
                                                if (response.isSuccessful() && response.body() != null) {
                                                    List<InventoryResponse> list = response.body();
                                                    if (list.size() > 0) {
                                                        // The store's stock replaces the ATS value set just
                                                        // before.
                                                        resultProduct.setInventoryForSelectedShipment(list.get(0).getInvqtyAsInt());
                                                        bagAdapter.notifyDataSetChanged();
                                                    }
                                                } else {
                                                    Timber.e("getInventory error: %s", NetworkUtilitiesKt.getErrorString(response));
                                                }
                                                bagAdapter.bagFragment.hideLoadingIndicator();
                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<List<InventoryResponse>> call, @NonNull Throwable t) {
                                                bagAdapter.bagFragment.hideLoadingIndicator();
                                                Timber.e(t, "getInventory error");
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }

                myBasket.sortItemsByDestination();

                if (bagAdapter.bagFragment.messageViewHolder != null) {
                    bagAdapter.bagFragment.messageViewHolder.showEmptyBagMessage(false);
                }

                // The checkout flags start true; the inventory check and line messages can turn
                // them off.
                if(bagAdapter.summaryViewHolder != null){
                    bagAdapter.summaryViewHolder.setLayoutStatus(true);
                    bagAdapter.bagFragment.showCheckoutButton = true;
                    bagAdapter.bagFragment.showCheckoutLayoutVisibility = true;
                }
                else {
                    bagAdapter.bagFragment.showCheckoutButton = true;
                    bagAdapter.bagFragment.showCheckoutLayoutVisibility = true;
                }

                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity)activity).hideOrderStatusTray();
                }

                AnalyticsManager.getInstance().trackCommerceCartEvent(
                        AnalyticsManager.CommerceEventType.CHECKOUT_STEP_1_VIEW_CART, null, -1);
            } else {
                rcView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bagAdapter.bagFragment.messageViewHolder != null) {
                            bagAdapter.bagFragment.messageViewHolder.showEmptyBagMessage(true);
                        }
                    }
                }, 500);
            }

            // The tiered flag is recomputed after each setup through the static listener.
            tieredAppliedListener.checkTieredApplied();
        }

        /**
         * Targets count from the end: the coupon row is second to last and the summary last.
         * Example: 8 rows give target 6 for coupons and 7 for the summary.
         */
        private void scrollToCoupons() {
            scrollTo(2);
        }

        private void scrollToSummary() {
            scrollTo(1);
        }

        private void scrollTo(int pos) {
            smoothScroller.setTargetPosition(bagAdapter.getItemCount() - pos);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Row layout: row 0 is the message, then sorted headers and items, then a coupon row, then the
     * summary. Holders for message, coupon and summary are stored so other code can update them
     * directly.
     */
    public static class BagAdapter extends RecyclerView.Adapter {
        public static final int HEADER = 0;
        public static final int PRODUCT = 1;
        public static final int MESSAGE = 2;
        public static final int COUPON = 3;
        public static final int COUPON_FOOTER = 4;
        public static final int SUMMARY = 5;
        BagAdapter instance;
        ShoppingBagFragment bagFragment;
        CouponViewHolder couponViewHolder;
        SummaryViewHolder summaryViewHolder;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case HEADER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header_shopping_bag, parent, false);
                    HeaderViewHolder header = new HeaderViewHolder(view);
                    header.activity = bagFragment.getActivity();
                    return header;
                case PRODUCT:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shopping_bag_product, parent, false);
                    ProductViewHolder product = new ProductViewHolder(view);
                    product.bagFragment = bagFragment;
                    product.setActivity(bagFragment.getActivity());
                    return product;
                case MESSAGE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shopping_bag_message, parent, false);
                    MessageViewHolder message = new MessageViewHolder(view);
                    message.activity = bagFragment.getActivity();
                    message.bagAdapter = this;
                    bagFragment.messageViewHolder = message;
                    return message;
                case COUPON:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shopping_bag_coupon, parent, false);
                    CouponViewHolder coupon = new CouponViewHolder(view, bagFragment);
                    coupon.activity = bagFragment.getActivity();
                    couponViewHolder = coupon;
                    return coupon;
                case SUMMARY:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shopping_bag_summary, parent, false);
                    SummaryViewHolder summary = new SummaryViewHolder(view);
                    summary.setActivity(bagFragment.getActivity());
                    summaryViewHolder = summary;
                    return summary;
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                // Position minus one skips the message row at the top.
                case HEADER:
                    ((HeaderViewHolder) holder).bindData(position - 1);
                    break;
                case PRODUCT:
                    // A line whose product is not loaded yet is fetched and bound in the callback.
                    final ProductItem item = (ProductItem) getBasket().getSortedItems().get(position - 1);

                    if (item == null) {
                        break;
                    } else {
                        Product productById = productHashMap.get(item.getProductId());
                        if (productById == null) {
                            OCAPIManager.getProduct(item.getProductId(), productHashMap, () -> {
                                final Product product = productHashMap.get(item.getProductId());
                                if(product != null) {
                                    product.setInventoryForSelectedShipment(product.getATS());
                                }
                                ((ProductViewHolder) holder).bindData(item, product);
                            });
                        } else {
                            ((ProductViewHolder) holder).bindData(item, productById);
                        }
                    }
                    break;
                case COUPON: {
                    final CouponItem couponItem = getBasket().getFirstCouponItem();
                    PriceAdjustment adjustment = null;
                    if (couponItem != null) {
                        // Check the order price adjustments.
                        adjustment = getBasket().getPriceAdjustmentByCouponCode(couponItem.getCode());

                        // If not found, check the item price adjustments.
                        if (adjustment == null) {
                            adjustment = getBasket().getItemPriceAdjustmentByCouponCode(couponItem.getCode());
                        }

                        // If still not found, check shipping price adjustments.
                        if (adjustment == null) {
                            adjustment = getBasket().getShippingPriceAdjustmentByCouponCode(couponItem.getCode());
                        }

                        // If still not found, check for shipping promotions.
                        if (adjustment == null) {
                            adjustment = getBasket().getShippingCoupon();
                        }
                    }
                    ((CouponViewHolder) holder).bindData(couponItem, adjustment);
                    break;
                }
                case SUMMARY:
                    ((SummaryViewHolder) holder).bindData(bagFragment);
                    break;
            }
        }

        /**
         * Refreshes the coupon error text, once a coupon row exists.
         */
        public void updateCoupons() {
            if (couponViewHolder != null) {
                couponViewHolder.updateCouponErrorStatus();
            }
        }

        /**
         * Example: two sorted entries (header, item) give 0 MESSAGE, 1 HEADER, 2 PRODUCT, 3
         * COUPON, 4 SUMMARY.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return MESSAGE;
            } else if (getBasket().getSortedItemCount() > 0 &&
                    position - 1 < getBasket().getSortedItemCount()) {
                if (getBasket().getSortedItems().get(position - 1) instanceof String) {
                    return HEADER;
                } else {
                    return PRODUCT;
                }
            } else if (position < getItemCount() - 1) {
                return COUPON;
            } else {
                return SUMMARY;
            }
        }

        /**
         * Example: no items and no coupon give 1 row, the message only; no items and one coupon
         * give 3 rows (message, coupon, summary); two sorted entries give 1 + 2 + 1 + 1 = 5.
         */
        @Override
        public int getItemCount() {
            int itemCount = 1; // MessageViewHolder
            if (getBasket() != null) {
                itemCount += getBasket().getSortedItemCount();
                if (itemCount > 1 || getBasket().getCouponCount() > 0) {
                    itemCount++; // Coupon
                }
                if (itemCount > 1) {
                    itemCount++; // Summary
                }
            }

            return itemCount;
        }
    }

}
