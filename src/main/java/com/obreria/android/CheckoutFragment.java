package com.obreria.android;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import com.obreria.android.custom.CustomTabLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.models.CheckoutBannerResponse;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ShippingMethod;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.AutoCompleteHelperKt;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentViewCallback;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentsSDKError;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

import timber.log.Timber;

public class CheckoutFragment extends BaseFragment implements TaxInfoPopupListener {


    private static final int CHECK_TEXT_MAX_LENGTH = 8;

    private static final int VISA = 19;
    private static final int MASTERCARD = 16;
    private static final int AX = 15;
    private static final int DEFAULT_DIGIT = 16;

    private static final int VISA_SYMBOL = 23;
    private static final int MASTERCARD_SYMBOL = 19;
    private static final int AX_SYMBOL = 18;
    private static final int DEFAULT_SYMBOL = 23;

    private static final String tab1ButtonText = "Continue to Payment";
    private static final String tab2ButtonText = "Review Order";
    private static final String tab3ButtonText = "Place Order";

    private static final int PAYMENT_TYPE_CARD = 2;

    private static CustomTabLayout tabs;
    private boolean isCheckedInventory = false;
    private boolean isPaymentMethodSelected = false;

    private static int previousTab = 0;
    public static Basket basket;
    private static boolean addressChange = false;
    private static boolean shippingChange = false;
    private static boolean billingAddressChange = false;
    private static boolean paymentChange = false;
    private static boolean hasShipToHomeItems = true;
    private static boolean totalMet = false;
    private static boolean shownFedExShippingAddress = false;
    private static boolean shownFedExBillingAddress = false;
    private static boolean selectedFedExShippingAddress = false;
    private static boolean selectedFedExBillingAddress = false;
    private static int shippingSelectedState = -1;
    private static int billingSelectedState = -1;
    public static TaxInfoPopupListener popupListener;

    private static CustomerAddress selectedAddress;
    private static String selectedAddressId;
    private static String submittedShippingZip;
    private static OrderAddress selectedBillingAddress;
    private static String selectedBillingAddressId;
    private static String submittedBillingZip;
    private static ShippingMethod selectedShipping;
    private static CustomerPaymentInstrument selectedPayment;

    public static final int PAYMENT_TYPE_KLARNA = 1;
    public static final int PAYMENT_TYPE_GIFT_CARD = 3;
    public static final int PAYMENT_TYPE_PAYPAL = 4;

    public static HashMap<String, Product> productHashMap = new HashMap<>();
    private static Integer[] years;
    private static final Integer[] months = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    String str_type = "";
    int cred_card_maxLength = 0;

    // Views
    private FrameLayout checkoutLayout;
    private TextView totalText;
    private TextView checkoutLayoutTotalText;

    private WrapContentViewPager viewPager;
    private NestedScrollView scrollView;

    ShippingViewHolder shippingViewHolderInstance;
    BillingViewHolder billingViewHolderInstance;
    OrderViewHolder orderViewHolderInstance;

    // Buttons
    private FancyButton continueButton;

    // Input Fields
    private FormMultilineTextField giftMessageInput;

    private ImageView img_payment_icon;
    private TextView txt_payment_lbl;
    public boolean isPaymentErrorScreenShown = false;
    public boolean isServerErrorPopup = false;
    public boolean isCreditCardErrorPopup = false;

    PaymentErrorScreen paymentErrorScreenfragment;

    public boolean guestCheckout = false;
    boolean signedInFromCheckout = false;

    private static Context context;
    boolean resetVariables = true;

    LinearLayout linearLayoutCheckoutBanner;
    public static boolean isPlacingOrder = false;
    private static boolean CHECK_INVENTORY = true;
    public static boolean HAS_BOPIS_ITEM = false;

    // Klarna Variables
    private static KlarnaPaymentView klarnaPaymentView;
    public String authorizationToken = "";
    private static String klarnaViewStatus = "";
    private final boolean isKlarnaEnabled;
    private final double klarnaMinAmount;
    private final double klarnaMaxAmount;
    private static String clientToken = "";
    private static String sessionId = "";


    private static String taxContent = "";

    LinearLayout mainContentFrame;

    private final ActivityResultLauncher<Intent> startAutocomplete = AutoCompleteHelperKt.registerForPlaceSelection(this,
            address -> {
                updateAddressOnScreen(address);
                return Unit.INSTANCE;
            }, () -> {
                Timber.w("Address auto-complete has been omitted");
                return Unit.INSTANCE;
            });

    public CheckoutFragment() {
        // clientToken is static, so it is cleared on each construction to keep a new checkout from
        // reusing the previous Klarna session token.
        clientToken = "";
        // Klarna's enabled flag and amount limits are read once at construction and kept final for
        // this instance's lifetime.
        isKlarnaEnabled = PreferencesManager.getInstance().isKlarnaEnabled();
        klarnaMinAmount = PreferencesManager.getInstance().getKlarnaMinAmount();
        klarnaMaxAmount = PreferencesManager.getInstance().getKlarnaMaxAmount();
    }

