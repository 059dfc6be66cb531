package com.obreria.android;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.obreria.android.custom.CustomTabItem;
import com.obreria.android.custom.CustomTabLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.klarna.OrderClient;
import com.obreria.android.klarna.Session;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.ShippingMethod;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel;
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CheckoutFragment extends BaseFragment implements TaxInfoPopupListener {

    private FrameLayout checkoutLayout;
    private WrapContentViewPager viewPager;
    private NestedScrollView scrollView;
    private TextView totalText;
    private FancyButton continueButton;
    public boolean guestCheckout = false;
    private TextView checkoutLayoutTotalText;
    private static CustomTabLayout tabs;

    private static Context context; // Used to access return url string

    public static Basket basket;

    boolean resetVariables = true;
    LinearLayout linearLayoutCheckoutBanner;

    CheckoutFragment instance = this;
    private final boolean isKlarnaEnabled;

    @Override
    public void onDestroy() {
        hideProgress();
        unregisterReceiver();
        unregisterPreferenceListener();
        if(resetVariables){
            initVariables();
        }else {
            resetVariables= true;
        }

        super.onDestroy();
    }


    private void initSignInView(View view) {
        registerReceiver();

        FancyButton checkoutButton = view.findViewById(R.id.checkoutButton);
        FancyButton signInButton = view.findViewById(R.id.signInButton);

        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest checkout replaces this sign-in screen with a fresh CheckoutFragment
                // flagged as guest. The current fragment is popped from the back stack before the
                // new one is added.
                CheckoutFragment checkoutFragment = new CheckoutFragment();
                checkoutFragment.guestCheckout = true;
                resetVariables = false;
                NavigationManager.getInstance().getFragmentManager().popBackStack();
                NavigationManager.getInstance().add(checkoutFragment);
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-in pops this screen and opens the login UI. The account receiver registered
                // above listens for the login result broadcasts.
                NavigationManager.getInstance().getFragmentManager().popBackStack();
                AccountManager.getInstance().showJasLoginUI(true);
            }
        });

        trackCheckoutEvent(AnalyticsManager.CommerceEventType.CHECKOUT_STEP_2_OPTIONAL_LOGIN, null, -1);
    }

    private void initCheckoutView(View view) {

        // Keyboard Listener
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // The checkout footer is hidden while the soft keyboard is open so it does not
                // cover the fields being edited. It is shown again after 500 ms, once the keyboard
                // has finished closing.
                if (isOpen) {
                    checkoutLayout.setVisibility(View.GONE);
                    checkoutLayout.clearFocus();
                }
                else
                {
                    checkoutLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkoutLayout.setVisibility(View.VISIBLE);
                            checkoutLayout.clearFocus();
                        }
                    }, 500);
                }
            }
        });

        initYears();

        checkoutLayout = view.findViewById(R.id.checkoutLayout);
        continueButton = view.findViewById(R.id.continueButton);
        totalText = view.findViewById(R.id.totalText);
        scrollView = view.findViewById(R.id.scrollView);
        linearLayoutCheckoutBanner = view.findViewById(R.id.linearLayoutCheckoutBanner);

        tabs = view.findViewById(R.id.tabs);

        // BOPIS only if basket has no STH items
        if (basket.getShipToHomeItems().size() > 0) {
            tabs.setBopis(false);
        } else {
            tabs.setBopis(true);
        }

        viewPager = view.findViewById(R.id.container);
        viewPager.setAdapter(new CheckoutAdapter(getChildFragmentManager()));
        // A limit of 2 keeps all three checkout pages alive, so form input on one tab survives
        // switching to another.
        viewPager.setOffscreenPageLimit(2);
        // Swiping is off, so pages change only through the tab listeners, which run validation
        // first.
        viewPager.setSwipeEnabled(false);
        viewPager.setLookForTallestFirst(false);

        tabs.addTab("Shipping", "Step 1", true);
        tabs.addTab("Billing", "Step 2", false);
        tabs.addTab("Place Order", "Step 3", false);

        tabs.setOnTabClickedListener(new CustomTabLayout.OnTabClickedListener() {
            @Override
            public void onTabClicked(CustomTabItem tab, int position) {
                ToolBar.getInstance().hideKeyboard();

                // previousTab is the tab being left, not the one clicked. So each case validates
                // and saves the page the user is leaving before the switch happens.
                switch (previousTab) {
                    // Shipping Tab
                    case 0:
                        // With no confirmed address or shipping method yet, the form contents are
                        // submitted. Later tabs stay as they are until that request finishes.
                        if (selectedAddress == null || selectedShipping == null) {
                            OrderAddress shippingAddress = getShippingAddress(false);
                            if (shippingAddress != null) {

                                addShippingAddress(instance, shippingAddress);
                            }
                        } else {
                            // An edited address or shipping method disables both later tabs while
                            // the basket is updated. The change flags are cleared up front, so a
                            // second click does not send the update twice.
                            if (addressChange || shippingChange) {
                                showProgress();
                                addressChange = false;
                                shippingChange = false;

                                tabs.getTabAt(1).setEnabled(false);
                                tabs.getTabAt(2).setEnabled(false);
                                updateBasketShippingAddress(null);
                            } else {
                                tabs.getTabAt(1).setEnabled(true);
                            }
                        }

                        break;

                    // Billing Tab
                    case 1:
                        // Allow user to switch to Place Order tab if all forms completed correctly
                        if (position == 2 && validateBillingScreen()) {
                            if (!validateEmail(instance)) {
                                tabs.getTabAt(2).setEnabled(false);
                            }
                            // Disable "Place Order" if no payment method was selected
                            else if (paymentType == 0) {
                                tabs.getTabAt(2).setEnabled(false);
                            }
                            //disable if other changes
                            else if (billingAddressChange) {
                                showProgress();
                                tabs.getTabAt(2).setEnabled(false);
                                updateBasketBillingAddress(false, true, null);
                            } else if (paymentChange) {
                                showProgress();
                                tabs.getTabAt(2).setEnabled(false);
                                updateBasketPaymentInstrument();
                            } else if (!isKlarnaAuthorized() && klarnaPaymentView != null && basket != null) {
                                showProgress();
                                klarnaPaymentView.authorize(false, OCAPIManager.getDataPayloadInString(basket));
                            } else {
                                tabs.getTabAt(2).setEnabled(true);
                            }
                        } else {
                            // Any other click from Billing, or a failed billing validation,
                            // scrolls back to the top so the first form error is visible.
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.smoothScrollTo(0, 0);
                                }
                            }, 300);
                        }
                        break;
                }
            }
        });

        // This is reset because the field is static and may still hold the last tab from an
        // earlier checkout.
        previousTab = 0;

        tabs.setOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabItem tab, int position) {
                previousTab = position;
                // The tab selection drives the pager. The scroll reset is posted after 50 ms so it
                // runs after the new page has been laid out.
                viewPager.setCurrentItem(position, false);

                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // reset scroll position
                        scrollView.scrollTo(0, 0);
                    }
                }, 50);

                switch (position) {
                    // Shipping Tab
                    case 0:
                        getCheckoutBanners();

                        AnalyticsManager.getInstance().trackScreenView(AnalyticsManager.PageType.CHECKOUT, "Shipping Tab");
                        updateContinueButton("Continue to Payment", tab1ClickListener);
                        checkShippingButtonEnabled(instance);
                        break;

                    // Billing Tab
                    case 1:

                        getCheckoutBanners();

                        AnalyticsManager.getInstance().trackScreenView(AnalyticsManager.PageType.CHECKOUT, "Billing Tab");
                        updateContinueButton("Review Order", tab2ClickListener);
                        if (billing_addressForm != null && billing_creditCardForm != null) {
                            checkBillingButtonEnabled(billing_addressForm, instance);
                        }

                        AnalyticsManager.getInstance().trackShippingInformationEvent(basket);
                        trackCheckoutEvent(AnalyticsManager.CommerceEventType.CHECKOUT_STEP_3_ENTERED_SHIPPING_DETAILS, null, -1);
                        break;

                    // Place Order Tab
                    case 2:
                        getCheckoutBanners();

                        AnalyticsManager.getInstance().trackScreenView(AnalyticsManager.PageType.CHECKOUT, "Place Order Tab");
                        updateContinueButton("Place Order", tab3ClickListener);
                        continueButton.setAltText("And agree to our terms of use.");
                        trackCheckoutEvent(AnalyticsManager.CommerceEventType.CHECKOUT_STEP_4_ENTERED_BILLING_DETAILS, null, -1);
                        trackCheckoutEvent(AnalyticsManager.CommerceEventType.CHECKOUT_STEP_6_REVIEW_ORDER, null, -1);

                        break;
                }
            }
        });

        getCheckoutBanners();
        updateContinueButton("Continue to Payment", tab1ClickListener);

        checkoutLayoutTotalText = checkoutLayout.findViewById(R.id.totalText);
        // The order total is written into the footer's own totalText, which is a different view
        // from the totalText field found on the page.
        OCAPIUtils.check$SymbolAvailable(checkoutLayoutTotalText, basket.getOrderTotal().toString(), "", "");

        ((LinearLayout) totalText.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the total scrolls past the pager's measured height, to the order summary
                // below it.
                scrollView.smoothScrollTo(0, viewPager.getMeasuredHeight());
            }
        });
    }

    private static int previousTab = 0;
    private static boolean addressChange = false;
    private static boolean shippingChange = false;
    private static boolean billingAddressChange = false;
    private static boolean paymentChange = false;
    private static CustomerAddress selectedAddress;
    private static ShippingMethod selectedShipping;

    // Shipping & Billing Forms
    private View billing_addressForm;
    private View billing_creditCardForm;

    BillingViewHolder billingViewHolderInstance;

    // Error Text
    private TextView txt_payment_lbl;
    private ImageView img_payment_icon;

    public static int paymentType;

    private static String taxContent="";

    private static Integer[] years;

    public String authorizationToken = "";
    private static KlarnaPaymentView klarnaPaymentView;
    private static String clientToken = "";
    private static String sessionId = "";

    void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_LOGOUT");
        intentFilter.addAction("USER_INFO_SAVED");
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
        // The receiver is removed first, so a repeated call never leaves two registrations that
        // would deliver each broadcast twice.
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

    private void updateContinueButton(String text, View.OnClickListener listener) {
        // The continue button starts enabled only on Place Order. On the other tabs, the
        // checkShipping/checkBilling helpers enable it once their forms are valid.
        continueButton.setEnabled(tabs.getSelectedTabPosition() == 2);
        continueButton.removeAltText();
        continueButton.setText(text);
        continueButton.setOnClickListener(listener);
    }

    private void updateBasket() {
        // The basket is reloaded from the saved copy and re-sorted by destination, so the
        // ship-to-home and pickup groupings stay consistent.
        basket = OCAPIManager.getInstance().getSavedBasket();
        basket.sortItemsByDestination(true);
        getLatestProduct();
    }

    @Override
    public void showPopup(Boolean show) {
        if (show) {
            showPopupForTax();
        }
    }

    @Override
    public void showPopup() {
        showPopup(true);
    }

    public void showPopupForTax() {
        NarvarErrorScreen narvarErrorScreen = new NarvarErrorScreen();
        narvarErrorScreen.show(getFragmentManager(), "TAG");
        Bundle bundle = new Bundle();
        bundle.putString("SCREEN", "CHECKOUT_TAX_INFO");
        bundle.putString("CONTENT", taxContent);
        narvarErrorScreen.setArguments(bundle);
        narvarErrorScreen.onDoneClickedListener = new NarvarErrorScreen.OnDoneClickedListener() {
            @Override
            public void OnDoneClicked() {
            }
        };
    }

    private void createPaymentViewSession() {
        try {
            if (klarnaPaymentView == null) return;

            KlarnaMobileSDKCommon.setLoggingLevel(KlarnaLoggingLevel.Off);
            if (billingViewHolderInstance != null) {
                billingViewHolderInstance.updateRadioIfKlarnaNotAvailable();
            }

            // The callback is registered before the session request, so events from initialize are
            // not missed.
            klarnaPaymentView.registerPaymentViewCallback(callback);


                if (OrderClient.hasSetCredentials()) {
                    OrderClient.getService().createKlarnaSession(OCAPIManager.getOrderDataPayload(basket, null)).enqueue(new Callback<com.obreria.android.klarna.Session>() {
                        @Override
                        public void onResponse(Call<com.obreria.android.klarna.Session> call, Response<com.obreria.android.klarna.Session> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (billingViewHolderInstance != null) {
                                    billingViewHolderInstance.updateRadioIfKlarnaNotAvailable();
                                }

                                clientToken = response.body().getClientToken();
                                sessionId = response.body().getSessionId();
                                // An existing non-empty category is kept. Otherwise the first
                                // category returned by the session is used, which assumes the
                                // response lists at least one.
                                if (klarnaPaymentView.getCategory() == null || TextUtils.isEmpty(klarnaPaymentView.getCategory())) {
                                    klarnaPaymentView.setCategory(response.body().getPaymentMethodCategories().get(0).getIdentifier());
                                }
                                if (context != null) {
                                    klarnaPaymentView.initialize(clientToken, context.getString(R.string.return_url_scheme) + "://" + context.getString(R.string.return_url_host));
                                }
                            } else {
                                Timber.e("createPaymentViewSession error: %s", NetworkUtilitiesKt.getErrorString(response));
                                if (billingViewHolderInstance != null) {
                                    billingViewHolderInstance.hideKlarnaPaymentView();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<com.obreria.android.klarna.Session> call, Throwable t) {
                            Timber.e(t);
                        }
                    });
                }

        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void onPause() {
        hideProgress();
        // The callback is unregistered in onPause and registered again in onResume, so a paused
        // fragment does not react to payment view events. onResume re-registers only when Klarna
        // is enabled.
        if (klarnaPaymentView != null) {
            klarnaPaymentView.unregisterPaymentViewCallback(callback);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (klarnaPaymentView != null && isKlarnaEnabled)
            klarnaPaymentView.registerPaymentViewCallback(callback);
    }

    public void showProgress() {
        showLoadingIndicator();
    }

    /**
     * Hiding progress also closes the keyboard, because every path that ends a request goes
     * through here.
     */
    public void hideProgress() {
        hideLoadingIndicator();
        ToolBar.getInstance().hideKeyboard();
    }

    /**
     * This fills the expiry-year choices from the current year Y through Y + 10, both ends
     * included, which gives 11 entries.
     */
    private void initYears() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int endYear = year + 10;

        List<Integer> arrayList = new ArrayList<>();
        for (int i = year; i <= endYear; i++) arrayList.add(i);
        years = arrayList.toArray(new Integer[arrayList.size()]);
    }

    public void showErrorSelectPayment(boolean isError) {
        if (isError) {
            txt_payment_lbl.setTextColor(getResources().getColor(R.color.primaryRed));
            img_payment_icon.setVisibility(View.VISIBLE);
        } else {
            txt_payment_lbl.setTextColor(getResources().getColor(R.color.primaryDark));
            img_payment_icon.setVisibility(View.GONE);
        }
    }

    private boolean isKlarnaAuthorized() {
        // Only paymentType 1 needs an authorization token. Any other payment type counts as
        // authorized, so the Klarna branch above is skipped for it.
        if (paymentType == 1) {
            if (authorizationToken == null || TextUtils.isEmpty(authorizationToken))
                return false;
        }
        return true;
    }
}
