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
import com.paypal.checkout.order.OrderRequest;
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

/**
 * Hosts the bag and save-for-later tabs and drives the PayPal checkout for the shared basket.
 * Basket, shipping and item state live in static fields, so every instance of this fragment sees
 * the same values.
 */
public class ShoppingBagFragment extends BaseFragment implements TaxPopupListener,PayPalClickListener, TieredAppliedListener {
    @Override
    public void setupToolBar() {
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText("Shopping Bag");
        ToolBar.getInstance().enableDefaultTrigger();
        updateBasket();
    }

    @Override
    public void onResume() {
        super.onResume();
        getCheckoutBanners();
        updateBasket();

    }

    /**
     * These statics, and the static listeners and context below, outlive any one view. They are
     * replaced each time onCreateView runs.
     */
    private static Basket basket;
    private static ShippingMethod selectedShipping;
    private static HashMap<String, Product> productHashMap = new HashMap<>();

    private static List<String> unavailableItems = new ArrayList<>();
    private static List<String> personalizedItems = new ArrayList<>();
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
    private boolean adjustToProceed = false;
    private boolean inventoryCheckCompleted = false;
    private boolean signedInFromBag = false;
    private boolean showCheckoutButton = false;
    private boolean showCheckoutLayoutVisibility = false;
    private Activity activity;
    private TextSwitcher savedCountView, bagCountView;
    private View savedTab, bagTab;
    private MessageViewHolder messageViewHolder;
    private BagFragment bagFragment;
    private boolean updatingFromBag = false;
    /**
     * The static listener fields are set to the latest created instance in onCreateView, so other
     * screens call back into whichever bag fragment was inflated last.
     */
    public static TaxPopupListener popupListener;
    private String clientToken="";
    private String sessionId="";
    private String paypalOrderId="";
    private String PaypalEmail="";
    public static PayPalClickListener payPalClickListener;
    public static TieredAppliedListener tieredAppliedListener;
    private static Context context;
    private OrderAddress billingAddress;
    private OrderAddress shippingAddress;


    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Flag to indicate that login was done from bag
            // handle showing navigation bar after shopping cart update
            signedInFromBag = true;
        }
    };

    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only a change to the closest store or to the stored basket triggers a refresh.
            // Writes to other keys are ignored.
            if (key.equals("CLOSEST_STORE") || key.equals("OCAPI_BASKET")) {
                // The navigation bar is restored only once per sign-in from the bag, and only
                // after no basket merge is still in progress.
                if (signedInFromBag && !PreferencesManager.getInstance().getBoolean("MERGING_OCAPI_BASKET", false)) {
                    signedInFromBag = false;
                    MainActivity mainActivity = (activity instanceof MainActivity) ? (MainActivity) activity : null;
                    if (ContextExtensionsKt.isAvailable(mainActivity)) {
                        Objects.requireNonNull(mainActivity);
                        mainActivity.showNavigationBar();
                    }
                }

                try {
                    // While the bag itself is writing the basket, the refresh is skipped so that
                    // its own preference write does not trigger it again.
                    if(!updatingFromBag) {
                        updateBasket();
                    }
                } catch (Throwable t) {
                    Timber.w(t);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_shopping_bag, container, false);
        context=getContext();
        // Registers this instance as the static tax, PayPal and tiered listener before any adapter
        // or child fragment can call back.
        popupListener=this;
        payPalClickListener=this;
        tieredAppliedListener=this;
        // Both tab headers inflate the same layout, so the saved and bag tabs share one view
        // design.
        savedTab = inflater.inflate(R.layout.tab_saved_coupons, container, false);
        bagTab = inflater.inflate(R.layout.tab_saved_coupons, container, false);

        linearLayoutCheckoutBanner = layout.findViewById(R.id.linearLayoutCheckoutBanner);

        AccountManager.getInstance().updateClosestStore();
        txt_discountmessaging=layout.findViewById(R.id.discountmessage);
        relativeLayoutdiscountmessaging=layout.findViewById(R.id.relativeLayoutdiscountmessaging);
        // Any change to bag contents re-enables checkout and clears the adjust-to-proceed state.
        // Checkout is allowed again even when the summary row has not been bound yet.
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
        bagAdapter = new BagAdapter();
        savedListAdapter = new SavedListAdapter();
        // The adapters hold a reference back to this fragment, so they must be created before the
        // pager builds its child pages.
        bagAdapter.bagFragment = this;
        savedListAdapter.bagFragment = this;
        bagAdapter.registerAdapterDataObserver(adapterObserver);

        pagerAdapter = new ShoppingBagPagerAdapter(getChildFragmentManager());

        viewPager = layout.findViewById(R.id.container);
        tabLayout = layout.findViewById(R.id.tabs);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The second tab, Save for Later, needs a signed-in account. Guests get the login
                // dialog and are sent back to the bag tab.
                if (tab.getPosition() == 1) {
                    if (!AccountManager.getInstance().isSignedIn()) {
                        DialogManager.getInstance().showLoginDialog(
                                null,
                                activity.getString(R.string.sign_in_coupon_header),
                                "You must be signed in to save items for later.");

                        // The switch back to tab 0 is posted 100 ms later, not done at once.
                        // Selecting a different tab inside the selection callback would interfere
                        // with the change that is still in progress.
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
        getTaxInformation();

        // Both count badges pulse from 24 dp to 29 dp and back to 24 dp, changing width and height
        // together so the badge keeps its square shape.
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
        // The 400 ms delay plus the 600 ms animation means a pulse finishes about one second after
        // it starts.
        savedScaleAnimator.setStartDelay(400);
        savedScaleAnimator.setDuration(600);
        savedScaleAnimator.setInterpolator(new AnticipateOvershootInterpolator());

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

        // Loads the basket from the server before the pages are built. The pager is reset on both
        // paths, so the tabs appear even when there is no basket.
        OCAPIManager.getInstance().getServerBasket(new Runnable() {
            @Override
            public void run() {
                basket = OCAPIManager.getInstance().getSavedBasket();
                if(basket!=null){
                    // Items are sorted by destination and coupon availability is checked before
                    // the pager is rebuilt, so the pages show the grouped, checked list.
                    getBasket().sortItemsByDestination();
                    checkShipmentsForCouponAvailability(new Runnable() {
                        @Override
                        public void run() {
                            resetPagerAdapter();
                            if (basket.getGiftCards().size() > 0) {
                                // Any gift cards left on the basket are removed when the bag
                                // opens. The last index, size minus one, is passed as the starting
                                // point. A successful response replaces the stored basket, which
                                // sets off the preference listener refresh.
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
                    resetPagerAdapter();
                }
            }
        });


        registerReceiver();

        registerPreferenceListener();

        AnalyticsManager.getInstance().trackCartViewEvent();
        AnalyticsManager.getInstance().trackBagScreen_ixleza(); // Ixleza Screen


        // PayPal callbacks are registered on every view creation, so the latest fragment instance
        // handles approval, cancel and error.
        PayPalCheckout.registerCallbacks(
                approval -> {

                    showLoadingIndicator();
                    approval.getOrderActions().getOrderDetails(result -> {
                        if (result instanceof GetOrderResult.Success) {
                            GetOrderResult.Success success = (GetOrderResult.Success) result;
                            Payer payer = success.getOrderResponse().getPayer();
                            // Only the first purchase unit is read, because createPayPalOrder
                            // always sends exactly one.
                            PurchaseUnit purchaseUnit = success.getOrderResponse().getPurchaseUnits().get(0);
                            Payer.Address billingPayPalAddress = payer != null ? payer.getAddress() : null;
                            // This assumes a payer that is not null always has a name. Missing
                            // names become empty strings only when the payer itself is null.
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

                            // A PayPal address counts only when it has a first address line.
                            // Otherwise the address field is cleared to null, so a value from an
                            // earlier approval is never reused.
                            if (billingPayPalAddress != null && !StringUtils.isNullOrEmpty(billingPayPalAddress.getAddressLine1())) {
                                billingAddress = new OrderAddress();
                                billingAddress.setFirstName(payerFirstName);
                                billingAddress.setLastName(payerLastName);
                                billingAddress.setAddress1(billingPayPalAddress.getAddressLine1());
                                billingAddress.setAddress2(billingPayPalAddress.getAddressLine2());
                                // PayPal admin area 2 maps to the city and admin area 1 to the
                                // state code.
                                billingAddress.setCity(billingPayPalAddress.getAdminArea2());
                                billingAddress.setPostalCode(billingPayPalAddress.getPostalCode());
                                billingAddress.setStateCode(billingPayPalAddress.getAdminArea1());
                                billingAddress.setPhone(phoneNumber);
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


                            OCAPIManager.OnBasketResponse basketResponse = new OCAPIManager.OnBasketResponse() {
                                @Override
                                public void onSuccess(Basket responseBasket) {
                                    // For guest checkout, the billing address must be present once
                                    // the customer is attached. Without it the order cannot
                                    // continue and the PayPal error popup is shown.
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
                            // Guests first have the PayPal email and name attached to the basket,
                            // and only then is the billing address set. Signed-in users go
                            // straight to the billing update.
                            if (!AccountManager.getInstance().isSignedIn()) {
                                CustomerInfo customerInfo = new CustomerInfo();
                                customerInfo.setEmail(PaypalEmail);
                                // The first and last names are joined with no space between them.
                                customerInfo.setCustomerName(payerFirstName+payerLastName);
                                OCAPIManager.getInstance().addCustomerToBasket(customerInfo, basketResponse);

                            } else {
                                updateBasketBillingAddress(approval);

                            }

                        } else if (result instanceof GetOrderResult.Error) {
                            // On every failure or cancel path the loading indicator is hidden,
                            // because approval showed it before fetching the order.
                            hideLoadingIndicator();
                            DialogManager.getInstance().showServerError(dialogInterface -> {

                            });
                            Timber.e(((GetOrderResult.Error) result).getMessage());
                        }
                    });

                },
                () -> {
                    hideLoadingIndicator();
                    Timber.d("On PayPal order cancelled");
                },
                errorInfo -> {
                    hideLoadingIndicator();
                    DialogManager.getInstance().showServerError(dialogInterface -> {

                    });
                    Timber.e(errorInfo.getError());
                }
        );

        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The indicator stays on until a later basket or PayPal step hides it.
        showLoadingIndicator();
    }

    /**
     * Builds a PayPal order for the current basket total. The checkout button is made clickable
     * again before the flow starts, so the user can retry after leaving PayPal.
     */
    public void createPayPalOrder(boolean noShipping, ImageButton checkoutButton) {
        AnalyticsManager.getInstance().trackShippingInformationEvent(basket);
        if(checkoutButton!=null){
            checkoutButton.setClickable(true);
        }
        showLoadingIndicator();
        PayPalCheckout.startCheckout(
                createOrderAction -> {
                    showLoadingIndicator();
                    List<PurchaseUnit> units = new ArrayList<>();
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

                    AppContext.Builder acBuilder = new AppContext.Builder().userAction(UserAction.PAY_NOW);
                    // Orders that do not need shipping tell PayPal to skip address collection.
                    if (noShipping) {
                        acBuilder.shippingPreference(ShippingPreference.NO_SHIPPING);
                    }

                    createOrderAction.create(new OrderRequest(
                            OrderIntent.AUTHORIZE, acBuilder.build(), units
                    ), createdOrder -> {
                        Timber.d("Order %s created", createdOrder);
                    });

                });
    }

    private void getBasketShippingMethods(@Nullable ImageButton checkoutButton) {
        showLoadingIndicator();
        // Fetches the methods for the shipment with id "me". The button is made clickable again
        // only when the call fails. On success that is left to updateShippingMethods.
        OCAPIManager.getInstance().getShippingMethodsForShipment("me", new Callback<ShippingMethodResult>() {
            @Override
            public void onResponse(Call<ShippingMethodResult> call, Response<ShippingMethodResult> response) {
                hideLoadingIndicator();
                if (response.isSuccessful() && response.body() != null) {
                    ShippingMethodResult shippingMethodResult = response.body();
                    // A successful reply with no method list is ignored. The button stays disabled
                    // and the loading indicator is already hidden.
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
     * Page 0 is the bag and page 1 is save-for-later. The tab checks above depend on this order.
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
                // A new bag page replaces the outer bagFragment reference, so the field always
                // points at the page the pager built most recently.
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

}