    /**
     * Runs every billing check without stopping at the first failure, so all errors show together;
     * returns true only if each visible section passed.
     */
    private boolean validateBillingScreen() {
        boolean validate = true;

        // The billing address form is validated only when no saved address is selected and the
        // form is on screen; a chosen saved address skips field checks entirely.
        if (selectedBillingAddress == null) {
            // validateForm is called once to test and again with false to mark the failing fields,
            // so the first call is expected not to show errors itself.
            if (billing_addressForm.isShown() && !validateForm(billing_addressForm)) {
                validate = false;
                validateForm(billing_addressForm, false);
            }
        }

        // The email check runs even when the address form already failed, so every invalid field
        // shows its error in one pass; only the scroll is held back.
        if (!validateEmail(instance)) {
            // only scroll to the email field when no earlier field failed
            if (validate)
                autoscroll(billing_emailInput);
            validate = false;
        }

        // When the Klarna option row is visible, one of Klarna or card must be picked; with
        // neither checked the screen fails even if every field is filled.
        if (billingViewHolderInstance.linearPaymentKlarna.isShown()) {

            if (!billingViewHolderInstance.rbPaymentTypeKlarna.isChecked() && !billingViewHolderInstance.rbPaymentTypeCard.isChecked()) {
                showErrorSelectPayment(true);
                validate = false;
            }
        }

        // The selected saved card's field counts as valid only with at least three characters; an
        // empty or shorter value shows the error and its error button.
        if (billing_selectedCardInput != null && billing_selectedCardInput.isShown()) {

            if (billing_selectedCardInput.getTextString().length() < 3) {
                billing_selectedCardInput.showError();
                billing_selectedCardInput.enableErrorButton(true);
                validate = false;
            }
        }

        // The full card form is checked only when no saved payment instrument is selected and the
        // form is visible; instance must be non-null for the call.
        if (selectedPayment == null) {
            if (instance != null && billing_creditCardForm.isShown() && !validateCreditCardForm(instance)) {
                validateCreditCardForm(instance, false);
                validate = false;
            }
        }

        return validate;
    }

    private void moveToPlaceOrder() {
        // Clears any earlier Klarna authorization before the review tab, so an order is never
        // placed on a token from a previous pass through payment.
        authorizationToken = "";

        isExistingEmailID(billing_emailInput.getTextString());

        // Tab index 2 is the review and place-order step; selecting it drives the tab change
        // rather than swapping views here.
        tabs.selectTabAt(2);
    }

    private final View.OnClickListener tab1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Validate Address Form if visible
            if (shipping_addressForm.isShown()) {
                if (validateForm(shipping_addressForm)) {
                    // Leaving the shipping step resets Klarna's token and status, since a changed
                    // address or total can void an earlier Klarna session.
                    authorizationToken = "";
                    klarnaViewStatus = "";
                    updateKlarnaStatus();
                    tabs.selectTabAt(1);
                } else {
                    validateForm(shipping_addressForm, false);
                }
            }
            else {

                authorizationToken = "";
                klarnaViewStatus = "";
                updateKlarnaStatus();
                tabs.selectTabAt(1);
            }

        }

    };

    private final View.OnClickListener tab2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (validateBillingScreen()) {
                moveToPlaceOrder();
            } else {
                // The scroll to the top is delayed 300 ms so it runs after the error views have
                // been laid out; scrolling at once could land on stale positions.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, 0);
                    }
                }, 300);
            }

        }

    };

    private final View.OnClickListener tab3ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // isPlacingOrder is set and cancel and the button disabled first, so the back button,
            // toolbar cancel and a second tap cannot act while the order is in flight.
            isPlacingOrder = true;
            ToolBar.getInstance().disableCancelButton();
            continueButton.setEnabled(false);
            // With the inventory check enabled the order goes through checkInventory; otherwise
            // isCheckedInventory is cleared and the order placed directly.
            if (CHECK_INVENTORY) {
                checkInventory(instance);
            } else {
                isCheckedInventory = false;
                placeOrder(instance);
            }

        }

    };

    private String altPickupFirstName = "";
    private String altPickupLastName = "";
    private Boolean paymentPass = true;

    // shipping views
    private View shipping_addressForm;
    private FormTextField shipping_nicknameInput;
    private FormTextField shipping_firstNameInput;
    private FormTextField shipping_lastNameInput;
    private FormTextField shipping_addressInput;
    private FormTextField shipping_addressInput2;
    private FormTextField shipping_cityInput;
    private FormDropDownField shipping_stateInput;
    private FormTextField shipping_zipInput;
    private FormTextField shipping_phoneInput;
    private CheckBox shipping_saveCheckbox;
    private TextView shipping_errorText;

    // billing views
    private View billing_addressForm;
    private FormTextField billing_nicknameInput;
    private FormTextField billing_firstNameInput;
    private FormTextField billing_lastNameInput;
    private FormTextField billing_addressInput;
    private FormTextField billing_addressInput2;
    private FormTextField billing_cityInput;
    private FormDropDownField billing_stateInput;
    private FormTextField billing_zipInput;
    private CheckBox billing_saveAddressCheckbox;
    private TextView billing_errorText;
    private FormTextField billing_phoneInput;
    private CheckBox billing_saveCheckbox;
    private FormTextField billing_selectedCardInput;
    private View billing_creditCardForm;
    private TextView billing_cardErrorText;
    private FormTextField billing_card_nameInput;
    private FormTextField billing_card_numberInput;
    private FormDropDownField billing_card_monthInput;
    private FormDropDownField billing_card_yearInput;
    private FormTextField billing_card_securityInput;

    private ArrayList<CustomerAddress> customerAddresses = new ArrayList<>();

    private FormTextField billing_emailInput;
    private FormTextField obreriaInput;

    private final InputFilter[] inputFilters = {new OCAPIUtils.ExcludeEmojiFilter()};

    private void autoscroll(FormTextField field) {
        field.requestFocus();
        field.requestRectangleOnScreen(new Rect(0, 0, field.getWidth(), field.getHeight()), false);
    }

    /**
     * Resets the static checkout state shared by every instance of this fragment; statics outlive
     * the fragment, so a new checkout needs this to avoid old selections.
     */
    public void initVariables() {
        // Clearing instance here leaves listeners that read instance working on null until it is
        // set again.
        instance = null;

        previousTab = 0;
        addressChange = false;
        shippingChange = false;
        billingAddressChange = false;
        paymentChange = false;
        hasShipToHomeItems = true;
        shownFedExShippingAddress = false;
        shownFedExBillingAddress = false;
        selectedFedExShippingAddress = false;
        selectedFedExBillingAddress = false;
        selectedAddress = null;
        selectedAddressId = null;
        submittedShippingZip = null;
        selectedBillingAddress = null;
        selectedBillingAddressId = null;
        submittedBillingZip = null;
        selectedShipping = null;
        selectedPayment = null;
        altPickupFirstName = "";
        altPickupLastName = "";
        shippingSelectedState = -1;
        billingSelectedState = -1;
        customerAddresses = new ArrayList<>();
    }


    /**
     * Toolbar
     */

    @Override
    public void setupToolBar() {
        ToolBar.getInstance().showTitleText("Checkout");
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().enableRightNavCustom("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is ignored while an order is being placed, so the flow cannot be left
                // mid-submission.
                if (!isPlacingOrder)
                    cancelCheckout();
            }
        });

        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                if (!isPlacingOrder)
                    cancelCheckout();
            }
        });
        ((MainActivity) getActivity()).hideNavigationBar(true); // hide bottom navigation bar

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The static popupListener and context are set to the newest view, so older instances are
        // replaced as the target of these callbacks.
        popupListener = this;
        updateBasket();


        View view = null;
        context = getContext();

        // Signed-in users and guest checkout get the full checkout layout; everyone else first
        // sees the sign-in layout.
        if (AccountManager.getInstance().isSignedIn() || guestCheckout) {
            view = inflater.inflate(R.layout.fragment_checkout, container, false);

            initCheckoutView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_checkout_signin, container, false);
            initSignInView(view);
        }

        mainContentFrame = view.findViewById(R.id.mainContent);
        TextView block = view.findViewById(R.id.block);
        TextView unblock = view.findViewById(R.id.unblock);

        block.setOnClickListener(v -> {
            // Display a toast message
            Toast.makeText(context, "Blocked Successfully",
                    Toast.LENGTH_SHORT).show();
        });

        unblock.setOnClickListener(v -> {
            showProgress();
            // Display a toast message after 30 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    Toast.makeText(context, "UnBlocked Successfully",
                            Toast.LENGTH_SHORT).show();
                }
            }, 30000);
        });

        registerPreferenceListener();
        // Ixleza tracking
        AnalyticsManager.getInstance().trackCheckoutScreen_ixleza();

        return view;
    }

    private void getCheckoutBanners() {

        PreferencesManager.getInstance().getCheckoutBanners(new PreferencesManager.CheckoutBannerListener() {
            @Override
            public void checkoutBannerReceived(CheckoutBannerResponse checkoutBannerResponse) {
                // A banner is shown only when the fragment is still attached and at least one
                // banner came back; only the first banner is used.
                if (CheckoutFragment.this.getContext() != null && checkoutBannerResponse != null && checkoutBannerResponse.getCheckoutBanners() != null && checkoutBannerResponse.getCheckoutBanners().size() > 0) {

                    View view = ViewFactory.getCheckoutBannerView(checkoutBannerResponse.getCheckoutBanners().get(0), CheckoutFragment.this.getActivity(), CheckoutFragment.this.getContext(), linearLayoutCheckoutBanner);
                    linearLayoutCheckoutBanner.setVisibility(View.VISIBLE);
                    // Existing children are removed before adding, so repeated calls never stack
                    // banners.
                    linearLayoutCheckoutBanner.removeAllViews();
                    linearLayoutCheckoutBanner.addView(view);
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

    CheckoutFragment instance = this;


    BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@NonNull Context context, Intent intent) {
            Timber.d("accountReceiver= %s", intent.getAction());

            // On an account broadcast a fresh fragment replaces this one, marked as signed in from
            // checkout so the later basket update routes back to the shopping bag.
            CheckoutFragment checkoutFragment = new CheckoutFragment();
            checkoutFragment.guestCheckout = false;
            checkoutFragment.signedInFromCheckout = true;
            // Set on this instance so its teardown keeps the shared static state for the new
            // fragment.
            resetVariables = false;

            // Two back-stack entries are popped before the new checkout is added.
            NavigationManager.getInstance().getFragmentManager().popBackStack();
            NavigationManager.getInstance().getFragmentManager().popBackStack();

            NavigationManager.getInstance().add(checkoutFragment);

        }

    };

    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // Preference changes arriving after this fragment stops being active are dropped so no
            // detached views are touched.
            if (!FragmentHelperKt.isFragmentActive(instance)) {
                return;
            }

            // A non-empty customer id means sign-in finished, so saved addresses and cards are
            // reloaded into whichever holders exist.
            if (key.equals("SHOP_CUSTOMER_ID") && !AccountManager.getInstance().getShopCustomerId().equals("")) {

                if (shippingViewHolderInstance != null) {
                    shippingViewHolderInstance.updateShippingAddresses();
                }

                if (billingViewHolderInstance != null) {
                    billingViewHolderInstance.updateCreditCards();
                }
            } else if (key.equals("OCAPI_BASKET") && OCAPIManager.getInstance().getSavedBasket() != null && signedInFromCheckout && !OCAPIManager.getInstance().getSavedBasket().getAgentBasket()) {

                signedInFromCheckout = false;
                hideProgress();
                navigateToShoppingBag(instance);
            }

        }

    };

    private KlarnaPaymentViewCallback callback = new KlarnaPaymentViewCallback() {

        @Override
        public void onInitialized(@NonNull KlarnaPaymentView klarnaPaymentView) {
            klarnaViewStatus = getString(R.string.status_initialized);
        }

        @Override
        public void onLoaded(@NonNull KlarnaPaymentView klarnaPaymentView) {
            hideProgress();
            klarnaViewStatus = getString(R.string.status_loaded);
            // The continue button is re-enabled only once Klarna has loaded, so payment cannot
            // proceed against an unloaded widget.
            continueButton.setEnabled(true);
            klarnaPaymentView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onLoadPaymentReview(@NonNull KlarnaPaymentView klarnaPaymentView, boolean b) {
            Timber.d("onLoadPaymentReview()");
        }

        @Override
        public void onAuthorized(@NonNull KlarnaPaymentView klarnaPaymentView, boolean approved, @Nullable String authorizationToken, @Nullable Boolean finalizeRequired) {
            // The token is stored even when not authorized; the tab advances only if
            // isKlarnaAuthorized accepts it.
            CheckoutFragment.this.authorizationToken = authorizationToken;
            if (isKlarnaAuthorized()) {
                klarnaViewStatus = getString(R.string.status_authorized);
                tabs.selectTabAt(2);
            }
            hideProgress();
        }

        @Override
        public void onReauthorized(@NonNull KlarnaPaymentView klarnaPaymentView, boolean approved, @Nullable String authorizationToken) {
            Timber.e("onReauthorized(%s)", authorizationToken);
        }

        @Override
        public void onFinalized(@NonNull KlarnaPaymentView klarnaPaymentView, boolean approved, @Nullable String finalizedToken) {

        }

        @Override
        public void onErrorOccurred(@NonNull KlarnaPaymentView klarnaPaymentView, KlarnaPaymentsSDKError klarnaPaymentsSDKError) {
            klarnaViewStatus = getString(R.string.status_error);
            hideProgress();
            // Only fatal errors hide the Klarna view; non-fatal ones just record the error status
            // and stop the progress spinner.
            if (klarnaPaymentsSDKError != null && klarnaPaymentsSDKError.isFatal()) {
                klarnaPaymentView.setVisibility(View.INVISIBLE);
            }
        }

    };

    public static int paymentType;

}
