/*
 * Runs a three-tab checkout (shipping, billing, place order) for the saved basket, sends each
 * step's choices to the commerce API, and opens a confirmation screen once the order is submitted.
 * The outer fragment owns the tab bar, the continue button and most network calls. Three nested
 * page fragments inflate each tab and bind their views onto the outer fragment's fields, while the
 * adapters and view holders render basket rows. The basket, selections, payment type and Klarna
 * session values live in static fields shared across instances. onDestroy clears them unless this
 * instance handed off to a replacement checkout.
 */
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

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.location.Address;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.obreria.android.custom.CustomTabItem;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.custom.RegexInputFilter;
import com.obreria.android.extensions.ContextExtensionsKt;
import com.obreria.android.klarna.OrderClient;
import com.obreria.android.klarna.Session;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.OCAPIRestClient;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.InventoryCartRequest;
import com.obreria.android.rest.models.InventoryCartResponse;
import com.obreria.android.rest.models.OCAPI.BasketPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.CustomerAddressResult;
import com.obreria.android.rest.models.OCAPI.CustomerInfo;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentCardRequest;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrumentResult;
import com.obreria.android.rest.models.OCAPI.Fault;
import com.obreria.android.rest.models.OCAPI.FedexResponse;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.OrderPaymentCardRequest;
import com.obreria.android.rest.models.OCAPI.OrderPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.PaymentCard;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.rest.models.OCAPI.ShippingMethodResult;
import com.obreria.android.utilities.BazaarVoiceManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.StringUtils;
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel;
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon;
import com.squareup.picasso.Picasso;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checkout screen for the current basket. Selection state (basket, chosen shipping and billing
 * addresses, shipping method) is held in static fields, so it is shared by every instance and
 * persists across fragment recreation until reset.
 *
 * Checkout screen; its nested classes read and write the static fields below, so every open
 * instance shares one basket, payment type, tab bar and tax text.
 *
 * Fragment for the checkout billing step. Much of its state is static, so it is shared by every
 * instance and outlives any one view.
 */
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

    /**
     * Card is private, while the Klarna, gift card and PayPal values are public; together these
     * are the values written into the static paymentType.
     */
    private static final int PAYMENT_TYPE_CARD = 2;

    /**
     * Static so the static helpers and the nested static page and row classes can select tabs
     * without a fragment reference; initCheckoutView replaces it whenever a new checkout layout is
     * inflated.
     */
    private static CustomTabLayout tabs;
    /**
     * Set once checkInventory reports every item available, so placeOrder skips the checkDC_ATP
     * pass; tab3ClickListener resets it to false when it places the order directly.
     */
    private boolean isCheckedInventory = false;
    /**
     * Set true by BillingViewHolder.updatePaymentUI as soon as the user taps either payment row.
     */
    private boolean isPaymentMethodSelected = false;

    /**
     * Position last passed to onTabSelected. onTabClicked reads it to run the side effects of the
     * tab being left, such as pushing address or billing changes to the basket.
     */
    private static int previousTab = 0;
    /**
     * Working basket, reloaded from OCAPIManager's saved copy by updateBasket after each call that
     * returns a new basket; the OrderSummaryAdapter constructor also overwrites it, so every
     * reader sees the last assignment.
     */
    public static Basket basket;
    /**
     * Set when addShippingAddress pushes an address while on the shipping tab; onTabClicked then
     * resends the address when that tab is left.
     */
    private static boolean addressChange = false;
    /**
     * Set when updateBasketShippingMethod succeeds, and cleared when updateShippingMethods finds
     * the basket already using one of the listed methods.
     */
    private static boolean shippingChange = false;
    /**
     * Set by either billing radio group's listener on any choice; cleared only at the end of
     * updateBasketBillingAddress's success path.
     */
    private static boolean billingAddressChange = false;
    /**
     * These fields are static, so checkout state survives across fragment instances until it is
     * reset explicitly.
     *
     * Set when any payment input field changes.
     */
    private static boolean paymentChange = false;
    /**
     * False when the basket has no ship-to-home items; the shipping tab is then hidden, billing
     * offers no 'Use Shipping Address' radio, and the Klarna session is started from the billing
     * page setup.
     */
    private static boolean hasShipToHomeItems = true;
    /**
     * True when the applied gift card amounts equal the order total; then no card is collected and
     * updateBasketPaymentInstrument only removes an existing card before review.
     */
    private static boolean totalMet = false;
    /**
     * Set when checkFedEx accepted an address for that side. The next successful address update
     * then writes that address back to the customer's address book.
     */
    private static boolean shownFedExShippingAddress = false;
    private static boolean shownFedExBillingAddress = false;
    /**
     * True when the address returned through checkFedEx had cBypassValidation false. It makes the
     * follow-up save update the saved entry by its id instead of adding a new one.
     */
    private static boolean selectedFedExShippingAddress = false;
    private static boolean selectedFedExBillingAddress = false;
    /**
     * -1 means no state has been chosen in the picker yet.
     */
    // Store the selected state option
    private static int shippingSelectedState = -1;
    /**
     * Billing picker counterpart of shippingSelectedState: an index into
     * OCAPIUtils.getStateCodes(), kept in step by the zip lookup and reset to -1 by initVariables.
     */
    private static int billingSelectedState = -1;
    /**
     * Static so the tax icons on the nested pages can reach the current fragment's showPopup;
     * onCreateView points it at this instance.
     */
    public static TaxInfoPopupListener popupListener;

    /**
     * Saved or corrected shipping address in use; null means the shipping form is the source. Any
     * edit in the shipping form clears it, and getShippingAddress reads it before the form.
     */
    private static CustomerAddress selectedAddress;
    /**
     * Id of the saved address that was picked, kept so a corrected version can update that saved
     * entry in place.
     */
    private static String selectedAddressId;
    /**
     * Postal code as submitted before a corrected address was chosen. It is compared with the
     * corrected code to decide whether the saved entry should be updated.
     */
    private static String submittedShippingZip;
    /**
     * Billing counterparts of the shipping selection fields: the chosen billing address (from the
     * shipping address, a saved address or a correction), its saved id, and the postal code
     * submitted before a correction.
     */
    private static OrderAddress selectedBillingAddress;
    private static String selectedBillingAddressId;
    private static String submittedBillingZip;
    /**
     * Method chosen in the shipping radio group; updateBasketShippingMethod sends it, and
     * updateShippingMethods clears it and picks it again from the basket or the first listed
     * method.
     */
    private static ShippingMethod selectedShipping;
    /**
     * Saved card chosen in the card radio group. Null means the new-card form, or fixed values for
     * Klarna, supply the payment data.
     */
    private static CustomerPaymentInstrument selectedPayment;

    public static final int PAYMENT_TYPE_KLARNA = 1;
    public static final int PAYMENT_TYPE_GIFT_CARD = 3;
    public static final int PAYMENT_TYPE_PAYPAL = 4;

    /**
     * Product details cached by product id. The order adapters, the inventory request, checkDC_ATP
     * and the post-order review tracking read it; getLatestProduct refreshes entries and
     * OCAPIManager.getProduct fills missing ones.
     */
    public static HashMap<String, Product> productHashMap = new HashMap<>();
    /**
     * Filled by initYears before the year picker can open; a picker selection is an index into
     * this array.
     */
    private static Integer[] years;
    /**
     * Month numbers for the month picker, where selection index i maps to months[i], so index 0 is
     * 1.
     */
    private static final Integer[] months = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Card type and its digit count, written by the card number watcher once eight digits have
     * been typed.
     */
    String str_type = "";
    int cred_card_maxLength = 0;

    // Views
    private FrameLayout checkoutLayout;
    /**
     * Total shown with the pages; updateShippingCosts writes the order total minus gift cards
     * here.
     */
    private TextView totalText;
    /**
     * Total inside the bottom checkout bar. It is looked up within checkoutLayout, so it is a
     * separate view from totalText even though both use R.id.totalText.
     */
    private TextView checkoutLayoutTotalText;

    /**
     * Hosts the three tab pages. Swiping is turned off, so pages change only through
     * onTabSelected.
     */
    private WrapContentViewPager viewPager;
    private NestedScrollView scrollView;

    /**
     * Set by each page's setCheckoutFragment when CheckoutAdapter creates it. Several methods
     * dereference these directly, so the pager must have built its pages before they run.
     */
    ShippingViewHolder shippingViewHolderInstance;
    BillingViewHolder billingViewHolderInstance;
    OrderViewHolder orderViewHolderInstance;

    // Buttons
    private FancyButton continueButton;

    // Input Fields
    private FormMultilineTextField giftMessageInput;

    /**
     * Bound by BillingViewHolder; showErrorSelectPayment colours the label and toggles the icon to
     * flag a missing payment choice.
     */
    private ImageView img_payment_icon;
    private TextView txt_payment_lbl;
    public boolean isPaymentErrorScreenShown = false;
    public boolean isServerErrorPopup = false;
    public boolean isCreditCardErrorPopup = false;

    PaymentErrorScreen paymentErrorScreenfragment;

    /**
     * Set on a new instance before it is pushed. Together with sign-in state it decides whether
     * onCreateView shows the checkout tabs or the sign-in choice.
     */
    public boolean guestCheckout = false;
    /**
     * Set on the instance that accountReceiver pushes. The preference listener then sends the user
     * to the bag once a non-agent basket is saved, and clears the flag so this happens once.
     */
    boolean signedInFromCheckout = false;

    // Used to access return url string
    private static Context context;
    /**
     * When false, onDestroy skips initVariables a single time, so a replacement checkout pushed by
     * this instance keeps the shared static state.
     */
    boolean resetVariables = true;

    LinearLayout linearLayoutCheckoutBanner;
    /**
     * True while inventory, order or opt-in calls are running; the toolbar cancel and hardware
     * back do nothing while it is set.
     */
    public static boolean isPlacingOrder = false;
    /**
     * Chooses between running the inventory check first and placing the order directly in
     * tab3ClickListener.
     */
    private static boolean CHECK_INVENTORY = true;
    /**
     * Written by OrderSummaryHeaderViewHolder.bindData for each header it binds, so it reflects
     * the last header bound.
     */
    public static boolean HAS_BOPIS_ITEM = false;

    // Klarna Variables
    private static KlarnaPaymentView klarnaPaymentView;
    /**
     * Klarna authorization token from onAuthorized; empty or null means not yet authorized, which
     * isKlarnaAuthorized checks. Leaving the shipping tab and moving to review both clear it.
     */
    public String authorizationToken = "";
    /**
     * Last Klarna view status, one of the status_* string resources or empty. updatePaymentUI
     * loads the view only when it is neither loaded nor failed, and the payment update authorizes
     * only when it is loaded.
     */
    private static String klarnaViewStatus = "";
    /**
     * Read once in the constructor. The total left after gift cards must lie strictly between the
     * min and max for Klarna to be offered.
     */
    private final boolean isKlarnaEnabled;
    private final double klarnaMinAmount;
    private final double klarnaMaxAmount;
    /**
     * Client token and session id from the Klarna session response; both are passed to
     * submitBasket with the order.
     */
    private static String clientToken = "";
    private static String sessionId = "";


    /**
     * Tax explanation text loaded by OrderViewHolder. The tax icons open the popup only when it is
     * non-empty.
     */
    private static String taxContent = "";

    LinearLayout mainContentFrame;

    /**
     * AutoComplete launcher
     */
    private final ActivityResultLauncher<Intent> startAutocomplete = AutoCompleteHelperKt.registerForPlaceSelection(this,
            address -> {
                // Fills the address fields of whichever tab is selected with the picked place.
                updateAddressOnScreen(address);
                return Unit.INSTANCE;
            }, () -> {
                // No place was picked; the form is left unchanged.
                Timber.w("Address auto-complete has been omitted");
                return Unit.INSTANCE;
            });

    /**
     * Clears the shared Klarna client token so a new checkout starts without the previous
     * session's token, and snapshots the Klarna settings, which then stay fixed for this instance.
     */
    public CheckoutFragment() {
        clientToken = "";
        isKlarnaEnabled = PreferencesManager.getInstance().isKlarnaEnabled();
        klarnaMinAmount = PreferencesManager.getInstance().getKlarnaMinAmount();
        klarnaMaxAmount = PreferencesManager.getInstance().getKlarnaMaxAmount();
    }

    /**
     * Checks every billing input without stopping at the first failure, so all errors are
     * highlighted at once. The address form counts only when no billing address is selected and
     * the form is showing; the card form only when no saved card is chosen. Returns false if any
     * check fails.
     */
    private boolean validateBillingScreen() {
        boolean validate = true;

        if (selectedBillingAddress == null) {
            if (billing_addressForm.isShown() && !validateForm(billing_addressForm)) {
                validate = false;
                validateForm(billing_addressForm, false);
            }
        }

        // The email is checked even when showEmailField has hidden its layout; for signed-in users
        // the field is prefilled from the API user.
        if (!validateEmail(instance)) {
            // only scroll to the email field when no earlier field failed
            if (validate)
                autoscroll(billing_emailInput);
            validate = false;
        }

        // When the Klarna/card choice row is visible one of the two radios must be checked;
        // showErrorSelectPayment turns the label red otherwise.
        if (billingViewHolderInstance.linearPaymentKlarna.isShown()) {

            if (!billingViewHolderInstance.rbPaymentTypeKlarna.isChecked() && !billingViewHolderInstance.rbPaymentTypeCard.isChecked()) {
                showErrorSelectPayment(true);
                validate = false;
            }
        }

        // billing_selectedCardInput is the code field under the checked saved card, and it needs
        // at least three characters.
        if (billing_selectedCardInput != null && billing_selectedCardInput.isShown()) {

            if (billing_selectedCardInput.getTextString().length() < 3) {
                billing_selectedCardInput.showError();
                billing_selectedCardInput.enableErrorButton(true);
                validate = false;
            }
        }

        // isShown also requires every ancestor to be visible, so hiding the card list skips this
        // check.
        if (selectedPayment == null) {
            if (instance != null && billing_creditCardForm.isShown() && !validateCreditCardForm(instance)) {
                validateCreditCardForm(instance, false);
                validate = false;
            }
        }

        return validate;
    }

    /**
     * Clears any Klarna token so review starts unauthorized, fires a background lookup of whether
     * the email has a login, and selects the review tab.
     */
    private void moveToPlaceOrder() {
        authorizationToken = "";

        checkExistingEmailID(billing_emailInput.getTextString());

        tabs.selectTabAt(2);
    }

    /**
     * Continue on the shipping tab. A visible form must validate first, while a saved address goes
     * straight on. Either way the Klarna token and status are cleared and a new session requested,
     * so billing works from a session built on the basket as it now stands.
     */
    private final View.OnClickListener tab1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Validate Address Form if visible
            if (shipping_addressForm.isShown()) {
                if (validateForm(shipping_addressForm)) {
                    authorizationToken = "";
                    klarnaViewStatus = "";
                    updateKlarnaStatus();
                    tabs.selectTabAt(1);
                } else {
                    // The first validateForm call already highlighted the failures; this second
                    // pass runs with highlighting off.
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

    /**
     * Review on the billing tab. On failure the page scrolls back to the top after a 300 ms delay.
     */
    private final View.OnClickListener tab2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (validateBillingScreen()) {
                moveToPlaceOrder();
            } else {
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, 0);
                    }
                }, 300);
            }

        }

    };

    /**
     * Place order. isPlacingOrder and the disabled buttons block a second tap and cancel while the
     * calls run. With CHECK_INVENTORY set stock is confirmed first and checkInventory calls
     * placeOrder on success.
     */
    private final View.OnClickListener tab3ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            isPlacingOrder = true;
            ToolBar.getInstance().disableCancelButton();
            continueButton.setEnabled(false);
            if (CHECK_INVENTORY) {
                checkInventory(instance);
            } else {
                // Direct placement counts as unchecked stock, so placeOrder runs checkDC_ATP from
                // the cached product flags.
                isCheckedInventory = false;
                placeOrder(instance);
            }

        }

    };

    /**
     * Alternate pickup person set through OrderViewHolder's dialog; a non-empty first name makes
     * placeOrder add the person to the basket before submitting.
     */
    private String altPickupFirstName = "";
    private String altPickupLastName = "";
    private Boolean paymentPass = true;

    // shipping views
    private View shipping_addressForm;
    /**
     * Shipping form fields, bound by ShippingViewHolder.setUpCheckoutFragment; they are null until
     * the shipping page has been set up.
     */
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
    /**
     * Billing form fields, bound by BillingViewHolder.setUpCheckoutFragment; null until the
     * billing page has been set up.
     */
    private FormTextField billing_nicknameInput;
    private FormTextField billing_firstNameInput;
    private FormTextField billing_lastNameInput;
    private FormTextField billing_addressInput;
    private FormTextField billing_addressInput2;
    private FormTextField billing_cityInput;
    private FormDropDownField billing_stateInput;
    private FormTextField billing_zipInput;
    /**
     * Saves the billing address to the address book; billing_saveCheckbox, looked up in the card
     * list by updateCreditCards, saves a new card instead.
     */
    private CheckBox billing_saveAddressCheckbox;
    private TextView billing_errorText;
    private FormTextField billing_phoneInput;
    private CheckBox billing_saveCheckbox;
    /**
     * Code field under the checked saved card; null when the new-card radio is checked.
     */
    private FormTextField billing_selectedCardInput;
    private View billing_creditCardForm;
    private TextView billing_cardErrorText;
    private FormTextField billing_card_nameInput;
    private FormTextField billing_card_numberInput;
    private FormDropDownField billing_card_monthInput;
    private FormDropDownField billing_card_yearInput;
    private FormTextField billing_card_securityInput;

    /**
     * Saved customer addresses, refilled by both address loaders;
     * BillingViewHolder.updateAddressList builds the saved billing radios from it.
     */
    private ArrayList<CustomerAddress> customerAddresses = new ArrayList<>();

    private FormTextField billing_emailInput;
    /**
     * Loyalty id field; its watcher keeps a leading 'L', and placeOrder sends it only when longer
     * than that prefix.
     */
    private FormTextField obreriaInput;

    /**
     * Shared array holding the emoji filter, applied to most address and gift message fields.
     */
    private final InputFilter[] inputFilters = {new OCAPIUtils.ExcludeEmojiFilter()};

    /**
     * Focuses the field and asks its parents to scroll its whole bounds into view.
     */
    private void autoscroll(FormTextField field) {
        field.requestFocus();
        field.requestRectangleOnScreen(new Rect(0, 0, field.getWidth(), field.getHeight()), false);
    }

    /**
     * Resets the shared selections, change flags, picker states and alternate pickup person to a
     * fresh checkout, and nulls this instance's self-reference. It leaves basket, paymentType,
     * totalMet, tabs and the Klarna fields as they are.
     */
    public void initVariables() {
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
        // The left navigation is replaced by a 'Cancel' action, and the hardware back key leads to
        // the same cancel dialog; both are ignored while isPlacingOrder is set.
        ToolBar.getInstance().showTitleText("Checkout");
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().enableRightNavCustom("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Loads the basket and registers this as the tax popup listener before inflating, because the
     * pages built by initCheckoutView read the static basket at once. Signed-in users and chosen
     * guests get the tabs; anyone else gets the sign-in choice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        popupListener = this;
        updateBasket();


        View view = null;
        context = getContext();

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

        // The block and unblock buttons only show feedback; neither changes checkout state.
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

        // Registered for both layouts; the listener ignores events once the fragment is inactive
        // and onDestroy removes it.
        registerPreferenceListener();
        // Ixleza tracking
        AnalyticsManager.getInstance().trackCheckoutScreen_ixleza();

        return view;
    }

    /**
     * Fetches banners and shows the first; an empty, missing or failed response hides the banner
     * area. The context check drops responses that arrive after the fragment has been detached.
     */
    private void getCheckoutBanners() {

        PreferencesManager.getInstance().getCheckoutBanners(new PreferencesManager.CheckoutBannerListener() {
            @Override
            public void checkoutBannerReceived(CheckoutBannerResponse checkoutBannerResponse) {
                if (CheckoutFragment.this.getContext() != null && checkoutBannerResponse != null && checkoutBannerResponse.getCheckoutBanners() != null && checkoutBannerResponse.getCheckoutBanners().size() > 0) {

                    View view = ViewFactory.getCheckoutBannerView(checkoutBannerResponse.getCheckoutBanners().get(0), CheckoutFragment.this.getActivity(), CheckoutFragment.this.getContext(), linearLayoutCheckoutBanner);
                    linearLayoutCheckoutBanner.setVisibility(View.VISIBLE);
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

    /**
     * Self-reference passed to the static helpers and captured by the nested pages; initVariables
     * nulls it on destroy.
     */
    CheckoutFragment instance = this;


    /**
     * On USER_LOGOUT or USER_INFO_SAVED, replaces this sign-in prompt with a fresh checkout marked
     * signedInFromCheckout. Two back-stack pops come before the new fragment is added, and
     * resetVariables is cleared so this instance's onDestroy leaves the shared state for the new
     * one.
     */
    BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@NonNull Context context, Intent intent) {
            Timber.d("accountReceiver= %s", intent.getAction());

            CheckoutFragment checkoutFragment = new CheckoutFragment();
            checkoutFragment.guestCheckout = false;
            checkoutFragment.signedInFromCheckout = true;
            resetVariables = false;

            NavigationManager.getInstance().getFragmentManager().popBackStack();
            NavigationManager.getInstance().getFragmentManager().popBackStack();

            NavigationManager.getInstance().add(checkoutFragment);

        }

    };

    /**
     * Reacts to account and basket writes in preferences while checkout is open.
     */
    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // Preference writes can arrive after the fragment has gone, when its views no longer
            // exist.
            if (!FragmentHelperKt.isFragmentActive(instance)) {
                return;
            }

            // A customer id appearing after sign-in reloads the saved addresses and saved cards
            // into whichever pages exist.
            if (key.equals("SHOP_CUSTOMER_ID") && !AccountManager.getInstance().getShopCustomerId().equals("")) {

                if (shippingViewHolderInstance != null) {
                    shippingViewHolderInstance.updateShippingAddresses();
                }

                if (billingViewHolderInstance != null) {
                    billingViewHolderInstance.updateCreditCards();
                }
            } else if (key.equals("OCAPI_BASKET") && OCAPIManager.getInstance().getSavedBasket() != null && signedInFromCheckout && !OCAPIManager.getInstance().getSavedBasket().getAgentBasket()) {

                // After a sign-in from checkout, the first saved non-agent basket sends the user
                // back to the bag; clearing the flag first makes this happen once.
                signedInFromCheckout = false;
                hideProgress();
                navigateToShoppingBag(instance);
            }

        }

    };

    /**
     * Klarna view callbacks that record progress in klarnaViewStatus, which updatePaymentUI and
     * updateBasketPaymentInstrument consult. Registered in createPaymentViewSession and onResume,
     * removed in onPause.
     */
    private KlarnaPaymentViewCallback callback = new KlarnaPaymentViewCallback() {

        @Override
        public void onInitialized(@NonNull KlarnaPaymentView klarnaPaymentView) {
            klarnaViewStatus = getString(R.string.status_initialized);
        }

        @Override
        public void onLoaded(@NonNull KlarnaPaymentView klarnaPaymentView) {
            // Loading finished, so the continue button that updatePaymentUI disabled during the
            // load is enabled again.
            hideProgress();
            klarnaViewStatus = getString(R.string.status_loaded);
            continueButton.setEnabled(true);
            klarnaPaymentView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onLoadPaymentReview(@NonNull KlarnaPaymentView klarnaPaymentView, boolean b) {
            Timber.d("onLoadPaymentReview()");
        }

        @Override
        public void onAuthorized(@NonNull KlarnaPaymentView klarnaPaymentView, boolean approved, @Nullable String authorizationToken, @Nullable Boolean finalizeRequired) {
            // The token is stored even when null; isKlarnaAuthorized treats null or empty as
            // unauthorized, and then the tab stays where it is.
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
            // Any error marks the view as failed, which stops updatePaymentUI from reloading it
            // and the payment update from authorizing; only a fatal error also hides the view.
            klarnaViewStatus = getString(R.string.status_error);
            hideProgress();
            if (klarnaPaymentsSDKError != null && klarnaPaymentsSDKError.isFatal()) {
                klarnaPaymentView.setVisibility(View.INVISIBLE);
            }
        }

    };

    /**
     * These static fields are shared by all instances and kept between checkouts, so they must be
     * reset when a new checkout begins.
     */
    // 3 when gift cards cover the whole order
    // 0 - Nothing Selected, 1 - Klarna, 2 - Credit Card
    public static int paymentType;

    /**
     * Removes the receiver and preference listener, then clears shared checkout state unless this
     * instance handed off to a replacement; the flag is set back to true so it skips a single
     * time.
     */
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


    /**
     * Sign-in choice screen. The receiver is registered here so that a completed sign-in rebuilds
     * checkout.
     */
    private void initSignInView(View view) {
        registerReceiver();

        FancyButton checkoutButton = view.findViewById(R.id.checkoutButton);
        FancyButton signInButton = view.findViewById(R.id.signInButton);

        // Guest checkout pops this prompt and pushes a new instance with guestCheckout set;
        // resetVariables is cleared first so the shared state survives the swap.
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Sign in removes this prompt before opening the login UI.
                NavigationManager.getInstance().getFragmentManager().popBackStack();
                AccountManager.getInstance().showJasLoginUI(true);
            }
        });

        trackCheckoutEvent(AnalyticsManager.CommerceEventType.CHECKOUT_STEP_2_OPTIONAL_LOGIN, null, -1);
    }

    /**
     * Builds the tab bar and pager and wires tab behaviour. onTabClicked runs the side effects of
     * the tab being left, while onTabSelected swaps the page, banner, continue button text and
     * listener, and analytics. The first tab shown is shipping.
     */
    private void initCheckoutView(View view) {

        // Keyboard Listener
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // The bottom checkout bar is hidden while the keyboard is open and reappears 500
                // ms after it closes.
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

        // years must be filled before BillingViewHolder builds the year picker.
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
        // A limit of 2 keeps all three pages alive, so the shipping, billing and order holders and
        // their views stay available for updateAllSummaries and the other cross-page calls.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setSwipeEnabled(false);
        viewPager.setLookForTallestFirst(false);

        tabs.addTab("Shipping", "Step 1", true);
        tabs.addTab("Billing", "Step 2", false);
        tabs.addTab("Place Order", "Step 3", false);

        tabs.setOnTabClickedListener(new CustomTabLayout.OnTabClickedListener() {
            @Override
            public void onTabClicked(CustomTabItem tab, int position) {
                ToolBar.getInstance().hideKeyboard();

                switch (previousTab) {
                    // Shipping Tab
                    case 0:
                        // Leaving shipping. With no saved address or no method chosen, the current
                        // selection or the form (highlighted if invalid) is sent to the basket.
                        // Otherwise a changed address or method is pushed again with billing and
                        // review disabled until updateBasketShippingAddress succeeds and selects
                        // billing.
                        if (selectedAddress == null || selectedShipping == null) {
                            OrderAddress shippingAddress = getShippingAddress(false);
                            if (shippingAddress != null) {

                                addShippingAddress(instance, shippingAddress);
                            }
                        } else {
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
                            // Leaving billing for review. Each branch disables review and starts
                            // the single pending step (billing address, then payment, then Klarna
                            // authorization) whose success callback selects review; review is
                            // enabled directly only when nothing is pending.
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
                                // The payment-update path calls authorize(true, ...) instead; both
                                // routes end in onAuthorized, which stores the token and selects
                                // review.
                                klarnaPaymentView.authorize(false, OCAPIManager.getDataPayloadInString(basket));
                            } else {
                                tabs.getTabAt(2).setEnabled(true);
                            }
                        } else {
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

        // Matches the first tab being the selected one, so the first click runs the shipping
        // branch.
        previousTab = 0;

        tabs.setOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabItem tab, int position) {
                // Recorded first so the next click knows which tab it is leaving.
                previousTab = position;
                viewPager.setCurrentItem(position, false);

                // The scroll reset runs 50 ms later, after setCurrentItem has switched the page.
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
                        // updateContinueButton leaves the button disabled here;
                        // checkShippingButtonEnabled then enables it.
                        updateContinueButton("Continue to Payment", tab1ClickListener);
                        checkShippingButtonEnabled(instance);
                        break;

                    // Billing Tab
                    case 1:

                        getCheckoutBanners();

                        AnalyticsManager.getInstance().trackScreenView(AnalyticsManager.PageType.CHECKOUT, "Billing Tab");
                        updateContinueButton("Review Order", tab2ClickListener);
                        // The billing forms exist only after the billing page has been set up;
                        // until then the page's own setup calls checkBillingButtonEnabled.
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
                        // The terms note appears only on the review tab, since
                        // updateContinueButton clears alt text for every tab.
                        continueButton.setAltText("And agree to our terms of use.");
                        trackCheckoutEvent(AnalyticsManager.CommerceEventType.CHECKOUT_STEP_4_ENTERED_BILLING_DETAILS, null, -1);
                        trackCheckoutEvent(AnalyticsManager.CommerceEventType.CHECKOUT_STEP_6_REVIEW_ORDER, null, -1);

                        break;
                }
            }
        });

        // The tabs were added before the selection listener was set, so tab 0's banner and button
        // setup is done here by hand.
        getCheckoutBanners();
        updateContinueButton("Continue to Payment", tab1ClickListener);

        checkoutLayoutTotalText = checkoutLayout.findViewById(R.id.totalText);
        // Writes the full order total into the bottom bar; updateAllSummaries later writes the
        // total minus gift cards into the same view.
        OCAPIUtils.check$SymbolAvailable(checkoutLayoutTotalText, basket.getOrderTotal().toString(), "", "");

        ((LinearLayout) totalText.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the total row scrolls past the pager's measured height, bringing the
                // content below the pages into view.
                scrollView.smoothScrollTo(0, viewPager.getMeasuredHeight());
            }
        });
    }

    /**
     * Unregistering first keeps a repeated call from registering the receiver twice.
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
     * The button starts enabled only on the review tab. On shipping and billing it stays disabled
     * until checkShippingButtonEnabled or checkBillingButtonEnabled runs, which the selection
     * listener does right after. Alt text is cleared so the terms note shows only on review.
     */
    private void updateContinueButton(String text, View.OnClickListener listener) {
        continueButton.setEnabled(tabs.getSelectedTabPosition() == 2);
        continueButton.removeAltText();
        continueButton.setText(text);
        continueButton.setOnClickListener(listener);
    }

    /**
     * Reloads the static basket from the saved copy, so callers store each new basket under
     * OCAPI_BASKET first. Sorting by destination builds the header, product and shipment rows that
     * the order adapters index by position; cached product details are then refreshed.
     */
    private void updateBasket() {
        basket = OCAPIManager.getInstance().getSavedBasket();
        basket.sortItemsByDestination(true);
        getLatestProduct();
    }

    /**
     * false does nothing; true opens the tax dialog.
     */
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

    /**
     * Opens the info dialog with SCREEN set to CHECKOUT_TAX_INFO and the loaded taxContent; the
     * done listener is empty, so closing the dialog is its only effect.
     */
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

    /**
     * Starts a Klarna session for the current basket. After the server returns a client token and
     * session id, the view gets a category (the first one offered, if none is set) and is
     * initialized with the return URL built from the scheme and host resources. A failed response
     * hides the Klarna option; a network failure is only logged. Nothing happens until the billing
     * page has created the view or while OrderClient has no credentials.
     */
    private void createPaymentViewSession() {
        try {
            if (klarnaPaymentView == null) return;

            KlarnaMobileSDKCommon.setLoggingLevel(KlarnaLoggingLevel.Off);
            if (billingViewHolderInstance != null) {
                billingViewHolderInstance.updateRadioIfKlarnaNotAvailable();
            }

            klarnaPaymentView.registerPaymentViewCallback(callback);


                if (OrderClient.hasSetCredentials()) {
                    OrderClient.getService().createKlarnaSession(OCAPIManager.getOrderDataPayload(basket, null)).enqueue(new Callback<com.obreria.android.klarna.Session>() {
                        @Override
                        public void onResponse(Call<com.obreria.android.klarna.Session> call, Response<com.obreria.android.klarna.Session> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (billingViewHolderInstance != null) {
                                    billingViewHolderInstance.updateRadioIfKlarnaNotAvailable();
                                }

                                // Kept in the static fields so placeOrder can send them with the
                                // order.
                                clientToken = response.body().getClientToken();
                                sessionId = response.body().getSessionId();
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

    /**
     * Callbacks are detached while paused; onResume reattaches them only when Klarna is enabled.
     */
    @Override
    public void onPause() {
        hideProgress();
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
     * Also hides the keyboard, so each finished request dismisses it.
     */
    public void hideProgress() {
        hideLoadingIndicator();
        ToolBar.getInstance().hideKeyboard();
    }

    /**
     * Covers the current year through ten years ahead: if the current year is Y the array is
     * Y..Y+10, eleven entries, and picker index 0 is Y.
     */
    private void initYears() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int endYear = year + 10;

        List<Integer> arrayList = new ArrayList<>();
        for (int i = year; i <= endYear; i++) arrayList.add(i);
        years = arrayList.toArray(new Integer[arrayList.size()]);
    }

    /**
     * true shows the error state (red label, visible icon), false restores the normal colour and
     * hides the icon.
     */
    public void showErrorSelectPayment(boolean isError) {
        if (isError) {
            txt_payment_lbl.setTextColor(getResources().getColor(R.color.primaryRed));
            img_payment_icon.setVisibility(View.VISIBLE);
        } else {
            txt_payment_lbl.setTextColor(getResources().getColor(R.color.primaryDark));
            img_payment_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Only Klarna needs a token: any other payment type counts as authorized, and Klarna counts
     * once authorizationToken is non-empty.
     */
    private boolean isKlarnaAuthorized() {
        if (paymentType == PAYMENT_TYPE_KLARNA) {
            if (authorizationToken == null || TextUtils.isEmpty(authorizationToken))
                return false;
        }
        return true;
    }

    /**
     * Asks the stock service whether every basket line can be filled. For each cached product id
     * it sends the unit of measure, the ship-from-store flag and an isdcatp flag. If every item is
     * available it marks stock as checked and calls placeOrder; otherwise it offers a return to
     * the bag and re-enables the button. A network failure sends the user to the bag.
     */
    private static void checkInventory(final CheckoutFragment instance) {
        isPlacingOrder = true;
        ToolBar.getInstance().disableCancelButton();
        boolean isCheckShipsFromOFC = PreferencesManager.getInstance().getBoolean("IS_CHECK_SHIPS_FROM_OFC", false);

        InventoryCartRequest requestBody = new InventoryCartRequest();
        requestBody.setProductItems(basket.getProductItems());
        requestBody.setShipments(basket.getShipments());

        Map<String, String> uoms = new HashMap<>();
        Map<String, Boolean> sfs = new HashMap<>();
        Map<String, Boolean> isdcatps = new HashMap<>();
        for (Product product : productHashMap.values()) {
            uoms.put(product.getId(), product.getcArticleUOM());
            sfs.put(product.getId(), product.getcShipFromStore());
            // With IS_CHECK_SHIPS_FROM_OFC on, a product whose c_shipsFromOfc is true sends true;
            // otherwise its sendDCATP value is sent. Example: setting on, shipsFromOfc true,
            // sendDCATP false gives true; shipsFromOfc null gives the sendDCATP value.
            if (isCheckShipsFromOFC) {
                boolean isShipsFromOfc = product.getC_shipsFromOfc() != null && product.getC_shipsFromOfc();
                isdcatps.put(product.getId(), isShipsFromOfc ? product.getC_shipsFromOfc() : product.getcsendDCATP());
            } else {
                isdcatps.put(product.getId(), product.getcsendDCATP());
    }
        }
        requestBody.setUoms(uoms);
        requestBody.setSfs(sfs);
        requestBody.setisdcatp(isdcatps);

        ObreriaRestClient.getService()
                .getCartInventory(requestBody)
                .enqueue(new Callback<InventoryCartResponse>() {
                    @Override
                    public void onResponse(Call<InventoryCartResponse> call, Response<InventoryCartResponse> response) {
                        // Placing is released before branching; placeOrder sets it again when
                        // stock is confirmed.
                        isPlacingOrder = false;
                        ToolBar.getInstance().enableCancelButton();
                        if (response.isSuccessful() && response.body() != null) {
                            InventoryCartResponse inventoryCartResponse = response.body();
                            if (inventoryCartResponse.getAllItemsAvailable() != null && inventoryCartResponse.getAllItemsAvailable()) {
                                instance.isCheckedInventory = true;
                                placeOrder(instance);
                            } else {
                                DialogManager.getInstance().showCancelCheckout(false, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        navigateToShoppingBag(instance);
                                    }
                                }, instance.getResources().getString(R.string.dc_atp_error), instance.getResources().getString(R.string.dc_atp_error_title));
                                instance.continueButton.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<InventoryCartResponse> call, Throwable t) {
                        isPlacingOrder = false;
                        ToolBar.getInstance().enableCancelButton();
                        instance.continueButton.setEnabled(true);
                        navigateToShoppingBag(instance);
                        Timber.w(t);
                    }
                });
    }

    /**
     * Re-fetches details for each cached product and replaces its entry with the response when it
     * arrives; a failure leaves the older entry.
     */
    private static void getLatestProduct() {
        for (Product product : productHashMap.values()) {
            Callback<Product> productDetailResponse = new Callback<Product>() {
                @Override
                public void onResponse(Call<Product> call, Response<Product> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        Product product1 = response.body();
                        productHashMap.put(product1.getId(), product1);
                    }
                }

                @Override
                public void onFailure(Call<Product> call, Throwable t) {
                    Timber.w(t);
                }
            };
            OCAPIManager.getInstance().getProductDetails(product.getId(), productDetailResponse);
        }
    }

    /**
     * Checks stock from cached product flags when no inventory call confirmed it. It stops at the
     * first line whose product is missing from the cache (common error) or at a ship-to-home line
     * whose product has sendDCATP false (stock error); each dialog's action leads to the bag.
     */
    private static void checkDC_ATP(final CheckoutFragment instance) {
        for (ProductItem productItem : CheckoutFragment.basket.getProductItems()) {
            Product product = productHashMap.get(productItem.getProductId());
            if (product == null || basket == null) {
                DialogManager.getInstance().showCancelCheckout(false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToShoppingBag(instance);
                    }
                }, instance.getResources().getString(R.string.common_error), instance.getResources().getString(R.string.common_error_title));
                instance.continueButton.setEnabled(true);
                break;
            }

            boolean shipToHome = basket.itemIsShipToHome(productItem);
            if (!product.getcsendDCATP() && shipToHome) {
                DialogManager.getInstance().showCancelCheckout(false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToShoppingBag(instance);
                    }
                }, instance.getResources().getString(R.string.dc_atp_error), instance.getResources().getString(R.string.dc_atp_error_title));
                instance.continueButton.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Static exit used from callbacks: hides progress, then shows the bottom bar and opens the bag
     * only when the activity is still available and is a MainActivity.
     */
    private static void navigateToShoppingBag(CheckoutFragment instance) {
        instance.hideProgress();
        FragmentActivity activity = instance.getActivity();
        if (ContextExtensionsKt.isAvailable(activity) && activity instanceof MainActivity) {
            (((MainActivity) activity)).showNavigationBar();
            NavigationManager.getInstance().openShoppingBag();
        }
    }

    /**
     * Submits the order. A basket holding more than one credit card is refused: the first time a
     * retry dialog is shown and IS_MULTIPLE_PAYMENT_OCCUR is set, a later time offers the website
     * instead, and both delete the payments. Otherwise the alternate pickup person is added when
     * named, then submitBasket sends the payment type, security code, loyalty id and Klarna
     * session. Success opens the confirmation and posts the opt-ins; a failed or cancelled status
     * shows the card error.
     */
    private static void placeOrder(final CheckoutFragment instance) {
        isPlacingOrder = true;
        ToolBar.getInstance().disableCancelButton();
        if (basket.getCreditCards().size() > 1) {
            // The flag persists across attempts, so the second refusal gets the stronger message;
            // a successful order clears it.
            boolean isMultiPaymentIssue = PreferencesManager.getInstance().getBoolean("IS_MULTIPLE_PAYMENT_OCCUR", false);
            if (isMultiPaymentIssue) {
                AnalyticsManager.getInstance().trackMultiPaymentIssue_2();
                DialogManager.getInstance().showMultiPaymentErrorMessage("Processor Error", "We're sorry!  It looks like the app still has an issue processing your payment. Please enter a different payment method or retry your selected payment method on our website. Your payment method has not been charged.", "GO TO shop.example", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.showProgress();
                        // Both dialog actions delete the basket's payments before leaving.
                        instance.deleteAllPayment(new Runnable() {
                            @Override
                            public void run() {
                                instance.hideProgress();
                                isPlacingOrder = false;
                                ToolBar.getInstance().enableCancelButton();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://www.shop.example/"));
                                if (instance.getActivity() != null) {
                                    instance.getActivity().startActivity(intent);
                                }
                                instance.moveToHome();
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.showProgress();
                        instance.deleteAllPayment(new Runnable() {
                            @Override
                            public void run() {
                                ToolBar.getInstance().enableCancelButton();
                                navigateToShoppingBag(instance);
                            }
                        });
                    }
                });
            } else {
                // First refusal: remembered in preferences, and either action deletes the payments
                // and returns to the bag.
                AnalyticsManager.getInstance().trackMultiPaymentIssue_1();
                PreferencesManager.getInstance().putBoolean("IS_MULTIPLE_PAYMENT_OCCUR", true);
                DialogManager.getInstance().showMultiPaymentErrorMessage("Processor Error", "Our systems are having an issue processing your payment method. Please enter your payment method again and resubmit your order. Your payment method has not been charged.", "RETRY ORDER", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.showProgress();
                        instance.deleteAllPayment(new Runnable() {
                            @Override
                            public void run() {
                                ToolBar.getInstance().enableCancelButton();
                                navigateToShoppingBag(instance);
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.showProgress();
                        instance.deleteAllPayment(new Runnable() {
                            @Override
                            public void run() {
                                ToolBar.getInstance().enableCancelButton();
                                navigateToShoppingBag(instance);
                            }
                        });
                    }
                });
            }
            return;
        }

        // When checkInventory did not run, the cached product flags are checked instead.
        if (!instance.isCheckedInventory) {
            checkDC_ATP(instance);
        }
        instance.showProgress();
        // The loyalty field keeps an 'L' prefix, so one character means nothing was entered: 'L'
        // sends an empty id, 'L123' is sent as is.
        final String loyaltyId = instance.obreriaInput.getTextString().length() > 1
                ? instance.obreriaInput.getTextString()
                : "";
        // Klarna sends no security code; a saved card uses the code typed under it, a new card the
        // form's code.
        final String securityCode = paymentType != PAYMENT_TYPE_KLARNA
                ? (selectedPayment != null ? instance.billing_selectedCardInput : instance.billing_card_securityInput)
                .getTextString()
                : "";
        instance.showProgress();

        // Runs after the alternate pickup person is stored, or at once when there is none; its
        // basket argument is not used here.
        OCAPIManager.OnBasketResponse basketResponse = new OCAPIManager.OnBasketResponse() {
            @Override
            public void onSuccess(Basket basket) {
                OCAPIManager.OnOrderResponse orderResponse = new OCAPIManager.OnOrderResponse() {
                    @Override
                    public void onSuccess(Order order) {
                        isPlacingOrder = false;
                        ToolBar.getInstance().enableCancelButton();
                        instance.hideProgress();
                        // Status is compared case-insensitively. A null order counts as failure. A
                        // null status does not count as "failed" or "cancelled", so it takes the
                        // success path.
                        String status = order != null && order.getStatus() != null ? order.getStatus() : null;
                        if (order != null && !"failed".equalsIgnoreCase(status) && !"cancelled".equalsIgnoreCase(status)) {
                            // Session analytics counters: one more order and its total added.
                            AnalyticsManager.getInstance().customerOrdersThisSession = AnalyticsManager.getInstance().customerOrdersThisSession + 1;
                            AnalyticsManager.getInstance().customerOrderTotalThisSession = AnalyticsManager.getInstance().customerOrderTotalThisSession.add(order.getOrderTotal());
                            PreferencesManager.getInstance().putBoolean("IS_MULTIPLE_PAYMENT_OCCUR", false);
                            CheckoutConfirmationFragment confirmationFragment = new CheckoutConfirmationFragment();
                            confirmationFragment.order = order;
                            confirmationFragment.isGuestLogin = instance.guestCheckout;
                            confirmationFragment.paymentType = paymentType;
                            // Checkout is popped off the back stack before the confirmation is
                            // pushed.
                            NavigationManager.getInstance().getFragmentManager().popBackStack();
                            NavigationManager.getInstance().add(confirmationFragment);
                            trackCheckoutEvent(AnalyticsManager.CommerceEventType.CHECKOUT_STEP_5_ENTERED_PAYMENT_DETAILS, order, paymentType);
                            trackCheckoutEvent(AnalyticsManager.CommerceEventType.PURCHASE_ORDER_CONFIRMATION, order, -1);

                            // Uses the static context captured in onCreateView for the current
                            // locale.
                            Locale language = context.getResources().getConfiguration().locale;
                            BazaarVoiceManager.getInstance().trackCheckoutEvent(order, productHashMap, language);

                            PreferencesManager.getInstance().remove("FAVORITE_CATEGORIES_LAST_CHECKED");

                            // Opt-ins are posted from the basket's billing address and the billing
                            // page's checkboxes; the phone is sent without dashes, e.g.
                            // '555-123-4567' becomes '5551234567'. The response is ignored apart
                            // from releasing the placing flag.
                            OrderAddress billingAddress = CheckoutFragment.basket.getBillingAddress();
                            Map<String, String> params = new HashMap<>();
                            params.put("firstName", billingAddress.getFirstName());
                            params.put("lastName", billingAddress.getLastName());
                            params.put("emailAddress", instance.billing_emailInput.getTextString());
                            params.put("sendEmail", instance.billingViewHolderInstance.emailCheckbox.isChecked() ? "Y" : "N");
                            params.put("address", billingAddress.getAddress1());
                            params.put("address2", billingAddress.getAddress2() != null ? billingAddress.getAddress2() : "");
                            params.put("city", billingAddress.getCity());
                            params.put("state", billingAddress.getStateCode());
                            params.put("zip", billingAddress.getPostalCode());
                            params.put("sendMail", instance.billingViewHolderInstance.mailCheckbox.isChecked() ? "Y" : "N");
                            params.put("mobilePhone", billingAddress.getPhone().replace("-", ""));
                            params.put("sendMobileMessage", instance.billingViewHolderInstance.textCheckbox.isChecked() ? "Y" : "N");

                            ObreriaRestClient.getService()
                                    .postOptIn(params)
                                    .enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            isPlacingOrder = false;
                                            ToolBar.getInstance().enableCancelButton();
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            isPlacingOrder = false;
                                            ToolBar.getInstance().enableCancelButton();
                                            Timber.w(t);
                                        }
                                    });
                        } else {
                            // A failed or cancelled order offers leaving checkout without the
                            // warning, or returning to billing through tab1ClickListener.
                            instance.isCreditCardErrorPopup = true;
                            DialogManager.getInstance().showCreditCardError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    instance.cancelCheckoutSkipWarning();
                                }
                            }, instance.tab1ClickListener);
                            Timber.w("placeOrder not successful status = %s", status);
                        }
                    }

                    @Override
                    public void onCallComplete() {
                        isPlacingOrder = false;
                        ToolBar.getInstance().enableCancelButton();
                        instance.hideProgress();
                        instance.continueButton.setEnabled(true);
                    }

                    @Override
                    public void onFailure(String error) {

                        isPlacingOrder = false;
                        ToolBar.getInstance().enableCancelButton();
                        instance.hideProgress();
                        // The exact message 'shipping error' sends the user back to shipping with
                        // the address popup; any other message shows the server error, whose
                        // action leads to the bag.
                        if (error.equals("shipping error")) {
                            tabs.selectTabAt(0);
                            instance.showAddressErrorPopup();
                        } else {
                            instance.isServerErrorPopup = true;
                            DialogManager.getInstance().showServerError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    navigateToShoppingBag(instance);
                                }
                            });
                        }
                        Timber.w(error);
                    }
                };
                // The Klarna client token and session id from createPaymentViewSession go with the
                // order.
                OCAPIManager.getInstance().submitBasket(instance, paymentType, securityCode, loyaltyId, orderResponse, clientToken, sessionId, null, "");
            }

            @Override
            public void onCallComplete() {
                isPlacingOrder = false;
                ToolBar.getInstance().enableCancelButton();
            }

            // This failure comes only from adding the alternate pickup person, since the direct
            // path calls onSuccess itself.
            @Override
            public void onFailure(String error) {
                isPlacingOrder = false;
                ToolBar.getInstance().enableCancelButton();
                instance.hideProgress();
                instance.continueButton.setEnabled(true);
                DialogManager.getInstance().showMessageBottom(null, "There was an error when designating an alternate pick-up person. Please try again.", "Okay", false, 0, true, null);
                Timber.w(error);
            }
        };
        // A first name is enough to add the pickup person; the last name is sent as stored.
        if (instance.altPickupFirstName.length() > 0) {
            OCAPIManager.getInstance().addAltPickupPerson(instance.altPickupFirstName, instance.altPickupLastName, basketResponse);
        } else {
            basketResponse.onSuccess(OCAPIManager.getInstance().getSavedBasket());
        }
    }

    /**
     * Removes applied gift cards, saving the returned basket, then runs the continuation whether
     * the call succeeds or fails; with no gift cards it runs at once. The index of the last card
     * is what OCAPIManager receives.
     */
    private void deleteAllGiftCards(Runnable complate) {
        if (basket.getGiftCards().size() > 0) {
            showProgress();
            OCAPIManager.getInstance().deleteAllGiftCards(basket.getGiftCards().size() - 1, new Callback<Basket>() {
                @Override
                public void onResponse(Call<Basket> call, Response<Basket> response) {
                    if (response.body() != null) {
                        PreferencesManager.getInstance().putObject("OCAPI_BASKET", response.body());
                    }
                    hideProgress();
                    complate.run();
                }

                @Override
                public void onFailure(Call<Basket> call, Throwable t) {
                    hideProgress();
                    complate.run();
                    Timber.w(t);
                }
            });
        } else
            complate.run();
    }

    /**
     * Same pattern for every payment instrument, without the spinner, and the continuation may be
     * null.
     */
    private void deleteAllPayment(Runnable complate) {
        if (basket.getPaymentInstruments().size() > 0) {
            OCAPIManager.getInstance().deleteAllPayments(basket, basket.getPaymentInstruments().size() - 1, new Callback<Basket>() {
                @Override
                public void onResponse(Call<Basket> call, Response<Basket> response) {
                    if (response.body() != null) {
                        PreferencesManager.getInstance().putObject("OCAPI_BASKET", response.body());
                    }
                    if (complate != null) {
                        complate.run();
                    }
                }

                @Override
                public void onFailure(Call<Basket> call, Throwable t) {
                    if (complate != null) {
                        complate.run();
                    }
                    Timber.w(t);
                }
            });
        } else {
            if (complate != null) {
                complate.run();
            }
        }
    }

    /**
     * Confirms, removes gift cards, then goes to the bag.
     */
    private void cancelCheckout() {
        DialogManager.getInstance().showCancelCheckout(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllGiftCards(new Runnable() {
                    @Override
                    public void run() {
                        navigateToShoppingBag(instance);
                    }
                });
            }
        }, getResources().getString(R.string.shop_cancel_message), getResources().getString(R.string.shop_cancel_title));
    }

    /**
     * Leaves checkout by popping it, with no dialog and no gift card removal.
     */
    private void cancelCheckoutSkipWarning() {
        FragmentActivity activity = getActivity();
        if (ContextExtensionsKt.isAvailable(activity) && activity instanceof MainActivity) {
            (((MainActivity) activity)).showNavigationBar();
            NavigationManager.getInstance().getFragmentManager().popBackStack();
        }
    }

    /**
     * Shows the bottom bar and opens home only when the activity is available and is a
     * MainActivity.
     */
    private void moveToHome() {
        FragmentActivity activity = getActivity();
        if (ContextExtensionsKt.isAvailable(activity) && activity instanceof MainActivity) {
            (((MainActivity) activity)).showNavigationBar();
            NavigationManager.getInstance().openHome();
        }
    }

    /**
     * Checks a saved or corrected address before sending it: names, first address line, city,
     * postal code, state and country must be non-empty, and the phone must have exactly ten
     * characters once dashes are removed. Example: '555-123-4567' passes, '555-1234' fails. The
     * first failing field decides.
     */
    private boolean validSavedAddress(OrderAddress address) {
        boolean isValid = true;
        if (address.getFirstName() == null || address.getFirstName().length() <= 0)
            isValid = false;
        else if (address.getLastName() == null || address.getLastName().length() <= 0)
            isValid = false;
        else if (address.getAddress1() == null || address.getAddress1().length() <= 0)
            isValid = false;
        else if (address.getCity() == null || address.getCity().length() <= 0)
            isValid = false;
        else if (address.getPostalCode() == null || address.getPostalCode().length() <= 0)
            isValid = false;
        else if (address.getStateCode() == null || address.getStateCode().length() <= 0)
            isValid = false;
        else if (address.getPhone() == null || address.getPhone().replace("-", "").length() != 10)
            isValid = false;
        else if (address.getCountryCode() == null || address.getCountryCode().length() <= 0)
            isValid = false;
        return isValid;
    }

    /**
     * Builds the ship-to-home address to send. A selected saved address wins over the form: its
     * text fields are passed through replaceCharactersWithNothing and it must pass
     * validSavedAddress, else the address popup shows. Without a selection the form must pass
     * validateForm, which highlights errors. Returns null on any failure, after hiding progress.
     */
    private OrderAddress getShippingAddress(boolean validateSavedAddress) {
        OrderAddress shipToAddress = new OrderAddress();
        // Unused fields are set to empty strings, and the bypass flag starts as the opposite of
        // validateSavedAddress.
        shipToAddress.setAddress2("");
        shipToAddress.setCompanyName("");
        shipToAddress.setFullName("");
        shipToAddress.setJobTitle("");
        shipToAddress.setPostBox("");
        shipToAddress.setSalutation("");
        shipToAddress.setSecondName("");
        shipToAddress.setSuffix("");
        shipToAddress.setSuite("");
        shipToAddress.setTitle("");
        shipToAddress.setcBypassValidation(!validateSavedAddress);

        if (selectedAddress != null) {
            shipToAddress.setFirstName(OCAPIUtils.replaceCharactersWithNothing(selectedAddress.getFirstName()));
            shipToAddress.setLastName(OCAPIUtils.replaceCharactersWithNothing(selectedAddress.getLastName()));
            shipToAddress.setAddress1(OCAPIUtils.replaceCharactersWithNothing(selectedAddress.getAddress1()));
            shipToAddress.setAddress2(OCAPIUtils.replaceCharactersWithNothing(selectedAddress.getAddress2()));
            shipToAddress.setCity(OCAPIUtils.replaceCharactersWithNothing(selectedAddress.getCity()));
            shipToAddress.setPostalCode(OCAPIUtils.replaceCharactersWithNothing(selectedAddress.getPostalCode()));
            shipToAddress.setStateCode(selectedAddress.getStateCode());
            shipToAddress.setPhone(selectedAddress.getPhone());
            shipToAddress.setCountryCode(selectedAddress.getCountryCode());
            shipToAddress.setClassification(selectedAddress.getClassification());
            // A saved address that carries its own bypass flag keeps it, overriding the argument.
            if (selectedAddress.getcBypassValidation() != null) {
                shipToAddress.setcBypassValidation(selectedAddress.getcBypassValidation());
            }

            if (validSavedAddress(shipToAddress)) {
                return shipToAddress;
            } else {
                hideProgress();
                showAddressErrorPopup();
            }
        } else {
            // The form path fixes the country to US, since the form has no country field.
            if (validateForm(shipping_addressForm)) {
                shipToAddress.setFirstName(OCAPIUtils.replaceCharactersWithNothing(shipping_firstNameInput.getTextString()));
                shipToAddress.setLastName(OCAPIUtils.replaceCharactersWithNothing(shipping_lastNameInput.getTextString()));
                shipToAddress.setAddress1(OCAPIUtils.replaceCharactersWithNothing(shipping_addressInput.getTextString()));
                shipToAddress.setAddress2(OCAPIUtils.replaceCharactersWithNothing(shipping_addressInput2.getTextString()));
                shipToAddress.setCity(OCAPIUtils.replaceCharactersWithNothing(shipping_cityInput.getTextString()));
                shipToAddress.setPostalCode(OCAPIUtils.replaceCharactersWithNothing(shipping_zipInput.getTextString()));
                shipToAddress.setStateCode(shipping_stateInput.getTextString());
                shipToAddress.setPhone(shipping_phoneInput.getTextString());
                shipToAddress.setCountryCode("US");
                return shipToAddress;
            } else {
                hideProgress();
            }
        }

        return null;
    }

    /**
     * Sends the shipping address with validation on. On success it saves the basket, stores the
     * address for a signed-in customer when asked, rebuilds the billing page's shipping option and
     * the summaries, resends the chosen method and selects billing. A response without a basket
     * goes to checkFedEx, which may call this again with a classification.
     */
    private void updateBasketShippingAddress(String classification) {
        OrderAddress shipToAddress = getShippingAddress(true);

        // Applies only to a saved address with no bypass flag of its own; one that has a flag
        // keeps it.
        if (selectedAddress != null && selectedAddress.getcBypassValidation() == null) {
            if (shipToAddress != null && StringUtils.isNullOrEmpty(shipToAddress.getClassification())) {
                // No classification, so the address is validated
                shipToAddress.setcBypassValidation(false);
            } else if (shipToAddress != null && !StringUtils.isNullOrEmpty(shipToAddress.getClassification())) {
                // Classified address, bypass validation
                shipToAddress.setcBypassValidation(true);
            }
        }

        if (shipToAddress != null) {
            OCAPIManager.getInstance().addShippingAddress("me", shipToAddress, new Callback<Basket>() {
                @Override
                public void onResponse(Call<Basket> call, Response<Basket> response) {
                    Basket basket = response.body();
                    if (basket != null) {
                        PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);
                        updateBasket();

                        String customerId = AccountManager.getInstance().getShopCustomerId();
                        if (!customerId.equals("")) {
                            Callback<CustomerAddress> newAddressCallback = new Callback<CustomerAddress>() {
                                @Override
                                public void onResponse(Call<CustomerAddress> call, Response<CustomerAddress> response) {
                                    response.body();
                                }

                                @Override
                                public void onFailure(Call<CustomerAddress> call, Throwable t) {
                                    Timber.w(t);
                                }
                            };

                            // A typed address goes into the address book only when the save box is
                            // checked; the id it ends up with is the nickname text.
                            if (selectedAddress == null && shipping_saveCheckbox.isChecked()) {
                                CustomerAddress newAddress = new CustomerAddress();
                                newAddress.setAddressId(String.valueOf(new Date().getTime()));
                                newAddress.setAddressId(shipping_nicknameInput.getTextString());
                                newAddress.setFirstName(shipping_firstNameInput.getTextString());
                                newAddress.setLastName(shipping_lastNameInput.getTextString());
                                newAddress.setAddress1(shipping_addressInput.getTextString());
                                newAddress.setAddress2(shipping_addressInput2.getTextString());
                                newAddress.setCity(shipping_cityInput.getTextString());
                                newAddress.setPostalCode(shipping_zipInput.getTextString());
                                newAddress.setStateCode(shipping_stateInput.getTextString());
                                newAddress.setPhone(shipping_phoneInput.getTextString());
                                if (classification != null) {
                                    newAddress.setClassification(classification);
                                }
                                newAddress.setCountryCode("US");

                                OCAPIManager.getInstance().addCustomerAddress(customerId, newAddress, newAddressCallback);
                            }

                            // After a corrected address was accepted: if the suggestion was
                            // chosen, or the postal code differs from the one submitted, and a
                            // saved id exists, that entry is updated; otherwise, with the save box
                            // checked, the address is added under the nickname. The copy's bypass
                            // flag is cleared before saving.
                            if (shownFedExShippingAddress) {
                                CustomerAddress customerAddress = selectedAddress.copy();
                                customerAddress.setcBypassValidation(null);
                                if ((selectedFedExShippingAddress || !submittedShippingZip.equals(customerAddress.getPostalCode())) && selectedAddressId != null) {
                                    OCAPIManager.getInstance().saveCustomerAddress(AccountManager.getInstance().getShopCustomerId(), selectedAddressId, customerAddress, newAddressCallback);
                                } else if (shipping_saveCheckbox.isChecked()) {
                                    customerAddress.setAddressId(shipping_nicknameInput.getTextString());
                                    OCAPIManager.getInstance().addCustomerAddress(customerId, customerAddress, newAddressCallback);
                                }
                            }
                        }
                        shownFedExShippingAddress = false;

                        shipping_errorText.setVisibility(View.GONE);
                        // The billing page's 'Use Shipping Address' radio shows the shipment
                        // address, so it is rebuilt from the new basket.
                        billingViewHolderInstance.updateSelectedAddress();
                        updateAllSummaries();

                        // Resent without a price view, so only the totals refresh; nothing is sent
                        // when no method is selected.
                        updateBasketShippingMethod(null);

                        tabs.selectTabAt(1);
                    } else {
                        // Retrofit gives no body for an error status, so a rejected address
                        // reaches checkFedEx.
                        checkFedEx(response, shipToAddress, 0);
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(Call<Basket> call, Throwable t) {
                    hideProgress();
                    Timber.e(t, "Couldn't update basket address");
                }
            });
        }
    }

    /**
     * Sets the chosen method on the ship-to-home shipment and refreshes totals. When priceText is
     * given it also rewrites that row's price. Marks shippingChange so leaving shipping resends
     * the address. Does nothing when no method is selected.
     */
    private void updateBasketShippingMethod(final TextView priceText) {
        if (selectedShipping != null) {
            showProgress();
            OCAPIManager.getInstance().setShippingMethod("me", selectedShipping, new Callback<Basket>() {
                @Override
                public void onResponse(Call<Basket> call, Response<Basket> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        Basket basket = response.body();
                        PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);

                        updateBasket();
                        updateShippingCosts();
                        updateAllSummaries();

                        if (priceText != null) {
                            // A standard method shows the basket's actual shipping total, any
                            // other its list price; '0.00' or '$0.00' reads FREE.
                            String shippingTotal = selectedShipping.isStandardShipping() ? basket.getShippingTotal().toString() : selectedShipping.getPrice().toString();
                            if (shippingTotal.equals("0.00") || shippingTotal.equals("$0.00")) {
                                priceText.setText("FREE");
                            } else {
                                OCAPIUtils.check$SymbolAvailable(priceText, shippingTotal, "", "");
                            }
                        }

                        shippingChange = true;
                    } else {
                        Timber.e("%s: %s", "shipping error", NetworkUtilitiesKt.getErrorString(response));
                    }
                    checkShippingButtonEnabled(instance);
                    hideProgress();
                }

                @Override
                public void onFailure(Call<Basket> call, Throwable t) {
                    Timber.e(t, "shipping error");
                    checkShippingButtonEnabled(instance);
                    hideProgress();
                }
            });
        }
    }

    /**
     * Shows the total after gift cards in the upper total view, then refreshes every summary.
     */
    private void updateShippingCosts() {
        OCAPIUtils.check$SymbolAvailable(totalText, basket.getOrderTotalMinusGiftCards().toString(), "", "");
        updateAllSummaries();
    }

    /**
     * Needs all three page holders; the offscreen page limit in initCheckoutView keeps them
     * created.
     */
    private void updateAllSummaries() {
        shippingViewHolderInstance.updateSummary();
        billingViewHolderInstance.updateSummary();
        orderViewHolderInstance.updateSummary();
        OCAPIUtils.check$SymbolAvailable(checkoutLayoutTotalText, basket.getOrderTotalMinusGiftCards().toString(), "", "");
    }

    /**
     * Sends the billing address, attaches the email when its field is visible, then finishes in
     * basketResponse.onSuccess: address book saves, basket reload, order page refresh and a move
     * to review. skipCheckingFedEx forces bypass on a selected address, validateSavedAddress sets
     * the default bypass, and classification is stored with any address saved to the book. A
     * response without a basket goes to checkFedEx with type 1.
     */
    private void updateBasketBillingAddress(boolean skipCheckingFedEx, boolean validateSavedAddress, String classification) {
        boolean proceed = true;
        OrderAddress billAddress = new OrderAddress();
        // Bypass defaults to the opposite of validateSavedAddress; the classification is cleared
        // so none is sent with the billing address.
        billAddress.setcBypassValidation(!validateSavedAddress);
        billAddress.setClassification(null);
        if (selectedBillingAddress != null) {
            billAddress.setFirstName(OCAPIUtils.replaceCharactersWithNothing(selectedBillingAddress.getFirstName()));
            billAddress.setLastName(OCAPIUtils.replaceCharactersWithNothing(selectedBillingAddress.getLastName()));
            billAddress.setAddress1(OCAPIUtils.replaceCharactersWithNothing(selectedBillingAddress.getAddress1()));
            billAddress.setAddress2(OCAPIUtils.replaceCharactersWithNothing(selectedBillingAddress.getAddress2()));
            billAddress.setCity(OCAPIUtils.replaceCharactersWithNothing(selectedBillingAddress.getCity()));
            billAddress.setPostalCode(OCAPIUtils.replaceCharactersWithNothing(selectedBillingAddress.getPostalCode()));
            billAddress.setStateCode(selectedBillingAddress.getStateCode());
            billAddress.setPhone(selectedBillingAddress.getPhone());
            billAddress.setCountryCode(selectedBillingAddress.getCountryCode());

            // Fed ex is being skipped
            if (skipCheckingFedEx) {
                billAddress.setcBypassValidation(true);
            } else if (selectedBillingAddress.getcBypassValidation() != null) {
                billAddress.setcBypassValidation(selectedBillingAddress.getcBypassValidation());
            }

            // Saved, shipping or corrected addresses still need every field and a ten-digit phone.
            if (!validSavedAddress(billAddress)) {
                proceed = false;
                hideProgress();
                showAddressErrorPopup();
            }
        } else {
            if (validateForm(billing_addressForm)) {
                billAddress.setFirstName(OCAPIUtils.replaceCharactersWithNothing(billing_firstNameInput.getTextString()));
                billAddress.setLastName(OCAPIUtils.replaceCharactersWithNothing(billing_lastNameInput.getTextString()));
                billAddress.setAddress1(OCAPIUtils.replaceCharactersWithNothing(billing_addressInput.getTextString()));
                billAddress.setAddress2(OCAPIUtils.replaceCharactersWithNothing(billing_addressInput2.getTextString()));
                billAddress.setCity(OCAPIUtils.replaceCharactersWithNothing(billing_cityInput.getTextString()));
                billAddress.setPostalCode(OCAPIUtils.replaceCharactersWithNothing(billing_zipInput.getTextString()));
                billAddress.setStateCode(billing_stateInput.getTextString());
                billAddress.setPhone(billing_phoneInput.getTextString());
                billAddress.setCountryCode("US");
            } else {
                proceed = false;
                hideProgress();
            }
        }

        if (proceed) {
            OCAPIManager.getInstance().addBillingAddress(billAddress, new Callback<Basket>() {
                @Override
                public void onResponse(Call<Basket> call, Response<Basket> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        Basket basket = response.body();

                        OCAPIManager.OnBasketResponse basketResponse = new OCAPIManager.OnBasketResponse() {
                            @Override
                            public void onSuccess(Basket basket) {
                                String customerId = AccountManager.getInstance().getShopCustomerId();
                                if (!customerId.equals("")) {
                                    Callback<CustomerAddress> newAddressCallback = new Callback<CustomerAddress>() {
                                        @Override
                                        public void onResponse(Call<CustomerAddress> call, Response<CustomerAddress> response) {
                                            if (!response.isSuccessful()) {
                                                Timber.e(NetworkUtilitiesKt.getErrorString(response));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<CustomerAddress> call, Throwable t) {
                                            Timber.e(t);
                                        }
                                    };

                                    if (selectedBillingAddress == null && billing_saveAddressCheckbox.isChecked()) {
                                        CustomerAddress newAddress = new CustomerAddress();
                                        newAddress.setAddressId(String.valueOf(new Date().getTime()));
                                        newAddress.setAddressId(billing_nicknameInput.getTextString());
                                        newAddress.setFirstName(billing_firstNameInput.getTextString());
                                        newAddress.setLastName(billing_lastNameInput.getTextString());
                                        newAddress.setAddress1(billing_addressInput.getTextString());
                                        newAddress.setAddress2(billing_addressInput2.getTextString());
                                        newAddress.setCity(billing_cityInput.getTextString());
                                        newAddress.setPostalCode(billing_zipInput.getTextString());
                                        newAddress.setStateCode(billing_stateInput.getTextString());
                                        newAddress.setPhone(billing_phoneInput.getTextString());
                                        if (classification != null) {
                                            newAddress.setClassification(classification);
                                        }
                                        newAddress.setCountryCode("US");

                                        OCAPIManager.getInstance().addCustomerAddress(customerId, newAddress, newAddressCallback);
                                    }

                                    // Same rule as for shipping: update the saved entry when the
                                    // suggestion was chosen or the postal code changed and an id
                                    // exists; otherwise add it under the nickname if the save box
                                    // is checked.
                                    if (shownFedExBillingAddress) {
                                        CustomerAddress customerAddress = selectedBillingAddress.toCustomerAddress().copy();
                                        customerAddress.setcBypassValidation(null);
                                        if ((selectedFedExBillingAddress || !submittedBillingZip.equals(customerAddress.getPostalCode())) && selectedBillingAddressId != null) {
                                            OCAPIManager.getInstance().saveCustomerAddress(AccountManager.getInstance().getShopCustomerId(), selectedBillingAddressId, customerAddress, newAddressCallback);
                                        } else if (billing_saveAddressCheckbox.isChecked()) {
                                            customerAddress.setAddressId(billing_nicknameInput.getTextString());
                                            if (classification != null) {
                                                customerAddress.setClassification(classification);
                                            }
                                            OCAPIManager.getInstance().addCustomerAddress(customerId, customerAddress, newAddressCallback);
                                        }
                                    }
                                }
                                // Cleared whether or not a save ran, so the next billing update
                                // does not save again.
                                shownFedExBillingAddress = false;

                                updateBasket();
                                billing_errorText.setVisibility(View.GONE);
                                orderViewHolderInstance.updateBillingAddress();
                                billingAddressChange = false;

                                tabs.selectTabAt(2);
                            }

                            @Override
                            public void onFailure(String message) {
                                Timber.w(message);
                            }

                            @Override
                            public void onCallComplete() {

                            }
                        };

                        // With no email field showing, the basket is stored and the success path
                        // runs at once; otherwise the email goes through patchBasket for signed-in
                        // users or addCustomerToBasket for guests, with basketResponse as the
                        // callback.
                        if (billing_emailInput.getVisibility() == View.GONE) {
                            PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);
                            basketResponse.onSuccess(basket);
                        } else {
                            final CustomerInfo customerInfo = new CustomerInfo();
                            customerInfo.setEmail(billing_emailInput.getTextString());

                            if (AccountManager.getInstance().isSignedIn()) {
                                Basket basketPatch = new Basket();
                                basketPatch.setCustomerInfo(customerInfo);

                                OCAPIManager.getInstance().patchBasket(basketPatch, basketResponse);
                            } else {
                                OCAPIManager.getInstance().addCustomerToBasket(customerInfo, basketResponse);
                            }
                        }

                        // While a payment update is pending the spinner is left up.
                        if (!paymentChange) {
                            hideProgress();
                        }
                    } else {
                        // Billing rejections follow the same path as shipping, with type 1.
                        checkFedEx(response, billAddress, 1);
                    }
                }

                @Override
                public void onFailure(Call<Basket> call, Throwable t) {
                    hideProgress();
                    Timber.w(t);
                }
            });
        }
    }

    /**
     * Reads an address-validation fault from a failed basket update. If customer validation is
     * needed and the suggestion is valid, a picker screen offers it and the chosen address is sent
     * again with bypass on. A status code of ERROR or 'fetch Classification' accepts the entered
     * address as is. Parse failures and other faults end in an invalid-address message. type 0 is
     * shipping, 1 billing.
     */
    private void checkFedEx(final Response<Basket> response, final OrderAddress address, final int type)
    {
        boolean success=false;
        try {
            String errorString = NetworkUtilitiesKt.getErrorString(response);
            Gson gson = new Gson();
            // The error body is parsed as a Fault, then its statusDetails string is parsed again
            // as JSON into FedexResponse; a failure at either step is caught below and counts as
            // invalid.
            Fault f = gson.fromJson(errorString, Fault.class);
            FedexResponse fedexResponse = gson.fromJson(f.getFault().getArguments().getStatusDetails(), FedexResponse.class);
            final FedexResponse.ActualFedexResponse fedexObj = fedexResponse.getFedexResponse();

            Timber.d("fedex response %s", f.toString());
            Timber.d("fedex classification %s", fedexResponse.getFedexResponse().getClassification());
            if(fedexObj!=null && fedexObj.getNeedCustomerValidation()!=null && fedexObj.getNeedCustomerValidation() && fedexObj.getAddressValidationAttributes()!=null
                    && fedexObj.getAddressValidationAttributes().getValid()!=null && fedexObj.getAddressValidationAttributes().getValid() ) {
                FedExAddressFragment fedExAddressFragment = new FedExAddressFragment();
                fedExAddressFragment.orderAddress = address;
                fedExAddressFragment.fedexAddress = fedexObj.getFedexAddress();

                fedExAddressFragment.onAddressSelectedListener = new FedExAddressFragment.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(final OrderAddress selectedAddress) {
                        showProgress();
                        // Shipping: the postal code submitted (from the selection or the form) is
                        // kept so updateBasketShippingAddress can tell whether the chosen address
                        // differs; the chosen address then becomes the selection with the
                        // classification and bypass set, so the resend is not validated again.
                        if (type == 0) {

                            if (CheckoutFragment.selectedAddress != null) {
                                submittedShippingZip = CheckoutFragment.selectedAddress.getPostalCode();
                            } else {
                                submittedShippingZip = shipping_zipInput.getTextString();
                            }

                            CheckoutFragment.selectedAddress = selectedAddress.toCustomerAddress();
                            shownFedExShippingAddress = true;
                            selectedFedExShippingAddress = false;
                            // selectedFedExShippingAddress is taken from the chosen address before
                            // its bypass flag is overwritten to true below.
                            if (!CheckoutFragment.selectedAddress.getcBypassValidation()) {
                                selectedFedExShippingAddress = true;
                            }
                            String classification = fedexResponse.getFedexResponse().getClassification();
                            if (CheckoutFragment.selectedAddress != null) {
                                CheckoutFragment.selectedAddress.setClassification(classification);
                                CheckoutFragment.selectedAddress.setcBypassValidation(true);
                            }
                            updateBasketShippingAddress(classification);

                        } else {

                            // Billing: same bookkeeping with the billing fields; the chosen
                            // OrderAddress becomes the billing selection.
                            if (CheckoutFragment.selectedBillingAddress != null) {
                                submittedBillingZip = CheckoutFragment.selectedBillingAddress.getPostalCode();
                            } else {
                                submittedBillingZip = billing_zipInput.getTextString();
                            }
                            CheckoutFragment.selectedBillingAddress = selectedAddress;
                            shownFedExBillingAddress = true;
                            selectedFedExBillingAddress = false;
                            if (!CheckoutFragment.selectedBillingAddress.getcBypassValidation()) {
                                selectedFedExBillingAddress = true;
                            }
                            String classification = fedexResponse.getFedexResponse().getClassification();
                            // skipCheckingFedEx true forces bypass on the chosen address.
                            updateBasketBillingAddress(true,false,classification);

                        }
                    }
                };
                NavigationManager.getInstance().add(fedExAddressFragment);
                success=true;
            } else {
                // No suggestion to show, but these status codes accept the entered address: it is
                // sent again with the returned classification and bypass set.
                if (f.getFault() != null && f.getFault().getArguments().getStatusCode() != null && (f.getFault().getArguments().getStatusCode().equalsIgnoreCase("ERROR") || f.getFault().getArguments().getStatusCode().equalsIgnoreCase("fetch Classification"))) {
                    if (type == 0) {
                        CheckoutFragment.selectedAddress = address.toCustomerAddress();
                        String classification = fedexResponse.getFedexResponse().getClassification();
                        selectedFedExShippingAddress = false;
                        shownFedExShippingAddress = true;

                        if (CheckoutFragment.selectedAddress != null && !CheckoutFragment.selectedAddress.getcBypassValidation()) {
                            selectedFedExShippingAddress = true;
                        }
                        if (CheckoutFragment.selectedAddress != null) {
                            CheckoutFragment.selectedAddress.setClassification(classification);
                            CheckoutFragment.selectedAddress.setcBypassValidation(true);
                        }
                        success=true;
                        updateBasketShippingAddress(classification);
                    }
                    else
                    {
                        success=true;
                        updateBasketBillingAddress(true,false,null);
                    }
                }

            }
        }
        catch (Exception ex)
        {
            Timber.e(ex);
        }
        // When selectedAddress is null the message appears inline under the form for the type,
        // scrolled into view; otherwise the address popup shows.
        if (!success) {
            if (selectedAddress == null) {
                if (type == 0) {
                    shipping_errorText.setVisibility(View.VISIBLE);
                    shipping_errorText.setText("Your address is invalid. Please review and correct.");
                    Rect rect = new Rect(0, 0, shipping_errorText.getWidth(), shipping_errorText.getHeight());
                    shipping_errorText.requestRectangleOnScreen(rect, false);
                } else {
                    billing_errorText.setVisibility(View.VISIBLE);
                    billing_errorText.setText("Your address is invalid. Please review and correct.");
                    Rect rect = new Rect(0, 0, billing_errorText.getWidth(), billing_errorText.getHeight());
                    billing_errorText.requestRectangleOnScreen(rect, false);
                }
                scrollView.smoothScrollTo(0, 0);


            } else {
                showAddressErrorPopup();
            }
        }
        hideProgress();
    }


    /**
     * Shows the address error as a bottom message and scrolls to the top.
     */
    private void showAddressErrorPopup() {
        DialogManager.getInstance().showMessageBottom(null,
                "Your selected address contains one or more errors. Please use a different address.", "Okay", false,
                0, true, null);
        scrollView.smoothScrollTo(0, 0);

    }


    /**
     * Wraps a field's watcher so that, after its first text change, the field's focus listener is
     * removed. The first address line gets its place-picker focus listener 300 ms after setup;
     * once its text changes, typed or filled from a picked place, focusing it no longer reopens
     * the picker.
     */
    private TextWatcher getAutocompleteListener(final TextWatcher listener, final View inputField) {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                listener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(s);
                inputField.setOnFocusChangeListener(null);
            }
        };

    }

    /**
     * Sends the chosen payment to the basket. When gift cards cover the total, only an existing
     * card is removed before moving to review. Otherwise a request for the total minus gift cards
     * is built from the selected saved card, the new-card form, or fixed card values for Klarna.
     * On success a card payment moves to review, while Klarna authorizes and onAuthorized moves
     * on. A response without a basket shows the payment error screen.
     */
    private void updateBasketPaymentInstrument(){
        final BasketPaymentInstrumentRequest basketPaymentInstrumentRequest = new BasketPaymentInstrumentRequest();
        final OrderPaymentCardRequest paymentCardRequest = new OrderPaymentCardRequest();
        basketPaymentInstrumentRequest.setPaymentMethodId("CREDIT_CARD");
        // Gift cards cover the order: the payment view refreshes and the first card instrument, if
        // any, is deleted before review.
        if(totalMet){
            orderViewHolderInstance.updatePaymentMethod();
            paymentChange=false;
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        tabs.selectTabAt(2);
                        hideProgress();
                    }
                };
                // remove any existing payment instrument before moving on
                if (basket.getCreditCards().size() > 0) {
                    OCAPIManager.getInstance().deletePayment(basket.getCreditCards().get(0).getPaymentInstrumentId(), new Callback<Basket>() {
                        @Override
                        public void onResponse(Call<Basket> call, Response<Basket> response) {
                            // Responses arriving after the fragment has gone are dropped, so the
                            // tab change does not run on a dead screen.
                            if (!FragmentHelperKt.isFragmentActive(instance)) return;

                            Basket basket = response.body();
                            if (basket != null) {
                                PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);
                                updateBasket();

                            }
                            runnable.run();
                        }

                        @Override
                        public void onFailure(Call<Basket> call, Throwable t) {
                            runnable.run();
                            Timber.w(t);
                        }
                    });

                } else {
                    runnable.run();
                }
        }
        else {
            // A saved card sends its payment token in the number field.
            if(selectedPayment!=null) {
                basketPaymentInstrumentRequest.setAmount(basket.getOrderTotalMinusGiftCards());
                basketPaymentInstrumentRequest.setcIsToken("true");

                // Klarna sends fixed holder, type and expiry with an empty number; the amount is
                // added below for every path.
                if (paymentType==PAYMENT_TYPE_KLARNA) {
                    paymentCardRequest.setHolder("Test Buyer");
                    paymentCardRequest.setNumber("");   // sending cardNo for Klarna is empty
                    paymentCardRequest.setCardType(getString(R.string.vi));
                    paymentCardRequest.setExpirationMonth(12);
                    paymentCardRequest.setExpirationYear(2045);
                }
                else {
                    try {
                        if(selectedPayment.getPaymentCard()!=null) {
                            paymentCardRequest.setHolder(selectedPayment.getPaymentCard().getHolder());
                            paymentCardRequest.setNumber(selectedPayment.getcPaymentToken());
                            paymentCardRequest.setCardType(selectedPayment.getPaymentCard().getCardType());
                            paymentCardRequest.setExpirationMonth(selectedPayment.getPaymentCard().getExpirationMonth());
                            paymentCardRequest.setExpirationYear(selectedPayment.getPaymentCard().getExpirationYear());
                            // The code is copied onto selectedPayment's card rather than into the
                            // request; fewer than three characters shows the error and blocks
                            // addPayment.
                            if(billing_selectedCardInput.getTextString().length()>=3)
                                selectedPayment.getPaymentCard().setSecurityCode(billing_selectedCardInput.getTextString());
                            else {
                                billing_selectedCardInput.showError();
                                paymentPass = false;
                            }
                        }
                        else
                            paymentChange=true;
                    }
                    catch (Exception ex)
                    {
                        Timber.e(ex);
                    }
                }
            } else {
                if (paymentType==PAYMENT_TYPE_KLARNA){
                    paymentCardRequest.setHolder("Test Buyer");
                    paymentCardRequest.setNumber("");   // sending cardNo for Klarna is empty
                    paymentCardRequest.setCardType(getString(R.string.vi));
                    paymentCardRequest.setExpirationMonth(12);
                    paymentCardRequest.setExpirationYear(2045);
                }

                else if (validateCreditCardForm(instance)) {

                    // Spaces from the number formatter are stripped, so '1234 5678 9012 3456' is
                    // sent as sixteen digits and the card type is derived from them. Month and
                    // year text come from the pickers or a scan, so Integer.valueOf sees plain
                    // numbers.
                    paymentCardRequest.setHolder(billing_card_nameInput.getTextString());
                    paymentCardRequest.setNumber(billing_card_numberInput.getTextString().replaceAll(" ", ""));
                    paymentCardRequest.setCardType(OCAPIManager.getInstance().getCardType(billing_card_numberInput.getTextString().replaceAll(" ", "")));
                    paymentCardRequest.setExpirationMonth(Integer.valueOf(billing_card_monthInput.getTextString()));
                    paymentCardRequest.setExpirationYear(Integer.valueOf(billing_card_yearInput.getTextString()));
                    paymentCardRequest.setSecurityCode(billing_card_securityInput.getTextString());

                    // With the save box checked and a customer id present, the card is also stored
                    // on the customer without its security code; the response is ignored.
                    if(billing_saveCheckbox!=null && billing_saveCheckbox.isChecked()) {
                        CustomerPaymentInstrumentRequest customerPayment = new CustomerPaymentInstrumentRequest();
                        CustomerPaymentCardRequest customerPaymentCard = new CustomerPaymentCardRequest();
                        customerPaymentCard.setHolder(billing_card_nameInput.getTextString());
                        customerPaymentCard.setNumber(billing_card_numberInput.getTextString().replaceAll(" ", ""));
                        customerPaymentCard.setCardType(OCAPIManager.getInstance().getCardType(billing_card_numberInput.getTextString().replaceAll(" ", "")));
                        customerPaymentCard.setExpirationMonth(Integer.valueOf(billing_card_monthInput.getTextString()));
                        customerPaymentCard.setExpirationYear(Integer.valueOf(billing_card_yearInput.getTextString()));
                        customerPayment.setPaymentCard(customerPaymentCard);
                        customerPayment.setPaymentMethodId("CREDIT_CARD");
                        String customerId = AccountManager.getInstance().getShopCustomerId();
                        if (!customerId.equals(""))
                            OCAPIManager.getInstance().addCustomerCreditCard(customerId, customerPayment, new Callback<CustomerPaymentInstrument>() {
                                @Override
                                public void onResponse(Call<CustomerPaymentInstrument> call, Response<CustomerPaymentInstrument> response) {
                                }

                                @Override
                                public void onFailure(Call<CustomerPaymentInstrument> call, Throwable t) {
                                    Timber.w(t);
                                }
                            });
                    }
                }
                else
                {
                    // Form validation failed and highlighted the fields, so nothing is sent.
                    paymentPass = false;
                    hideProgress();
                }
            }
            // The amount is set here so each path, including Klarna, sends the total minus gift
            // cards.
            basketPaymentInstrumentRequest.setPaymentCard(paymentCardRequest);
            basketPaymentInstrumentRequest.setAmount(basket.getOrderTotalMinusGiftCards());

            // this variable is used to stop payment update if something fail (like name, card number)
            if(paymentPass) {
                OCAPIManager.getInstance().addPayment(basketPaymentInstrumentRequest, new Callback<Basket>() {
                    @Override
                    public void onResponse(Call<Basket> call, Response<Basket> response) {
                    // Late responses after the fragment has gone are ignored.
                    if (!FragmentHelperKt.isFragmentActive(instance)) return;
                        Basket _basket = response.body();
                        if (_basket != null) {
                            PreferencesManager.getInstance().putObject("OCAPI_BASKET", _basket);
                            updateBasket();
                            billing_cardErrorText.setVisibility(View.GONE);
                            orderViewHolderInstance.updatePaymentMethod();
                            paymentChange = false;

                            // Klarna authorizes only once the view is loaded and has not failed;
                            // the result arrives in onAuthorized.
                            if (paymentType==PAYMENT_TYPE_KLARNA) {
                                if (!klarnaViewStatus.equalsIgnoreCase(getString(R.string.status_error))) {
                                    if (klarnaViewStatus.equalsIgnoreCase(getString(R.string.status_loaded))) {
                                        showProgress();
                                        klarnaPaymentView.authorize(true, OCAPIManager.getDataPayloadInString(_basket));
                                    }
                                }
                            }
                            else
                                tabs.selectTabAt(2);
                        } else {
                            // A response with no basket shows the payment error screen and records
                            // that it was shown.
                            paymentErrorScreenfragment = new PaymentErrorScreen();
                            paymentErrorScreenfragment.show(getFragmentManager(), "TAG");
                            isPaymentErrorScreenShown = true;
                        }
                        // For Klarna the spinner is left for its callbacks to hide.
                        if (paymentType!=PAYMENT_TYPE_KLARNA)
                            hideProgress();
                    }

                    @Override
                    public void onFailure(Call<Basket> call, Throwable t) {
                        hideProgress();
                        PaymentErrorScreen paymentErrorScreen = new PaymentErrorScreen();
                        paymentErrorScreen.show(getFragmentManager(), "TAG");
                        Timber.w(t);
                    }
                });
            }
        }
    }

    /**
     * Makes the dropdown open a state picker on tap. The preselected index is read at tap time
     * (shipping when shippingBilling is 0, billing otherwise), so a state set by the zip lookup
     * shows as selected.
     */
    private static void buildStatePopup(final Activity activity, final FormDropDownField dropdownField, final int shippingBilling, final FormDropDownDialog.OnOptionSelectedListener listener) {
        dropdownField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropdownField.requestFocus();
                ((MainActivity) activity).hideKeyboard(view);

                FragmentTransaction ft = ((MainActivity) activity).getSupportFragmentManager().beginTransaction();
                FormDropDownDialog dropdownDialog = new FormDropDownDialog();
                dropdownDialog.setTitle("State");
                dropdownDialog.setOptions(OCAPIUtils.getStateCodesWithName());
                // shippingBilling chooses which static index the picker starts from.
                dropdownDialog.setSelection(shippingBilling == 0 ? shippingSelectedState : billingSelectedState);
                dropdownDialog.setOnOptionSelectedListener(listener);
                dropdownDialog.show(ft, "FormDropDownDialog");
            }
        });
    }

    /**
     * Month picker; the selection is fixed when the listener is built, and the one caller passes
     * -1.
     */
    private static void buildMonthPopup(final Activity activity, final FormDropDownField dropdownField, final int selection, final FormDropDownDialog.OnOptionSelectedListener listener) {
        dropdownField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropdownField.requestFocus();
                ((MainActivity) activity).hideKeyboard(view);

                FragmentTransaction ft = ((MainActivity) activity).getSupportFragmentManager().beginTransaction();
                FormDropDownDialog dropdownDialog = new FormDropDownDialog();
                dropdownDialog.setTitle("Month");
                dropdownDialog.setOptions(months);
                dropdownDialog.setSelection(selection);
                dropdownDialog.setOnOptionSelectedListener(listener);
                dropdownDialog.show(ft, "FormDropDownDialog");
            }
        });
    }

    /**
     * Year picker over the years array; as with months, the initial selection is fixed when the
     * listener is built.
     */
    private static void buildYearPopup(final Activity activity, final FormDropDownField dropDownField, final int selection, final FormDropDownDialog.OnOptionSelectedListener listener) {
        dropDownField.setOnClickListener(view -> {
            dropDownField.requestFocus();
            ((MainActivity) activity).hideKeyboard(view);
            FragmentTransaction fragmentTransaction = ((MainActivity) activity).getSupportFragmentManager().beginTransaction();
            FormDropDownDialog dialog = new FormDropDownDialog();
            dialog.setTitle("Year");
            dialog.setOptions(years);
            dialog.setSelection(selection);
            dialog.setOnOptionSelectedListener(listener);
            dialog.show(fragmentTransaction, "FormDropDownDialog");
        });
    }

    /**
     * Shorthand that highlights every failing field.
     */
    private static boolean validateForm(View container) {
        return validateForm(container, true);
    }

    /**
     * Validates an address form through shared view ids, so one routine serves both shipping and
     * billing. Phone needs at least 12 characters, which the dash formatter produces from ten
     * digits ('555-123-4567'); zip needs 5 and state 2; city, address and names must be non-empty.
     * Every field is checked; with highlight false errors are not shown, but passing fields still
     * have their error button cleared.
     */
    private static boolean validateForm(View container, boolean highlight) {
        boolean verified = true;

        FormTextField nicknameInput = (FormTextField) container.findViewById(R.id.nicknameInput);
        FormTextField firstNameInput = (FormTextField) container.findViewById(R.id.firstNameInput);
        FormTextField lastNameInput = (FormTextField) container.findViewById(R.id.lastNameInput);
        FormTextField addressInput = (FormTextField) container.findViewById(R.id.addressInput);
        FormTextField zipInput = (FormTextField) container.findViewById(R.id.zipInput);
        FormDropDownField stateInput = (FormDropDownField) container.findViewById(R.id.stateInput);
        FormTextField cityInput = (FormTextField) container.findViewById(R.id.cityInput);
        FormTextField phoneInput = (FormTextField) container.findViewById(R.id.phoneInput);

        // Checked from the bottom field up, so with highlighting each failing field is marked in
        // turn.
        if (phoneInput.getTextString() != null && phoneInput.getTextString().length() >= 12) {
            phoneInput.enableErrorButton(false);
        } else {
            verified = false;
            if (highlight) {
                phoneInput.showError();
                phoneInput.enableErrorButton(true);
            }
        }

        if (zipInput.getTextString() != null && zipInput.getTextString().length() >= 5) {
            zipInput.enableErrorButton(false);
        } else {
            verified = false;
            if (highlight) {
                zipInput.showError();
                zipInput.enableErrorButton(true);
            }
        }

        if (stateInput.getTextString() != null && stateInput.getTextString().length() >= 2) {
            stateInput.enableErrorButton(false);
        } else {
            verified = false;
            if (highlight) {
                stateInput.showError();
                stateInput.enableErrorButton(true);
            }
        }

        if (cityInput.getTextString() != null && cityInput.getTextString().length() != 0) {
            cityInput.enableErrorButton(false);
        } else {
            verified = false;
            if (highlight) {
                cityInput.showError();
                cityInput.enableErrorButton(true);
            }
        }

        if (addressInput.getTextString() != null && addressInput.getTextString().length() != 0) {
            addressInput.enableErrorButton(false);
        } else {
            verified = false;
            if (highlight) {
                addressInput.showError();
                addressInput.enableErrorButton(true);
            }
        }

        if (lastNameInput.getTextString() != null && lastNameInput.getTextString().length() != 0) {
            lastNameInput.enableErrorButton(false);
        } else {
            verified = false;
            if (highlight) {
                lastNameInput.showError();
                lastNameInput.enableErrorButton(true);
            }
        }

        if (firstNameInput.getTextString() != null && firstNameInput.getTextString().length() != 0) {
            firstNameInput.enableErrorButton(false);
        } else {
            verified = false;
            if (highlight) {
                firstNameInput.showError();
                firstNameInput.enableErrorButton(true);
            }
        }

        // NICKNAME: Not required for guests
        if (AccountManager.getInstance().isSignedIn()
                && (nicknameInput.getTextString() == null || nicknameInput.getTextString().length() == 0)) {
            verified = false;
            if (highlight) {
                nicknameInput.showError();
                nicknameInput.enableErrorButton(true);
            }
        } else {
            // Guests, or signed-in users with a nickname, pass this check.
            nicknameInput.enableErrorButton(false);
        }
        return verified;
    }

    /**
     * Focus-loss check using the same 12-character rule; shows the error without moving focus.
     */
    private static boolean validatePhone(FormTextField phoneInput) {
        if (phoneInput.getText().length() < 12) {
            phoneInput.showErrorWithoutFocus();
            return false;
        }
        return true;
    }

    /**
     * Focus-loss check with the same 5-character minimum.
     */
    private static boolean validateZip(FormTextField zipInput) {
        if (zipInput.getText().length() < 5) {
            zipInput.showErrorWithoutFocus();
            return false;
        }
        return true;
    }

    private static boolean validateEmail(CheckoutFragment checkoutFragment) {
        return validateEmail(checkoutFragment, true);
    }

    /**
     * Empty text, or text the platform email pattern rejects, fails; highlight decides whether the
     * field shows the error.
     */
    private static boolean validateEmail(CheckoutFragment checkoutFragment, boolean highlight) {
        if (checkoutFragment.billing_emailInput.getText().length() == 0
                || (checkoutFragment.billing_emailInput.getText().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(checkoutFragment.billing_emailInput.getText()).matches())) {
            if (highlight) {
                checkoutFragment.billing_emailInput.showError();
                checkoutFragment.billing_emailInput.enableErrorButton(true);
            }
            return false;
        }
        return true;
    }

    private static boolean validateCreditCardForm(CheckoutFragment checkoutFragment) {
        return validateCreditCardForm(checkoutFragment, true);
    }

    /**
     * Requires a security code of at least three characters and non-empty year, month, number and
     * name; only presence and that length are checked. Empty branches are the passing cases;
     * failing fields are highlighted when highlight is true.
     */
    private static boolean validateCreditCardForm(CheckoutFragment checkoutFragment, boolean highlight) {
        boolean verified = true;

        if (checkoutFragment.billing_card_securityInput.getTextString() != null && checkoutFragment.billing_card_securityInput.getTextString().length() >= 3) {

        } else {
            verified = false;
            if (highlight) {
                checkoutFragment.billing_card_securityInput.showError();
                checkoutFragment.billing_card_securityInput.enableErrorButton(true);
            }
        }

        if (checkoutFragment.billing_card_yearInput.getTextString() != null && checkoutFragment.billing_card_yearInput.getTextString().length() != 0) {

        } else {
            verified = false;
            if (highlight) {
                checkoutFragment.billing_card_yearInput.showError();
                checkoutFragment.billing_card_yearInput.enableErrorButton(true);
            }
        }

        if (checkoutFragment.billing_card_monthInput.getTextString() != null && checkoutFragment.billing_card_monthInput.getTextString().length() != 0) {

        } else {
            verified = false;
            if (highlight) {
                checkoutFragment.billing_card_monthInput.showError();
                checkoutFragment.billing_card_monthInput.enableErrorButton(true);
            }
        }

        if (checkoutFragment.billing_card_numberInput.getTextString() != null && checkoutFragment.billing_card_numberInput.getTextString().length() != 0) {

        } else {
            verified = false;
            if (highlight) {
                checkoutFragment.billing_card_numberInput.showError();
                checkoutFragment.billing_card_numberInput.enableErrorButton(true);
            }
        }

        if (checkoutFragment.billing_card_nameInput.getTextString() != null && checkoutFragment.billing_card_nameInput.getTextString().length() != 0) {

        } else {
            verified = false;
            if (highlight) {
                checkoutFragment.billing_card_nameInput.showError();
                checkoutFragment.billing_card_nameInput.enableErrorButton(true);
            }
        }

        return verified;
    }

    /**
     * Sends a saved or typed address to the basket. On success the basket is reloaded, the address
     * becomes selectedAddress with its id, addressChange is set and the applicable methods are
     * loaded. The continue button is enabled whatever the outcome.
     */
    private static void addShippingAddress(final CheckoutFragment checkoutFragment, final OrderAddress address) {
        checkoutFragment.showProgress();
        OCAPIManager.getInstance().addShippingAddress("me", address, new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PreferencesManager.getInstance().putObject("OCAPI_BASKET", response.body());

                    checkoutFragment.updateBasket();

                    // The selection is replaced by the converted address, so later reads go
                    // through selectedAddress rather than the form.
                    selectedAddress = address.toCustomerAddress();
                    selectedAddressId = selectedAddress.getAddressId();
                    addressChange = true;
                    updateAvailableShippingMethods(checkoutFragment);
                } else {
                    Timber.e("addShippingAddress error: %s", NetworkUtilitiesKt.getErrorString(response));
                    checkoutFragment.hideProgress();
                }
                checkShippingButtonEnabled(checkoutFragment);
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                Timber.e(t, "addShippingAddress error");
                checkShippingButtonEnabled(checkoutFragment);
                checkoutFragment.hideProgress();
            }
        });
    }

    /**
     * Fetches the ship-to-home shipment's methods and lets the shipping page rebuild its radios; a
     * response without methods is logged and leaves the list unchanged.
     */
    private static void updateAvailableShippingMethods(final CheckoutFragment checkoutFragment) {
        checkoutFragment.showProgress();
        OCAPIManager.getInstance().getShippingMethodsForShipment("me", new Callback<ShippingMethodResult>() {
            @Override
            public void onResponse(Call<ShippingMethodResult> call, Response<ShippingMethodResult> response) {
                ShippingMethodResult result = response.body();
                if (result != null && result.getApplicableShippingMethods() != null) {
                    checkoutFragment.shippingViewHolderInstance.updateShippingMethods(result);
                } else {
                    Timber.e("getShippingMethodsForShipment error: %s", NetworkUtilitiesKt.getErrorString(response));
                }
                checkoutFragment.hideProgress();
            }

            @Override
            public void onFailure(Call<ShippingMethodResult> call, Throwable t) {
                checkoutFragment.hideProgress();
                Timber.e(t, "getShippingMethodsForShipment error");
            }
        });
    }

    /**
     * Enables the button unconditionally; shipping checks run when it is tapped.
     */
    private static void checkShippingButtonEnabled(CheckoutFragment checkoutFragment) {
        checkoutFragment.continueButton.setEnabled(true);
    }

    /**
     * Asks in the background whether the email already has a login and stores the answer in
     * PreferencesManager.isExitingEmailID; a failure leaves the old value.
     */
    public static void checkExistingEmailID(String emailID) {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("email", emailID);
        ObreriaRestClient.getService().isLoginAvailable(headerMap).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PreferencesManager.isExitingEmailID = response.body();
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                Timber.w(t);
            }
        });
    }

    /**
     * Runs only while billing is selected. It calls validateForm and validateEmail with
     * highlighting off, which clears error buttons on fields that now pass; their results do not
     * gate the button, which is enabled at the end. Exceptions are logged and the button is still
     * enabled.
     */
    private static void checkBillingButtonEnabled(View view, CheckoutFragment checkoutFragment) {
        if (checkoutFragment.continueButton != null) {
            if (tabs.getSelectedTabPosition() == 1) {
                try {
                    if (paymentType == PAYMENT_TYPE_KLARNA) {
                        if (selectedBillingAddress != null || validateForm(view, false)) {
                            validateEmail(checkoutFragment, false);
                        }
                    } else {
                        // Card payments qualify with a saved card whose code has 3+ characters (or
                        // no code field), a complete new-card form, or gift cards covering the
                        // total.
                        if ((selectedPayment != null && (checkoutFragment.billing_selectedCardInput == null || checkoutFragment.billing_selectedCardInput.getTextString().length() >= 3))
                                || (validateCreditCardForm(checkoutFragment, false) || totalMet)) {
                            if (selectedBillingAddress != null || validateForm(view, false)) {
                                validateEmail(checkoutFragment, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                // Enabled whichever way the checks above came out.
                checkoutFragment.continueButton.setEnabled(true);
            }
        }
    }

    /**
     * Called from each page's setCheckoutFragment so the outer fragment can reach that page.
     */
    void setShippingViewHolderInstance(ShippingViewHolder shippingViewHolderInstance) {
        this.shippingViewHolderInstance = shippingViewHolderInstance;
    }

    void setBillingViewHolderInstance(BillingViewHolder billingViewHolderInstance) {
        this.billingViewHolderInstance = billingViewHolderInstance;
    }

    public void setOrderViewHolderInstance(OrderViewHolder orderViewHolderInstance) {
        this.orderViewHolderInstance = orderViewHolderInstance;
    }

    /**
     * Forwards to AnalyticsManager; orderCount is -1 when there is no count to report.
     */
    static void trackCheckoutEvent(AnalyticsManager.CommerceEventType commerceEventType, Order order, int orderCount) {
        AnalyticsManager.getInstance().trackCommerceCartEvent(commerceEventType, order, orderCount);
    }

    /**
     * Reads the Klarna preference live, unlike the value captured at construction; when disabled
     * the billing page hides Klarna, when enabled a new session starts.
     */
    public void updateKlarnaStatus() {
        if (!PreferencesManager.getInstance().isKlarnaEnabled()) {
            if (billingViewHolderInstance != null)
                billingViewHolderInstance.hideKlarnaPaymentView();
        } else {
            createPaymentViewSession();
        }
    }

    /**
     * Writes a picked place into the selected tab's form (shipping on tab 0, billing otherwise)
     * and empties the second address line. Setting the text fires the field watchers, which drops
     * any selected saved address.
     */
    private void updateAddressOnScreen(CustomerAddress address) {
        if (tabs.getSelectedTabPosition() == 0) {
            shipping_addressInput.setText(address.getAddress1());
            shipping_addressInput2.setText("");
            shipping_cityInput.setText(address.getCity());
            shipping_stateInput.setText(address.getStateCode());
            shipping_zipInput.setText(address.getPostalCode());
        } else {
            billing_addressInput.setText(address.getAddress1());
            billing_addressInput2.setText("");
            billing_cityInput.setText(address.getCity());
            billing_stateInput.setText(address.getStateCode());
            billing_zipInput.setText(address.getPostalCode());
        }
    }

    /**
     * Nested Fragment that binds the shipping tab's views onto the outer CheckoutFragment's fields
     * and keeps shared checkout state in the outer class's static fields.
     *
     * Builds the saved-address pickers for shipping and billing. The checkoutFragment field must
     * be set before either update method runs, since both dereference it without a null check.
     */
    public static class ShippingViewHolder extends Fragment {

        CheckoutFragment checkoutFragment;
        private LinearLayout addressList;
        private LinearLayout shipToHomeList;
        private LinearLayout shipToHomeContainer;
        private LinearLayout pickupInStoreList;
        private RadioGroup giftRadioGroup;
        private TextView shippingPromoMessage;
        //TAX INFORMATION
        private TextView taxLabel;
        private TextView taxText;
        private ImageView taxIcon;

        /**
         * Set on any zip edit, so focus loss length-checks a zip only after it has changed.
         */
        private boolean zipChange = false;
        View view;

        /**
         * Links both ways: this page keeps the outer fragment and registers itself as its
         * shippingViewHolderInstance. CheckoutAdapter calls this before the page is added.
         */
        public void setCheckoutFragment(CheckoutFragment Fragment) {
            this.checkoutFragment = Fragment;
            checkoutFragment.setShippingViewHolderInstance(this);
        }

        /**
         * Inflates the shipping page and binds its own views; the outer-field setup runs through
         * runSafely, whose fallback opens the shop.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_checkout_shipping, container, false);
            shippingPromoMessage = view.findViewById(R.id.shippingPromoMessage);
            addressList = view.findViewById(R.id.addressList);
            giftRadioGroup = view.findViewById(R.id.giftRadioGroup);
            shipToHomeContainer = view.findViewById(R.id.shipToHomeContainer);
            shipToHomeList = view.findViewById(R.id.shipToHomeList);
            pickupInStoreList = view.findViewById(R.id.pickupInStoreList);
            taxLabel = view.findViewById(R.id.taxLabel);
            taxText = view.findViewById(R.id.taxText);
            taxIcon = view.findViewById(R.id.imgTaxIcon);

            FragmentHelperKt.runSafely(checkoutFragment, () -> {
                setUpCheckoutFragment(checkoutFragment);
                return Unit.INSTANCE;
            }, () -> {
                NavigationManager.getInstance().openShop();
                return Unit.INSTANCE;
            });
            return view;
        }

        /**
         * Binds the shipping form onto the outer fragment's shipping_* fields and installs
         * filters, formatters, validation and autocomplete. Then it loads saved addresses when
         * there are ship-to-home items, or skips straight to billing by selecting and hiding the
         * shipping tab.
         */
        private void setUpCheckoutFragment(CheckoutFragment checkoutFragment) {

            checkoutFragment.giftMessageInput = view.findViewById(R.id.giftMessageInput);
            checkoutFragment.shipping_addressForm = view.findViewById(R.id.addressForm);
            checkoutFragment.shipping_errorText = view.findViewById(R.id.errorText);
            checkoutFragment.shipping_nicknameInput = view.findViewById(R.id.nicknameInput);
            checkoutFragment.shipping_firstNameInput = view.findViewById(R.id.firstNameInput);
            checkoutFragment.shipping_lastNameInput = view.findViewById(R.id.lastNameInput);
            checkoutFragment.shipping_addressInput = view.findViewById(R.id.addressInput);
            checkoutFragment.shipping_addressInput2 = view.findViewById(R.id.addressInput2);
            checkoutFragment.shipping_zipInput = view.findViewById(R.id.zipInput);
            checkoutFragment.shipping_stateInput = view.findViewById(R.id.stateInput);
            checkoutFragment.shipping_cityInput = view.findViewById(R.id.cityInput);
            checkoutFragment.shipping_phoneInput = view.findViewById(R.id.phoneInput);
            checkoutFragment.shipping_saveCheckbox = view.findViewById(R.id.saveCheckbox);

            checkoutFragment.shipping_cityInput.setFilters(new InputFilter[]{new RegexInputFilter("[A-Za-z.\\-\\s]+")});
            buildStatePopup(getActivity(), checkoutFragment.shipping_stateInput, 0, new FormDropDownDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(FormDropDownDialog dialog) {
                    // Index -1 leaves the field empty; any other index shows the state code at
                    // that position.
                    shippingSelectedState = dialog.getSelection();
                    checkoutFragment.shipping_stateInput.setText("");
                    if (shippingSelectedState > -1) {
                        checkoutFragment.shipping_stateInput.setText(OCAPIUtils.getStateCodes()[shippingSelectedState]);
                    }
                }
            });

            // Any edit of the shipping form makes the form the source, so the saved selection is
            // dropped and the error hidden.
            TextWatcher watcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    selectedAddress = null;
                    selectedAddressId = null;
                    // Hide error label on any changes
                    checkoutFragment.shipping_errorText.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            checkoutFragment.shipping_nicknameInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_firstNameInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_lastNameInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_addressInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_addressInput2.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_zipInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_cityInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_phoneInput.setFilters(checkoutFragment.inputFilters);

            checkoutFragment.shipping_nicknameInput.addTextChangedListener(watcher);
            checkoutFragment.shipping_firstNameInput.addTextChangedListener(watcher);
            checkoutFragment.shipping_lastNameInput.addTextChangedListener(watcher);
            // The first address line's watcher also removes its autocomplete focus listener after
            // the first change.
            checkoutFragment.shipping_addressInput.addTextChangedListener(checkoutFragment.getAutocompleteListener(watcher,
                checkoutFragment.shipping_addressInput));
            checkoutFragment.shipping_addressInput2.addTextChangedListener(watcher);
            checkoutFragment.shipping_zipInput.addTextChangedListener(watcher);
            checkoutFragment.shipping_cityInput.addTextChangedListener(watcher);
            checkoutFragment.shipping_phoneInput.addTextChangedListener(watcher);
            checkoutFragment.shipping_stateInput.addTextChangedListener(watcher);

            // Next on each field moves focus down the form; zip and city both lead to the phone
            // field.
            checkoutFragment.shipping_nicknameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_firstNameInput));
            checkoutFragment.shipping_firstNameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_lastNameInput));
            checkoutFragment.shipping_lastNameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_addressInput));
            checkoutFragment.shipping_addressInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_addressInput2));
            checkoutFragment.shipping_addressInput2.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_zipInput));
            checkoutFragment.shipping_zipInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_phoneInput));
            checkoutFragment.shipping_cityInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_phoneInput));

            // The place-picker focus listener is installed 300 ms later and only if the fragment
            // is still active.
            checkoutFragment.shipping_addressInput.postDelayed(() -> {
                if (!FragmentHelperKt.isFragmentActive(checkoutFragment)) {
                    return;
                }
                checkoutFragment.shipping_addressInput.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        AutoCompleteHelperKt.launchPlaceSelection(checkoutFragment, checkoutFragment.startAutocomplete);
                    }
                });
            }, 300);

            // Inserts dashes after the third and sixth digits on every change: '5551234567'
            // becomes '555-1234567', then '555-123-4567'. selfChange stops the setText inside from
            // re-entering, and the cursor moves to the end.
            checkoutFragment.shipping_phoneInput.addTextChangedListener(new TextWatcher() {
                boolean selfChange;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (selfChange) {
                        return;
                    }
                    selfChange = true;
                    String phone = editable.toString().replaceAll("-", "");
                    if (phone.length() > 3) {
                        phone = phone.substring(0, 3) + "-" + phone.substring(3);
                    }
                    if (phone.length() > 7) {
                        phone = phone.substring(0, 7) + "-" + phone.substring(7);
                    }
                    checkoutFragment.shipping_phoneInput.setText(phone);
                    checkoutFragment.shipping_phoneInput.setSelection(phone.length());
                    selfChange = false;
                }
            });

            checkoutFragment.shipping_phoneInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    validatePhone(checkoutFragment.shipping_phoneInput);
                }
            });

            // Done on the phone field submits the form; returning true keeps the keyboard open
            // while the phone is too short.
            checkoutFragment.shipping_phoneInput.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmShippingForm(checkoutFragment);
                    return !validatePhone(checkoutFragment.shipping_phoneInput);
                }
                return false;
            });

            // Removes dashes and adds one after the fifth character: '123456789' becomes
            // '12345-6789', while five characters or fewer stay as typed.
            checkoutFragment.shipping_zipInput.addTextChangedListener(new TextWatcher() {
                boolean selfChange;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    zipChange = true;
                }

                @Override public void afterTextChanged(Editable editable) {
                    if (selfChange) {
                        return;
                    }
                    selfChange = true;
                    String zip = editable.toString().replaceAll("-", "");
                    if (zip.length() > 5) {
                        zip = zip.substring(0, 5) + "-" + zip.substring(5);
                    }
                    checkoutFragment.shipping_zipInput.setText(zip);
                    checkoutFragment.shipping_zipInput.setSelection(zip.length());
                    selfChange = false;
                }
            });
            checkoutFragment.shipping_zipInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    AppCompatEditText zipCode = (AppCompatEditText)view;

                    // On focus loss with exactly five characters the zip is geocoded to fill city
                    // and state; otherwise an edited zip is length-checked.
                    if (!hasFocus && zipCode.getText().toString().length() == 5) {

                        Address address = OCAPIUtils.getAddressForZipcode(zipCode.getText().toString());

                        if (address != null) {
                            checkoutFragment.shipping_cityInput.setText(address.getLocality());
                            String stateCode = OCAPIUtils.getStateAbbreviation(address.getAdminArea());
                            // If no state name maps to a code, the country code is used when it is
                            // itself in the state list; the picker index then follows the code.
                            if (stateCode == null && address.getCountryCode() != null && Arrays.asList(OCAPIUtils.getStateCodes()).contains(address.getCountryCode())) {
                                stateCode = address.getCountryCode();
                            }
                            if (stateCode != null) {
                                checkoutFragment.shipping_stateInput.setText(stateCode);
                                shippingSelectedState = Arrays.asList(OCAPIUtils.getStateCodes()).indexOf(stateCode);
                            }
                        }
                    } else if (!hasFocus && zipChange) {
                        validateZip(checkoutFragment.shipping_zipInput);
                    }
                }
            });
            checkoutFragment.shipping_zipInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Next on the zip field is blocked while the zip is too short.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        return !validateZip(checkoutFragment.shipping_zipInput);
                    }
                    return false;
                }
            });
            // Ship-to-home items keep the shipping step and load saved addresses.
            if (basket.getShipToHomeItems().size() > 0) {
                AnalyticsManager
                    .getInstance()
                    .trackScreenView(AnalyticsManager.PageType.CHECKOUT, "Shipping Tab");
                hasShipToHomeItems = true;
                shipToHomeContainer.setVisibility(View.VISIBLE);
                shippingPromoMessage.setVisibility(View.GONE);
                updateShippingAddresses();
            } else {
                // A basket with only pickup items skips shipping: billing is enabled and selected,
                // the shipping tab hidden, and billing addresses loaded here.
                addressChange = false;
                hasShipToHomeItems = false;
                tabs.getTabAt(1).setEnabled(true);
                tabs.selectTabAt(1);
                tabs.hideTab();
                updateBillingAddresses();
            }
            if (basket.getShipToStoreItems() != null && basket.getShipToStoreItems().size() > 0) {
                pickupInStoreList.setVisibility(View.VISIBLE);
            }

            // Only logs which gift option was chosen.
            giftRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.yesRadioButton) {
                        AnalyticsManager
                            .getInstance()
                            .logEvent("checkout_giftstatus", "Checkout", "Select Gift Status: Y", null);
                    } else {
                        AnalyticsManager
                            .getInstance()
                            .logEvent("checkout_giftstatus", "Checkout", "Select Gift Status: N", null);
                    }
                }
            });

            checkoutFragment.giftMessageInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.giftMessageInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows the character count against 70, e.g. '12/70'.
                    checkoutFragment.giftMessageInput.setHelp(s.length() + "/70");
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            checkoutFragment.giftMessageInput.setActionDone();

            updateSummary();
        }

        /**
         * Sends the current selection or form with bypass on through addShippingAddress, then
         * hides the keyboard.
         */
        private void confirmShippingForm(CheckoutFragment fragment) {

            OrderAddress address = fragment.getShippingAddress(false);
            if (address != null) {
                fragment.shipping_addressForm.clearFocus();
                addShippingAddress(fragment, address);
            }
            ToolBar.getInstance().hideKeyboard();
        }

        /**
         * Shows the promo message when the selected method has promotions; selectedShipping must
         * be set.
         */
        void updateShippingPromoMessage() {
            if (selectedShipping.getShippingPromotions() != null && selectedShipping.getShippingPromotions().size() > 0) {
                shippingPromoMessage.setVisibility(View.VISIBLE);
            } else {
                shippingPromoMessage.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the summary from the static basket. A tax total printing as '0.00' or '0' means
         * tax is not yet known, so the label reads estimated, the amount '---', and the icon opens
         * the tax popup once its text has loaded.
         */
        public void updateSummary() {
            ViewFactory.setupSummaryView(getContext(), view, basket);

            //if tax is 0, update label and show price popup option
            if (!basket.getTaxTotal().toString().equals("0.00") && !basket.getTaxTotal().toString().equals("0")) {
                taxIcon.setVisibility(View.GONE);
                taxLabel.setText(context.getString(R.string.tax));
            } else {
                taxIcon.setVisibility(View.GONE);
                taxLabel.setText(context.getString(R.string.estimated_tax));
                taxText.setText("---");
                taxIcon.setVisibility(View.VISIBLE);
                taxIcon.setOnClickListener(view -> {
                    if (!taxContent.isEmpty()) {
                        popupListener.showPopup();
                    }
                });
            }
        }

        /**
         * Rebuilds the method radios from the result, skipping store-pickup methods. Ids start at
         * 101 in list order. The basket's current method is checked without a resend; if none
         * matches, 101 is checked and sent with its price view. The listener is attached after
         * these checks, so only later taps resend.
         */
        public void updateShippingMethods(ShippingMethodResult result) {

            if (!ContextExtensionsKt.isAvailable(getActivity())) {
                return;
            }

            selectedShipping = null;
            shipToHomeList.removeAllViews();

            RadioGroupPlus shippingGroup = new RadioGroupPlus(getContext());
            int i = 1;
            for (ShippingMethod shippingMethod : result.getApplicableShippingMethods()) {

                // Store pickup methods are left out and do not use up an id.
                if (shippingMethod.getCStorePickupEnabled() != null && shippingMethod.getCStorePickupEnabled()) {
                    continue;
                }

                View view = getLayoutInflater().inflate(R.layout.radio_button_shipping_method, shipToHomeList, false);
                RadioButton radioButton = view.findViewById(R.id.radioButton);
                TextView nameText = view.findViewById(R.id.nameText);
                TextView detailText = view.findViewById(R.id.detailText);
                TextView priceText = view.findViewById(R.id.priceText);
                // The first shown method gets 101, the second 102 and so on.
                int buttonId = 100 + i;
                radioButton.setId(buttonId);
                radioButton.setTag(shippingMethod);
                nameText.setText(shippingMethod.getName());
                if (shippingMethod.getDescription() != null) {
                    detailText.setText(StringUtils.capitaliseAllWords(shippingMethod.getDescription().toLowerCase()));
                }

                boolean isCurrent = isBasketShippingMethod(basket, shippingMethod);
                // A standard method already on the basket shows the basket's actual shipping
                // total; others show their list price.
                String price = (isCurrent && shippingMethod.isStandardShipping()) ? basket.getShippingTotal().toString() : shippingMethod.getPrice().toString();
                if (price.equals("0.00") || price.equals("$0.00")) {
                    priceText.setText("FREE");
                } else {
                    OCAPIUtils.check$SymbolAvailable(priceText, price, "", "");
                }

                view.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
                shippingGroup.addView(view);

                if (isCurrent) {
                    selectedShipping = shippingMethod;
                    shippingChange = false;
                    shippingGroup.check(buttonId);
                }
                i++;
            }

            //select 1st shipping method when none is set on the basket
            if (selectedShipping == null) {
                // Defaults to the first shown method and sends it, rewriting its price row from
                // the basket.
                shippingGroup.check(101);
                View view = shippingGroup.findViewById(shippingGroup.getCheckedRadioButtonId());
                TextView priceText = view.getRootView().findViewById(R.id.priceText) ;
                selectedShipping = (ShippingMethod) (view.getTag());
                checkoutFragment.updateBasketShippingMethod(priceText);
            }

            // Set after the initial checks above, so preselection does not send a method twice.
            shippingGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                    selectedShipping = (ShippingMethod)(group.findViewById(group.getCheckedRadioButtonId()).getTag());
                    checkoutFragment.updateBasketShippingMethod(null);
                }
            });
            shipToHomeList.addView(shippingGroup);

            // Refreshes the upper total and summaries, then enables the continue button.
            checkoutFragment.updateShippingCosts();
            checkShippingButtonEnabled(checkoutFragment);
        }

        /**
         * Used when shipping is skipped: loads a signed-in customer's saved addresses into the
         * billing page and hides the billing form when there are any; guests get the form.
         */
        public void updateBillingAddresses() {

            if (AccountManager.getInstance().isSignedIn() && PreferencesManager.getInstance().contains("SHOP_CUSTOMER_ID")) {
                String customerId = AccountManager.getInstance().getShopCustomerId();
                if (!customerId.equals("")) {
                    // Customer logged in
                    OCAPIManager.getInstance().getCustomerAddresses(customerId, new Callback<CustomerAddressResult>() {
                        @Override
                        public void onResponse(Call<CustomerAddressResult> call, Response<CustomerAddressResult> response) {
                            CustomerAddressResult customerAddressResult = response.body();
                            if (customerAddressResult == null || !ContextExtensionsKt.isAvailable(getActivity())) {
                                return;
                            }

                            List<CustomerAddress> customerAddresses;
                            if (customerAddressResult.getData() != null) {
                                customerAddresses = customerAddressResult.getData();
                            } else {
                                customerAddresses = new ArrayList<>();
                            }

                            // The billing selection is cleared before the billing page rebuilds
                            // its saved list from customerAddresses.
                            selectedBillingAddress = null;
                            selectedBillingAddressId = null;
                            checkoutFragment.customerAddresses.clear();
                            checkoutFragment.customerAddresses.addAll(customerAddresses);
                            checkoutFragment.billingViewHolderInstance.updateAddressList();

                            // Saved addresses replace the form; with none the form is shown.
                            if(!customerAddresses.isEmpty()){
                                checkoutFragment.billing_addressForm.setVisibility(View.GONE);
                            }else{
                                checkoutFragment.billing_addressForm.setVisibility(View.VISIBLE);
                            }
                            checkBillingButtonEnabled(checkoutFragment.billing_addressForm, checkoutFragment);
                        }

                        @Override
                        public void onFailure(Call<CustomerAddressResult> call, Throwable t) {
                            Timber.e(t,"updateBillingAddresses error");
                        }
                    });
                }

            } else {
                // Customer NOT logged in
                if(checkoutFragment.billing_addressForm != null) {
                    checkoutFragment.billing_addressForm.setVisibility(View.VISIBLE);
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm, checkoutFragment);
                }
            }
        }

        /**
         * Lists a signed-in customer's saved addresses as radios (ids from 101) plus 'Enter New
         * Address' (100). The basket's current address is checked; with no match the first saved
         * one is selected and sent, and with no saved addresses the form shows. Guests get the
         * form only. The list is also handed to the billing page.
         */
        public void updateShippingAddresses() {
            if (AccountManager.getInstance().isSignedIn() && PreferencesManager.getInstance().contains("SHOP_CUSTOMER_ID")) {
                checkoutFragment.shipping_nicknameInput.setVisibility(View.VISIBLE);
                checkoutFragment.shipping_saveCheckbox.setVisibility(View.VISIBLE);

                String customerId = AccountManager.getInstance().getShopCustomerId();
                if (!customerId.equals("")) {
                    // Customer logged in

                    OCAPIManager.getInstance().getCustomerAddresses(customerId, new Callback<CustomerAddressResult>() {
                        @Override
                        public void onResponse(Call<CustomerAddressResult> call, Response<CustomerAddressResult> response) {
                            CustomerAddressResult customerAddressResult = response.body();
                            if (customerAddressResult == null || !ContextExtensionsKt.isAvailable(getActivity())) {
                                return;
                            }

                            List<CustomerAddress> customerAddresses;
                            if (customerAddressResult.getData() != null) {
                                customerAddresses = customerAddressResult.getData();
                            } else {
                                customerAddresses = new ArrayList<>();
                            }

                            selectedAddress = null;
                            selectedAddressId = null;

                            // The listener is attached after the initial checks below, so
                            // preselection does not resend an address.
                            RadioGroupPlus rg = new RadioGroupPlus(getContext());
                            int count = 1;
                            checkoutFragment.customerAddresses.clear();
                            checkoutFragment.customerAddresses.addAll(customerAddresses);
                            checkoutFragment.billingViewHolderInstance.updateAddressList();

                            for (CustomerAddress addr : customerAddresses) {
                                View addressLayout = getLayoutInflater().inflate(R.layout.radio_button_address, addressList, false);
                                RadioButton radioButton = addressLayout.findViewById(R.id.radioButton);
                                radioButton.setId(100 + count);
                                radioButton.setTag(addr);

                                ViewFactory.displayAddress(addressLayout, addr);
                                addressLayout.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
                                rg.addView(addressLayout);

                                // If basket has address, select the address
                                if (isBasketAddress(basket, addr)) {
                                    selectedAddress = addr;
                                    addressChange = false;
                                    rg.check(100 + count);
                                }

                                count++;
                            }

                            // No saved address matched the basket, so the first one is sent and
                            // the form hidden.
                            if (selectedAddress == null && !customerAddresses.isEmpty()) {

                                rg.check(101); // First address, default selection

                                selectedAddress = (CustomerAddress) rg.findViewById(rg.getCheckedRadioButtonId()).getTag();
                                selectedAddressId = selectedAddress.getAddressId();
                                OrderAddress shippingAddress = checkoutFragment.getShippingAddress(false);
                                if (shippingAddress != null) {
                                    checkoutFragment.shipping_addressForm.setVisibility(View.GONE);
                                    addShippingAddress(checkoutFragment, shippingAddress);
                                }

                            } else {
                                // The basket already holds one of these addresses, so only the
                                // method list is loaded.
                                updateAvailableShippingMethods(checkoutFragment);
                            }

                            RadioButton radioButtonNew = ViewFactory.buildRadioButton(getContext(), 100, "Enter New Address", null, R.style.RadioButton);
                            rg.addView(radioButtonNew);

                            rg.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                                    // 'Enter New Address' clears the address and method and
                                    // empties the method list until a new address is sent.
                                    if (group.getCheckedRadioButtonId() == radioButtonNew.getId()) {

                                        checkoutFragment.shipping_addressForm.setVisibility(View.VISIBLE);

                                        // User clicked "Enter New Address" radio button
                                        selectedAddress = null;
                                        selectedAddressId = null;
                                        selectedShipping = null;
                                        shipToHomeList.removeAllViews();
                                    } else {
                                        selectedAddress = (CustomerAddress) group.findViewById(group.getCheckedRadioButtonId()).getTag();
                                        selectedAddressId = selectedAddress.getAddressId();
                                        OrderAddress shippingAddress = checkoutFragment.getShippingAddress(false);
                                        if (shippingAddress != null) {
                                            checkoutFragment.shipping_addressForm.setVisibility(View.GONE);

                                            addShippingAddress(checkoutFragment, shippingAddress);
                                        }
                                    }
                                    checkShippingButtonEnabled(checkoutFragment);
                                }
                            });

                            // Inserted at the top of the address list.
                            addressList.addView(rg, 0);
                            // With no saved addresses the new-address radio is checked and the
                            // form shown.
                            if (customerAddresses.isEmpty()) {
                                rg.check(100); // Enter New Address radio button
                                checkoutFragment.shipping_addressForm.setVisibility(View.VISIBLE);
                                selectedAddress = null;
                                selectedAddressId = null;
                                selectedShipping = null;
                                shipToHomeList.removeAllViews();
                            }
                            checkShippingButtonEnabled(checkoutFragment);
                        }

                        @Override
                        public void onFailure(Call<CustomerAddressResult> call, Throwable t) {
                            Timber.e(t,"updateShippingAddresses error");
                        }
                    });
                }

            } else {
                // Customer NOT logged in
                checkoutFragment.shipping_addressForm.setVisibility(View.VISIBLE);
                checkShippingButtonEnabled(checkoutFragment);
            }
        }

        /**
         * True when any shipment's method id equals this method's id.
         */
        private boolean isBasketShippingMethod(Basket basket, ShippingMethod shippingMethod) {
            List<Shipment> shipments = basket.getShipments();
            if (shipments != null && !shipments.isEmpty()) {
                for (Shipment shipment : shipments) {
                    ShippingMethod basketShippingMethod = shipment.getShippingMethod();
                    if (basketShippingMethod != null && basketShippingMethod.getId() != null) {
                        if (basketShippingMethod.getId().equals(shippingMethod.getId())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Matches on the first address line only, compared exactly; when several saved addresses
         * match, the last one in the list ends up checked.
         */
        private boolean isBasketAddress(Basket basket, CustomerAddress address) {
            List<Shipment> shipments = basket.getShipments();
            if (shipments != null && !shipments.isEmpty()) {
                for (Shipment shipment : shipments) {
                    OrderAddress shippingAddress = shipment.getShippingAddress();
                    if (shippingAddress != null && shippingAddress.getAddress1() != null) {
                        if (shippingAddress.getAddress1().equals(address.getAddress1())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

    }

    /**
     * Binds one basket line in the review list: name, quantity, precut note, coupon label, image
     * and price. Used both in checkout (checkoutFragment set) and on the confirmation
     * (confirmationFragment set).
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        CheckoutFragment checkoutFragment;
        CheckoutConfirmationFragment confirmationFragment;
        Product item;
        ProductItem productItem;

        private ImageView itemThumb;
        private TextView nameText;
        private TextView priceText;
        private TextView originalPriceText;
        private TextView quantityText;
        private LinearLayout container;
        private TextView discountText;
        private TextView precutText;
        private LinearLayout precutDescriptionLayout;

        /**
         * Colours resolved by setActivity, which must run before bindData.
         */
        int red, black;

        public ProductViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            itemThumb = itemView.findViewById(R.id.itemThumb);
            nameText = itemView.findViewById(R.id.nameText);
            discountText = itemView.findViewById(R.id.discountText);
            priceText = itemView.findViewById(R.id.priceText);
            originalPriceText = itemView.findViewById(R.id.originalPriceText);
            quantityText = itemView.findViewById(R.id.quantityText);
            precutText = itemView
                    .findViewById(R.id.precutText);
            precutDescriptionLayout = itemView
                    .findViewById(R.id.preCutDescriptionLayout);

            container.setPadding(
                    ViewFactory.dpToPx(16), ViewFactory.dpToPx(16), ViewFactory.dpToPx(16),
                    0
            );
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
            red = ContextCompat.getColor(activity, R.color.primaryRed);
            black = ContextCompat.getColor(activity, R.color.primaryDark);
        }

        /**
         * Binds a line. item may be null while product details are loading; then only the line's
         * own fields show.
         */
        public void bindData(ProductItem productItem, final Product item) {
            this.item = item;
            this.productItem = productItem;

            nameText.setText(productItem.getProductName());

            quantityText.setText(String.valueOf(productItem.getQuantity()));

            // A precut note such as '3 - 2 YD Cuts' appears only for more than one cut; otherwise
            // the quantity gets extra bottom padding instead.
            if ((productItem.getPrecutQty() != null && productItem.getPrecutCutSize() != null) && productItem
                    .getPrecutQty() > 1) {
                precutDescriptionLayout.setVisibility(View.VISIBLE);
                precutText.setText(String.format("%s - %s YD Cuts", productItem
                        .getPrecutQty(), productItem.getPrecutCutSize()));
            } else {
                quantityText.setPadding(0,0,0, ViewFactory.dpToPx(16));
                precutDescriptionLayout.setVisibility(View.GONE);
            }

            if (productItem.getPriceAdjustments() != null
                    && productItem.getPriceAdjustments().size() > 0) {
                // Only the first price adjustment is examined; a custom one shows its coupon code.
                if (productItem.getPriceAdjustments().get(0).getCustom()) {
                    String code = "Code Applied: " + productItem
                            .getPriceAdjustments().get(0).getCouponCode();
                    discountText.setText(code);
                    discountText.setVisibility(View.VISIBLE);
                }
            }

            if (item != null) {
                // Tapping the name opens the product page. From the confirmation it closes that
                // screen first; from checkout it asks for confirmation, removes gift cards, then
                // navigates.
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Runnable viewItem = new Runnable() {
                            @Override
                            public void run() {
                                ((MainActivity) activity).showNavigationBar();
                                NavigationManager.getInstance().getFragmentManager().popBackStack();
                                AnalyticsManager.getInstance().trackCommerceSelectEvent("Checkout", item, 1);
                                ShopPDPFragment.addInstance(item, "Checkout");
                            }
                        };
                        // On the confirmation there is no checkout to cancel, so the product opens
                        // at once.
                        if (confirmationFragment != null) {
                            confirmationFragment.closeFragment();
                            viewItem.run();
                        }
                        else {
                            DialogManager.getInstance().showCancelCheckout(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(checkoutFragment != null){
                                        checkoutFragment.deleteAllGiftCards(viewItem);
                                    }
                                    else{
                                        viewItem.run();
                                    }
                                }
                            },
                                    checkoutFragment.getResources().getString(R.string.shop_cancel_message),
                                    checkoutFragment.getResources().getString(R.string.shop_cancel_title));

                        }
                    }
                });

                // Thumbnail at size 60, with a placeholder while loading.
                Picasso.get()
                        .load(item.getFirstImageLink(60)).placeholder(R.drawable.imagenotfound)
                        .into(itemThumb);

                originalPriceText.setVisibility(View.GONE);

                OCAPIUtils.check$SymbolAvailable(priceText, productItem.getPriceAfterItemDiscount().toString(), "", "");
                priceText.setTextColor(black);

                // The price turns red when the product has a promo price or the discounted price
                // differs from the price; the struck-through original appears only when a regular
                // price exists.
                if (item.getcPromoPrice() != null
                        || (productItem.getPriceAfterItemDiscount() != null && productItem.getPrice() != null
                        && !productItem
                        .getPriceAfterItemDiscount().equals(productItem.getPrice()))) {
                    priceText.setTextColor(red);
                    // Price is different

                    if (item.getcRegPrice() != null) {
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        OCAPIUtils.check$SymbolAvailable(originalPriceText, productItem.getPrice().toString(), "", "");
                    }
                }
            }
        }
    }

    /**
     * Review page: product list, billing address and payment summary, alternate pickup for store
     * items, and the summary with tax info.
     */
    public static class OrderViewHolder extends Fragment {
        View view;
        private TextView billingText;
        private TextView editBillingButton;
        private TextView paymentText;
        private TextView editPaymentButton;
        private View billingAddress;
        private LinearLayout paymentLayout;
        private RecyclerView rcView;
        CheckoutFragment checkoutFragment;
        private TextView taxLabel;
        private ImageView taxIcon;

        private LinearLayout altPickupLayout;
        private LinearLayout pickUpPersonLayout;
        private TextView pickUpPerson1;
        private TextView pickUpPersonRemove1;
        private FancyButton addPickUpPersonButton;

        int black;
        int gray;

        /**
         * Links both ways, like the other pages.
         */
        public void setCheckoutFragment(final CheckoutFragment checkoutFragment) {
            this.checkoutFragment = checkoutFragment;
            checkoutFragment.setOrderViewHolderInstance(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_checkout_order, container, false);

            //pick up
            altPickupLayout = view.findViewById(R.id.altPickupLayout);
            pickUpPersonLayout = view.findViewById(R.id.pickUpPersonLayout);
            pickUpPerson1 = view.findViewById(R.id.pickUpPerson1);
            pickUpPersonRemove1 = view.findViewById(R.id.pickUpPersonRemove1);
            addPickUpPersonButton = view.findViewById(R.id.addPickUpPersonButton);
            //pick up end

            rcView = view.findViewById(R.id.rcView);
            billingText = view.findViewById(R.id.billingText);
            editBillingButton = view.findViewById(R.id.editBillingButton);
            billingAddress = view.findViewById(R.id.billingAddress);
            paymentLayout = view.findViewById(R.id.paymentLayout);
            paymentText = view.findViewById(R.id.paymentText);
            editPaymentButton = view.findViewById(R.id.editPaymentButton);
            taxIcon = view.findViewById(R.id.imgTaxIcon);
            taxLabel = view.findViewById(R.id.taxLabel);

            FragmentHelperKt.runSafely(checkoutFragment, () -> {
                setUpCheckoutFragment(checkoutFragment);
                return Unit.INSTANCE;
            }, () -> {
                    NavigationManager.getInstance().openShop();
                    return Unit.INSTANCE;
                }
            );

            return view;
        }

        /**
         * Binds the adapter and edit buttons, fills billing and payment, sets up the alternate
         * pickup person when there are store items, then refreshes the summary and loads the tax
         * text.
         */
        private void setUpCheckoutFragment(CheckoutFragment checkoutFragment) {
            rcView.setLayoutManager(new LinearLayoutManager(getContext()));
            OrderAdapter productAdapter = new OrderAdapter();
            productAdapter.checkoutFragment = checkoutFragment;
            productAdapter.activity = getActivity();
            rcView.setAdapter(productAdapter);

            editBillingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit steps back one tab, from review to billing.
                    tabs.selectTabAt(tabs.getSelectedTabPosition() - 1);
                }
            });

            editPaymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tabs.selectTabAt(tabs.getSelectedTabPosition() - 1);
                }
            });

            updateBillingAddress();
            updatePaymentMethod();

            // Pickup person controls appear only for ship-to-store items; hideAltPickup starts
            // them cleared.
            if (basket.getShipToStoreItems() != null && basket.getShipToStoreItems().size() > 0) {
                gray = ContextCompat.getColor(getContext(), R.color.inactiveMedium);
                black = ContextCompat.getColor(getContext(), R.color.primary);

                altPickupLayout.setVisibility(View.VISIBLE);

                hideAltPickup();

                addPickUpPersonButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final PickUpPersonDialog pickUpPersonDialog = new PickUpPersonDialog(getContext());
                        // The dialog's add fills the displayed name and the outer fields that
                        // placeOrder reads; the button is disabled so only one person can be
                        // added.
                        pickUpPersonDialog.pickupPersonListener = new PickUpPersonDialog.PickupPersonListener() {
                            @Override
                            public void add(String firstName, String lastName) {
                                addPickUpPersonButton.setEnabled(false);
                                pickUpPersonLayout.setVisibility(View.VISIBLE);
                                pickUpPerson1.setText(firstName + " " + lastName);
                                checkoutFragment.altPickupFirstName = firstName;
                                checkoutFragment.altPickupLastName = lastName;
                            }
                        };
                        pickUpPersonDialog.show();
                    }
                });

                pickUpPersonRemove1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        hideAltPickup();
                    }
                });

            }

            updateSummary();

            getTaxInformation();
        }

        /**
         * Loads the tax explanation into the shared taxContent; a failure leaves it empty, so the
         * tax icons do nothing.
         */
        private void getTaxInformation() {
            checkoutFragment.showProgress();
            OCAPIUtils.getTaxInformation("tax-cart-information", new OCAPIUtils.ContentListener() {
                @Override
                public void contentReceived(String content) {
                    taxContent = content;
                    checkoutFragment.hideProgress();
                }

                @Override
                public void onContentFailure() {
                    taxContent = "";
                    checkoutFragment.hideProgress();
                }
            });
        }

        /**
         * Clears the pickup person, so placeOrder adds no one.
         */
        private void hideAltPickup() {
            pickUpPersonLayout.setVisibility(View.GONE);
            addPickUpPersonButton.setEnabled(true);
            checkoutFragment.altPickupFirstName = "";
            checkoutFragment.altPickupLastName = "";
        }

        /**
         * Same zero-tax rule as the other summaries, using the icon found in this page.
         */
        public void updateSummary() {
            ViewFactory.setupSummaryView(getContext(), view, basket);

            TextView shippingLabel = view.findViewById(R.id.shippingLabel);
            shippingLabel.setText(getString(R.string.shipping_handling));

            TextView totalLabel = view.findViewById(R.id.totalLabel);
            totalLabel.setText("Order Total");

            // A tax total printing as '0.00' or '0' shows the info icon.
            if (basket.getTaxTotal().toString().equals("0.00") || basket.getTaxTotal().toString().equals("0")) {
                ((ImageView) view.findViewById(R.id.imgTaxIcon)).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.imgTaxIcon)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!taxContent.isEmpty()) {
                            popupListener.showPopup();
                        }
                    }
                });
            } else {
                taxIcon.setVisibility(View.GONE);
                taxLabel.setText(context.getString(R.string.tax));
            }
        }

        /**
         * Refreshes the product list and shows the basket's billing address when one is set.
         */
        public void updateBillingAddress() {
            rcView.getAdapter().notifyDataSetChanged();

            if (basket.getBillingAddress() != null) {
                ViewFactory.displayAddress(billingAddress, basket.getBillingAddress());
            }
        }

        /**
         * Rebuilds the payment view from the basket and the current paymentType.
         */
        public void updatePaymentMethod() {
            ViewFactory.setUpOrderPaymentView(
                    getContext(),
                    getActivity(),
                    basket,
                    paymentLayout,
                    paymentType,
                    ""
            );
        }
    }

    /**
     * Lists basket.getSortedItems: String entries become headers, ProductItem entries product
     * rows, and anything else shipment rows. Positions index straight into that list, so
     * updateBasket's sort must have run.
     */
    public static class OrderAdapter extends RecyclerView.Adapter {
        public static final int HEADER = 0;
        public static final int PRODUCT = 1;
        public static final int ADDRESS = 2;

        Activity activity;
        CheckoutFragment checkoutFragment;
        CheckoutConfirmationFragment confirmationFragment;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case HEADER:
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header_shopping_bag, parent, false);
                    HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);
                    headerViewHolder.activity = this.activity;
                    return headerViewHolder;
                case PRODUCT:
                    View productView = LayoutInflater.from(parent.getContext()).inflate(R.layout.display_product_image_name_price, parent, false);
                    ProductViewHolder productViewHolder = new ProductViewHolder(productView);
                    productViewHolder.checkoutFragment = checkoutFragment;
                    productViewHolder.confirmationFragment = confirmationFragment;
                    productViewHolder.setActivity(activity);
                    return productViewHolder;
                case ADDRESS:
                    View addressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_checkout_address, parent, false);
                    AddressViewHolder addressViewHolder = new AddressViewHolder(addressView);
                    addressViewHolder.checkoutFragment = checkoutFragment;
                    return addressViewHolder;
                // Only the three view types above come from getItemViewType.
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            switch(getItemViewType(position)) {
                case HEADER:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.bindData(position);
                    return;
                case PRODUCT:
                    ProductItem item = (ProductItem) basket.getSortedItems().get(position);
                    Product product = null;

                    // Missing details are fetched into the shared cache, and the row binds now
                    // with a null product.
                    if (item != null) {
                        String productId = item.getProductId();
                        product = productHashMap.get(productId);
                        if (product == null) {
                            OCAPIManager.getProduct(productId, productHashMap, this);
                        }
                    }

                    ProductViewHolder productViewHolder = (ProductViewHolder) holder;

                    productViewHolder.bindData(item, product);
                    return;
                case ADDRESS:
                    Shipment shipment = (Shipment) basket.getSortedItems().get(position);
                    AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                    addressViewHolder.bindData(shipment);
                    return;
            }
        }

        /**
         * Classified by the type of the sorted entry at the position.
         */
        @Override
        public int getItemViewType(int position) {
            if (basket.getSortedItems().get(position) instanceof String) {
                return HEADER;
            } else if (basket.getSortedItems().get(position) instanceof ProductItem) {
                return PRODUCT;
            }
            return ADDRESS;
        }

        @Override
        public int getItemCount() {
            // Row count comes from the sorted list, matching the positions bound above.
            return basket.getSortedItemCount();
        }
    }


    /**
     * Section header in the review list.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        TextView textView;
        LinearLayout layout;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            textView = itemView.findViewById(R.id.textView);
        }

        public void bindData(int position) {
            String text = (String) basket.getSortedItems().get(position);
            textView.setText(text);

            // Any header other than 'ship to home' (case-insensitive) gets the store pickup icon,
            // and each header gets an 8 dp top margin.
            if (!text.toLowerCase().equals("ship to home")) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.shipping_bopis_gray),null,null,null);
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
            layoutParams.setMargins(0, ViewFactory.dpToPx(8), 0, 0);
        }
    }


    /**
     * Summary list that renders the same sorted rows with other layouts; shipment rows get a view
     * but are not bound.
     */
    public static class OrderSummaryAdapter extends RecyclerView.Adapter {
        public static final int HEADER = 0;
        public static final int PRODUCT = 1;
        public static final int ADDRESS = 2;
        Activity activity;
        CheckoutFragment checkoutFragment;
        CheckoutConfirmationFragment confirmationFragment;

        /**
         * Replaces the shared static basket with the given one, which also changes what the
         * checkout pages read.
         */
        public OrderSummaryAdapter(Basket basket) {
            CheckoutFragment.basket = basket;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case HEADER:
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_summary_recycler_header, parent, false);
                    OrderSummaryHeaderViewHolder headerViewHolder = new OrderSummaryHeaderViewHolder(headerView);
                    headerViewHolder.activity = this.activity;
                    return headerViewHolder;
                case PRODUCT:
                    View productView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_summary_recycler_product_view, parent, false);
                    OrderSummaryProductViewHolder productViewHolder = new OrderSummaryProductViewHolder(productView);
                    productViewHolder.checkoutFragment = checkoutFragment;
                    productViewHolder.confirmationFragment = confirmationFragment;
                    productViewHolder.setActivity(activity);
                    return productViewHolder;
                case ADDRESS:
                    View addressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_summary_info_view, parent, false);
                    InfoViewHolder addressViewHolder = new InfoViewHolder(addressView);
                    addressViewHolder.activity = activity;
                    return addressViewHolder;
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            switch(getItemViewType(position)) {
                case HEADER:
                    OrderSummaryHeaderViewHolder headerViewHolder = (OrderSummaryHeaderViewHolder) holder;
                    headerViewHolder.bindData(position);
                    return;
                case PRODUCT:
                    // Shipment rows are never bound here.
                    if (basket.getSortedItems().get(position) instanceof ProductItem) {
                        ProductItem item = (ProductItem) basket.getSortedItems().get(position);

                        Product product = null;

                        if (item != null) {
                            String productId = item.getProductId();
                            product = productHashMap.get(productId);
                            if (product == null) {
                                OCAPIManager.getProduct(productId, productHashMap, this);
                            }
                        }

                        OrderSummaryProductViewHolder productViewHolder = (OrderSummaryProductViewHolder) holder;

                        productViewHolder.bindData(item, product);
                    }
                    return;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (basket.getSortedItems().get(position) instanceof String) {
                return HEADER;
            } else if (basket.getSortedItems().get(position) instanceof ProductItem) {
                return PRODUCT;
            }
            return ADDRESS;
        }

        @Override
        public int getItemCount() {
            // Falls back to the saved basket, sorted, when none has been set.
            if (basket == null) {
                basket = OCAPIManager.getInstance().getSavedBasket();
                basket.sortItemsByDestination(true);
            }

            return basket.getSortedItemCount();
        }
    }

    /**
     * Summary section header; binding it records whether it is a pickup section.
     */
    public static class OrderSummaryHeaderViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        TextView textView;
        RelativeLayout layout;
        ImageView icon;

        public OrderSummaryHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            icon = itemView.findViewById(R.id.icon);
            textView = itemView.findViewById(R.id.textView);
        }

        public void bindData(int position) {
            String text = (String) basket.getSortedItems().get(position);
            textView.setText(text);

            // 'ship to home' (case-insensitive) gets the home icon and clears HAS_BOPIS_ITEM; any
            // other header sets it.
            if (!text.toLowerCase().equals("ship to home")) {
                HAS_BOPIS_ITEM = true;
                icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bopis_icon));
            } else {
                HAS_BOPIS_ITEM = false;
                icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.shipping_home));
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
            layoutParams.setMargins(0, ViewFactory.dpToPx(10), 0, 0);
        }
    }

    /**
     * Summary list variant of the product row, with the same price rules.
     */
    public static class OrderSummaryProductViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout infoLinearView;

        private ImageView itemThumb;
        private TextView priceText;
        private TextView originalPriceText;
        private TextView nameText;
        private TextView quantityText;
        private TextView discountText;
        private TextView precutText;
        private LinearLayout container;
        CheckoutFragment checkoutFragment;
        CheckoutConfirmationFragment confirmationFragment;
        Product item;
        ProductItem productItem;

        Activity activity;

        int black;
        int red;

        public OrderSummaryProductViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            itemThumb = itemView.findViewById(R.id.itemThumb);
            nameText = itemView.findViewById(R.id.nameText);
            discountText = itemView.findViewById(R.id.discountText);
            priceText = itemView.findViewById(R.id.priceText);
            originalPriceText = itemView.findViewById(R.id.originalPriceText);
            quantityText = itemView.findViewById(R.id.quantityText);
            infoLinearView = itemView.findViewById(R.id.infoView);
            precutText = itemView.findViewById(R.id.precutText);

        }

        public void setActivity(Activity activity) {
            this.activity = activity;

            red = ContextCompat.getColor(activity, R.color.primaryRed);
            black = ContextCompat.getColor(activity, R.color.primaryDark);
        }

        public void bindData(ProductItem productItem, Product item) {
            //setup data
            this.item = item;
            this.productItem = productItem;
            nameText.setText(productItem.getProductName());
            quantityText.setText(String.valueOf(productItem.getQuantity()));

            // show that precut for 2 or more items, ignore for 1 qty
            if (productItem.getPrecutCutSize() != null && productItem.getPrecutQty() != null && productItem.getPrecutQty() > 1) {
                precutText.setVisibility(View.VISIBLE);
                precutText.setText(String.format("%s - %s YD Cuts", productItem.getPrecutQty(), productItem.getPrecutCutSize()));
            }

            String code;
            // Only the first adjustment counts, and only a custom one shows its code.
            if (productItem.getPriceAdjustments() != null && productItem.getPriceAdjustments().size() > 0
                    && productItem.getPriceAdjustments().get(0).getCustom()) {
                code = "Code Applied: " + productItem.getPriceAdjustments().get(0).getCouponCode();
                discountText.setText(code);
                discountText.setVisibility(View.VISIBLE);
            }

            if (item != null) {
                Picasso.get().load(item.getFirstImageLink(60)).placeholder(R.drawable.imagenotfound).into(itemThumb);

                originalPriceText.setVisibility(View.GONE);
                OCAPIUtils.check$SymbolAvailable(
                    priceText, productItem.getPriceAfterItemDiscount().toString(), "", ""
                );
                priceText.setTextColor(black);

                // Red price and a struck-through regular price follow the same rule as
                // ProductViewHolder.
                if (item.getcPromoPrice() != null || ((productItem.getPriceAfterItemDiscount() != null && productItem.getPrice() != null) && !productItem.getPriceAfterItemDiscount().equals(productItem.getPrice()))) {
                    priceText.setTextColor(red);

                    if (item.getcRegPrice() != null) {
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        OCAPIUtils.check$SymbolAvailable(
                            originalPriceText, productItem.getPrice().toString(), "", ""
                        );
                    }
                }
            }
        }
    }

    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        LinearLayout layout;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Creates the three pages and links each to the outer fragment through setCheckoutFragment,
     * which also registers the page as that fragment's holder.
     */
    class CheckoutAdapter extends FragmentPagerAdapter {
        public CheckoutAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Shipping, billing and review, in tab order.
            return 3;
        }

        /**
         * Positions match the tab order added in initCheckoutView.
         */
        @Override
        public Fragment getItem(int position) {
            switch(position){
                case 0:{
                    ShippingViewHolder thisFragment = new ShippingViewHolder();
                    thisFragment.setCheckoutFragment(instance);
                    return thisFragment;
                }
                case 1:{
                    BillingViewHolder thisFragment = new BillingViewHolder();
                    thisFragment.setCheckoutFragment(instance);
                    return thisFragment;
                }
                case 2:{
                    OrderViewHolder thisFragment = new OrderViewHolder();
                    thisFragment.setCheckoutFragment(instance);
                    return thisFragment;
                }
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch(position){
                case 0:
                    return "Shipping";
                case 1:
                    return "Billing";
                case 2:
                    return "Place Order";
            }

            return "";
        }
    }

    /**
     * Billing page: binds the address, email, loyalty, gift card and payment views onto the outer
     * fragment and its own fields, and manages the payment choice between saved card, new card,
     * Klarna and gift cards.
     */
    public static class BillingViewHolder extends Fragment {
        CheckoutFragment checkoutFragment;
        View view;

        /**
         * Links both ways, like the other pages.
         */
        public void setCheckoutFragment(CheckoutFragment checkoutFragment){
            this.checkoutFragment = checkoutFragment;

            checkoutFragment.setBillingViewHolderInstance(this);
        }

        /**
         * Views owned by this page; the outer fragment's billing_* fields hold the form inputs.
         */
        private LinearLayout addressList, otherAddressList, emailLayout, contactLayout, obreriaLayout, giftCardForm, giftCardLayout, appliedGiftCards, creditCardList;
        private LinearLayout linearPaymentKlarna, linearPaymentCard;
        private RadioGroupPlus billingGroup, savedBillingGroup;
        private TextView  privacyButton, savedAddressText, sufficientPaymentText, giftCardText, giftCardCardErrorText, taxLabel;
        private CheckBox emailCheckbox, mailCheckbox, textCheckbox, obreriaExpander, giftCardExpander;
        private FancyButton addGiftCardButton, giftCardApplyButton, giftCardBalanceButton;
        private RadioButton rbPaymentTypeKlarna,rbPaymentTypeCard;
        private Button giftCardScanButton;
        private FormTextField giftCardNumberInput, giftCardPinInput;
        private ImageView taxIcon;

        /**
         * Picker indices into months and years.
         */
        private int selectedMonth, selectedYear;
        /**
         * Set on any billing zip edit, so focus loss length-checks a zip only after it has
         * changed.
         */
        private boolean zipChange = false;

        /**
         * Saved card radios get 100 plus their position (the new-card radio is 100 itself), their
         * code fields 200 plus the position, and the card radio group itself has id 10 so it can
         * be found and replaced.
         */
        public static final int CARD_SCAN_REQUEST_CODE = 0;
        private static final int ADDRESS_CARD_RADIO_ID_BASE = 100;
        private static final int ADDRESS_CARD_SECURITY_ID_BASE = 200;
        private static final int RADIO_ADDRESS_ID = 10;

        /**
         * Inflates the billing page, captures its views and the shared Klarna view, then runs
         * setup through runSafely.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

            view = inflater.inflate(R.layout.fragment_checkout_billing, container, false);
            addressList = (LinearLayout)view.findViewById(R.id.addressList);
            otherAddressList = (LinearLayout)view.findViewById(R.id.otherAddressList);
            savedAddressText = (TextView)view.findViewById(R.id.savedAddressText);
            emailCheckbox = (CheckBox)view.findViewById(R.id.emailCheckbox);
            mailCheckbox = (CheckBox)view.findViewById(R.id.mailCheckbox);
            textCheckbox = (CheckBox)view.findViewById(R.id.textCheckbox);
            privacyButton = (TextView)view.findViewById(R.id.privacyButton);
            emailLayout = (LinearLayout)view.findViewById(R.id.emailLayout);
            contactLayout = (LinearLayout)view.findViewById(R.id.contactLayout);
            obreriaLayout = (LinearLayout)view.findViewById(R.id.obreriaLayout);
            obreriaExpander = view.findViewById(R.id.obreriaExpander);
            addGiftCardButton = view.findViewById(R.id.addGiftCardButton);
            giftCardForm = view.findViewById(R.id.giftCardForm);
            giftCardLayout = view.findViewById(R.id.giftCardLayout);
            giftCardExpander = view.findViewById(R.id.giftCardExpander);
            giftCardText = view.findViewById(R.id.giftCardText);
            appliedGiftCards = view.findViewById(R.id.appliedGiftCards);
            sufficientPaymentText = view.findViewById(R.id.sufficientPaymentText);
            creditCardList = view.findViewById(R.id.creditCardList);
            giftCardCardErrorText = view.findViewById(R.id.giftCardCardErrorText);
            giftCardScanButton = view.findViewById(R.id.giftCardScanButton);
            giftCardNumberInput = view.findViewById(R.id.giftCardNumberInput);
            giftCardPinInput = view.findViewById(R.id.pinInput);
            giftCardApplyButton = view.findViewById(R.id.applyButton);
            giftCardBalanceButton = view.findViewById(R.id.balanceButton);
            taxLabel = view.findViewById(R.id.taxLabel);
            taxIcon = view.findViewById(R.id.imgTaxIcon);
            linearPaymentKlarna = view.findViewById(R.id.linear_payment_klarna);
            linearPaymentCard = view.findViewById(R.id.linear_payment_card);
            rbPaymentTypeKlarna = view.findViewById(R.id.rb_payment_type_klarna);
            rbPaymentTypeCard = view.findViewById(R.id.rb_payment_type_card);
            // The Klarna view is the static one shared with the outer fragment;
            // createPaymentViewSession does nothing until it is assigned.
            klarnaPaymentView = view.findViewById(R.id.klarnaPaymentView);

            // Hardware acceleration for the window and the Klarna payment view
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            klarnaPaymentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            Button scanButton = view.findViewById(R.id.scanButton);
            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scan results come back in onActivityResult with this request code.
                    Intent scanIntent = new Intent(getContext(), CardIOActivity.class);
                    scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
                    scanIntent.putExtra(CardIOActivity.EXTRA_USE_PAYPAL_ACTIONBAR_ICON, false);

                    startActivityForResult(scanIntent, CARD_SCAN_REQUEST_CODE);
                }
            });

            FragmentHelperKt.runSafely(checkoutFragment, () -> {
                setUpCheckoutFragment(checkoutFragment);
                return Unit.INSTANCE;
            }, () -> {
                NavigationManager.getInstance().openShop();
                return Unit.INSTANCE;
            });

            return view;
        }

        /**
         * Binds the billing views onto the outer fragment, builds the pickers, watchers and
         * formatters, the billing address radio groups, email and loyalty fields, the payment
         * choice and gift cards, then loads existing gift cards, saved cards and the summary.
         */
        private void setUpCheckoutFragment(final CheckoutFragment checkoutFragment) {
            //Find PaymentMethod UI views
            checkoutFragment.txt_payment_lbl = (TextView) view.findViewById(R.id.payment_lbl);
            checkoutFragment.img_payment_icon = (ImageView) view.findViewById(R.id.img_icon);

            // Find Billing Address Form UI views
            checkoutFragment.billing_addressForm = view.findViewById(R.id.addressForm);
            checkoutFragment.billing_emailInput = (FormTextField) view.findViewById(R.id.emailInput);

            // Find obreria Id view
            checkoutFragment.obreriaInput = (FormTextField) view.findViewById(R.id.obreriaInput);
            // Find Payment Form UI views
            checkoutFragment.billing_creditCardForm = view.findViewById(R.id.creditCardForm);
            checkoutFragment.billing_errorText = (TextView) view.findViewById(R.id.errorText);
            checkoutFragment.billing_nicknameInput = (FormTextField) view.findViewById(R.id.nicknameInput);
            checkoutFragment.billing_firstNameInput = (FormTextField) view.findViewById(R.id.firstNameInput);
            checkoutFragment.billing_lastNameInput = (FormTextField) view.findViewById(R.id.lastNameInput);
            checkoutFragment.billing_addressInput = (FormTextField) view.findViewById(R.id.addressInput);
            checkoutFragment.billing_addressInput2 = (FormTextField) view.findViewById(R.id.addressInput2);
            checkoutFragment.billing_zipInput = (FormTextField) view.findViewById(R.id.zipInput);
            checkoutFragment.billing_stateInput = (FormDropDownField) view.findViewById(R.id.stateInput);
            checkoutFragment.billing_cityInput = (FormTextField) view.findViewById(R.id.cityInput);
            checkoutFragment.billing_phoneInput = (FormTextField) view.findViewById(R.id.phoneInput);
            // The save box is looked up inside the address form, separate from the card save box.
            checkoutFragment.billing_saveAddressCheckbox = checkoutFragment.billing_addressForm.findViewById(R.id.saveCheckbox);
            // Without ship-to-home items the shipping step is skipped, so the Klarna session that
            // leaving shipping would start is started here.
            if(!hasShipToHomeItems) {
                checkoutFragment.updateKlarnaStatus();
            }
            // Nickname and save box are offered only to signed-in customers with a customer id.
            if(AccountManager.getInstance().isSignedIn() && PreferencesManager.getInstance().contains("SHOP_CUSTOMER_ID")){
                checkoutFragment.billing_nicknameInput.setVisibility(View.VISIBLE);
                checkoutFragment.billing_saveAddressCheckbox.setVisibility(View.VISIBLE);
            }
            checkoutFragment.billing_cardErrorText = (TextView) view.findViewById(R.id.cardErrorText);
            checkoutFragment.billing_card_nameInput = (FormTextField) view.findViewById(R.id.nameInput);
            checkoutFragment.billing_card_numberInput = (FormTextField) view.findViewById(R.id.numberInput);
            checkoutFragment.billing_card_monthInput = (FormDropDownField) view.findViewById(R.id.monthInput);
            checkoutFragment.billing_card_yearInput = (FormDropDownField) view.findViewById(R.id.yearInput);
            checkoutFragment.billing_card_securityInput = (FormTextField) view.findViewById(R.id.securityInput);

            // Build drop down editors
            buildStatePopup(
                    getActivity(),
                    checkoutFragment.billing_stateInput,
                    1,
                    new FormDropDownDialog.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(FormDropDownDialog dialog) {
                            // Index -1 leaves the field empty, matching the shipping picker.
                            billingSelectedState = dialog.getSelection();
                            checkoutFragment.billing_stateInput.setText("");
                            if (billingSelectedState > -1) {
                                checkoutFragment.billing_stateInput.setText(OCAPIUtils.getStateCodes()[billingSelectedState]);
                            }
                        }
                    }
            );

            buildMonthPopup(
                    getActivity(),
                    checkoutFragment.billing_card_monthInput,
                    -1,
                    new FormDropDownDialog.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(FormDropDownDialog dialog) {
                            // Shows months[index], e.g. index 0 shows 1.
                            selectedMonth = dialog.getSelection();
                            checkoutFragment.billing_card_monthInput.setText("");
                            if (selectedMonth > -1) {
                                checkoutFragment.billing_card_monthInput.setText(String.valueOf(months[selectedMonth]));
                            }
                        }
                    }
            );

            buildYearPopup(
                    getActivity(),
                    checkoutFragment.billing_card_yearInput,
                    -1,
                    new FormDropDownDialog.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(FormDropDownDialog dialog) {
                            // Shows years[index], e.g. index 0 shows the current year.
                            selectedYear = dialog.getSelection();
                            checkoutFragment.billing_card_yearInput.setText("");
                            if (selectedYear > -1) {
                                checkoutFragment.billing_card_yearInput.setText(String.valueOf(years[selectedYear]));
                            }
                        }
                    }
            );

            // Build watcher for billing address/payment input fields
            TextWatcher addressChangeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int offset, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int offset, int after) {
                    // Any edit of the billing form makes it the source, so the billing selection
                    // is dropped and the button rechecked.
                    selectedBillingAddress = null;
                    selectedBillingAddressId = null;
                    checkoutFragment.billing_errorText.setVisibility(View.GONE);
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm,checkoutFragment);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

            // add inputFilters to text fields in billing address
            checkoutFragment.billing_firstNameInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_lastNameInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_addressInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_addressInput2.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_zipInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_cityInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_phoneInput.setFilters(checkoutFragment.inputFilters);

            // Attach watcher to billing address input fields
            checkoutFragment.billing_nicknameInput.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_firstNameInput.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_lastNameInput.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_addressInput.addTextChangedListener(checkoutFragment.getAutocompleteListener(addressChangeWatcher, checkoutFragment.billing_addressInput));
            checkoutFragment.billing_addressInput2.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_zipInput.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_cityInput.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_phoneInput.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_stateInput.addTextChangedListener(addressChangeWatcher);


            // Set enter key press listeners for billing address input fields
            checkoutFragment.billing_nicknameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_firstNameInput));
            checkoutFragment.billing_firstNameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_lastNameInput));
            checkoutFragment.billing_lastNameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_addressInput));
            checkoutFragment.billing_addressInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_addressInput2));
            checkoutFragment.billing_addressInput2.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_zipInput));

            checkoutFragment.billing_zipInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_phoneInput));
            checkoutFragment.billing_cityInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_phoneInput));

            // Launch auto-complete on focus
            checkoutFragment.billing_addressInput.postDelayed(() -> {
                // The place-picker focus listener is installed 300 ms later and only if the
                // fragment is still active.
                if (!FragmentHelperKt.isFragmentActive(checkoutFragment)) {
                    return;
                }
                checkoutFragment.billing_addressInput.setOnFocusChangeListener((view, hasFocus) -> {
                    if(hasFocus) {
                        AutoCompleteHelperKt.launchPlaceSelection(checkoutFragment,checkoutFragment.startAutocomplete);
                    }
                });
            }, 300);

            // Configure credit card input filters
            checkoutFragment.billing_card_nameInput.setFilters(new InputFilter[]{new RegexInputFilter("[a-zA-Z\\.\\-' ]+")});

            // Build watcher for payment input fields
            TextWatcher paymentChangeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int offset, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int offset, int after) {
                    // Any edit of the new-card form marks payment as changed, so leaving billing
                    // resends the payment.
                    paymentChange = true;
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm,checkoutFragment);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

            // Attach watcher to payment input fields
            checkoutFragment.billing_card_nameInput.addTextChangedListener(paymentChangeWatcher);
            checkoutFragment.billing_card_numberInput.addTextChangedListener(paymentChangeWatcher);
            checkoutFragment.billing_card_monthInput.addTextChangedListener(paymentChangeWatcher);
            checkoutFragment.billing_card_yearInput.addTextChangedListener(paymentChangeWatcher);
            checkoutFragment.billing_card_securityInput.addTextChangedListener(paymentChangeWatcher);

            // Set enter key press listener on the card name input field
            checkoutFragment.billing_card_nameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_card_numberInput));


            // Keeps a card number grouped in fours: when the text breaks the pattern, the digits
            // (up to TOTAL_DIGITS) are reread and a space placed after each full group. Example
            // with 16 digits: typing a fifth digit after '1234' gives '12345'; index 4 must be a
            // space, so it becomes '1234 5'. The replace re-enters this watcher, which then finds
            // the text correct and stops. One instance serves both the card and gift card fields,
            // so a detected length carries between them.
            TextWatcher cardNumberWatcher = new TextWatcher() {

                // Until a type is detected at most 16 digits are kept, while up to 23 characters
                // pass the length check.
                private int TOTAL_SYMBOLS = 23;
                private int TOTAL_DIGITS = 16;
                // Every fifth character, at indexes 4, 9, 14 and 19, must be the divider.
                private static final int DIVIDER_MODULO = 5;
                private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1;
                private static final char DIVIDER = ' ';

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable newCreditCardNumber) {
                    // Type detection runs when exactly eight digits are present, and the length it
                    // finds changes how many digits later rebuilds keep.
                    if (newCreditCardNumber.toString().replace(" ", "").length() == 8) {
                        checkCardType(newCreditCardNumber.toString().replace(" ", ""));
                    }

                    // Only malformed text is rebuilt, which also lets the replace's own re-entry
                    // finish.
                    if (!isInputCorrect(newCreditCardNumber, TOTAL_SYMBOLS, DIVIDER_MODULO, DIVIDER)) {
                        newCreditCardNumber.replace(0, newCreditCardNumber.length(), buildCorrectString(getDigitArray(newCreditCardNumber, TOTAL_DIGITS), DIVIDER_POSITION, DIVIDER));
                    }
                }

                // Maps the card length to the formatted length: 16 digits to 19 characters, 19 to
                // 23 and 15 to 18, i.e. the digits plus a space between each group of four. Other
                // lengths keep the previous symbol limit.
                private void checkCardType(String newCreditCardNumber) {
                    checkoutFragment.str_type = OCAPIManager.getInstance().getCardType(newCreditCardNumber);
                    checkoutFragment.cred_card_maxLength = OCAPIManager.getInstance().getCardLength(checkoutFragment.str_type);
                    TOTAL_DIGITS = checkoutFragment.cred_card_maxLength;
                    if (checkoutFragment.cred_card_maxLength == 16) {
                        TOTAL_SYMBOLS = 19;
                    } else if (checkoutFragment.cred_card_maxLength == 19) {
                        TOTAL_SYMBOLS = 23;
                    } else if (checkoutFragment.cred_card_maxLength == 15) {
                        TOTAL_SYMBOLS = 18;
                    }
                }

                // Accepts text no longer than totalSymbols with the divider at each index i where
                // i+1 is a multiple of dividerModulo and a digit everywhere else. With modulo 5,
                // '1234 5678' passes, '12345' fails at index 4, and '1234 567a' fails at index 8.
                private boolean isInputCorrect(Editable s, int totalSymbols, int dividerModulo, char divider) {
                    boolean isCorrect = s.length() <= totalSymbols; // check size of entered string
                    for (int i = 0; i < s.length(); i++) { // check that every element is right
                        if (i > 0 && (i + 1) % dividerModulo == 0) {
                            isCorrect &= divider == s.charAt(i);
                        } else {
                            isCorrect &= Character.isDigit(s.charAt(i));
                        }
                    }
                    return isCorrect;
                }

                // Joins the filled digit slots, adding a divider after index i when i+1 is a
                // multiple of dividerPosition, except after the array's last slot. Example: 16
                // slots holding '1234567812345678' give '1234 5678 1234 5678'; pasting '12345678'
                // gives '1234 5678 ', with a space after the full second group.
                private String buildCorrectString(char[] digits, int dividerPosition, char divider) {
                    final StringBuilder formatted = new StringBuilder();

                    for (int i = 0; i < digits.length; i++) {
                        // Empty slots hold char 0 from the zeroed array and are skipped.
                        if (digits[i] != 0) {
                            formatted.append(digits[i]);
                            if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                                formatted.append(divider);
                            }
                        }
                    }

                    return formatted.toString();
                }

                // Copies digits only, up to size, into a zeroed array; with size 16 a seventeenth
                // digit is dropped, which caps the length.
                private char[] getDigitArray(final Editable s, final int size) {
                    char[] digits = new char[size];
                    int index = 0;
                    for (int i = 0; i < s.length() && index < size; i++) {
                        char current = s.charAt(i);
                        if (Character.isDigit(current)) {
                            digits[index] = current;
                            index++;
                        }
                    }
                    return digits;
                }
            };

            //Credit card autoformatting
            checkoutFragment.billing_card_numberInput.addTextChangedListener(cardNumberWatcher);
            // The gift card number shares the same formatter and its state.
            giftCardNumberInput.addTextChangedListener(cardNumberWatcher);

            //Phone number autoformatting
            checkoutFragment.billing_phoneInput.addTextChangedListener(new TextWatcher() {
                // Stops the setText below from re-entering; formatting matches the shipping phone
                // field.
                boolean selfChange;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (selfChange) return;
                    selfChange = true;
                    // '5551234567' becomes '555-123-4567'.
                    String arg = s.toString().replaceAll("-", "");

                    if (arg.length() > 3) {
                        arg = arg.substring(0, 3) + "-" + arg.substring(3);
                    }

                    if (arg.length() > 7) {
                        arg = arg.substring(0, 7) + "-" + arg.substring(7);
                    }

                    checkoutFragment.billing_phoneInput.setText(arg);
                    checkoutFragment.billing_phoneInput.setSelection(arg.length());
                    selfChange = false;
                }
            });

            checkoutFragment.billing_phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if (!hasFocus) {
                        validatePhone(checkoutFragment.billing_phoneInput);
                    }
                }
            });

            checkoutFragment.billing_phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Done clears focus from the billing form, which runs the focus-loss
                        // checks; it does not submit.
                        checkoutFragment.billing_addressForm.clearFocus();
                        return !validatePhone(checkoutFragment.billing_phoneInput);
                    }
                    return false;
                }
            });

            //Zip Code validation and auto-fill
            checkoutFragment.billing_zipInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The billing zip only records the edit; unlike the shipping zip it gets no
                    // dash formatting.
                    zipChange = true;
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            checkoutFragment.billing_zipInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    AppCompatEditText zipField = (AppCompatEditText) view;

                    // Same geocode fill as the shipping zip: exactly five characters fill city and
                    // state, otherwise an edited zip is length-checked.
                    if (!hasFocus && (zipField.getText().toString().length() == 5)) {
                        Address location = OCAPIUtils.getAddressForZipcode(zipField.getText().toString());
                        if (location != null) {
                            checkoutFragment.billing_cityInput.setText(location.getLocality());

                            String stateAbv = OCAPIUtils.getStateAbbreviation(location.getAdminArea());
                            if (stateAbv == null && location.getCountryCode() != null && Arrays.asList(OCAPIUtils.getStateCodes()).contains(location.getCountryCode())) {
                                stateAbv = location.getCountryCode();
                            }
                            if (stateAbv != null) {
                                checkoutFragment.billing_stateInput.setText(stateAbv);
                                billingSelectedState = Arrays.asList(OCAPIUtils.getStateCodes()).indexOf(stateAbv);
                            }
                        }
                    } else if (!hasFocus && zipChange) {
                        validateZip(checkoutFragment.billing_zipInput);
                    }
                }
            });

            checkoutFragment.billing_zipInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        return !validateZip(checkoutFragment.billing_zipInput);
                    }
                    return false;
                }
            });
            // addressList views and setup
            billingGroup = new RadioGroupPlus(getContext());
            // Holds the saved customer addresses plus 'Enter New Address' (300), shown inside
            // otherAddressList.
            savedBillingGroup = new RadioGroupPlus(getContext());

            // 'Use a different address' has id 100; the shipping address radio from
            // updateSelectedAddress has 101.
            final RadioButton rb = ViewFactory.buildRadioButton(getContext(), 100, "Use a different address", null, R.style.RadioButton);
            billingGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                    if (group.getCheckedRadioButtonId() == rb.getId()) {
                        otherAddressList.setVisibility(View.VISIBLE);
                        // Guests, or customers without saved addresses, get the form; otherwise
                        // the saved group's last radio is checked again.
                        if(!AccountManager.getInstance().isSignedIn() || checkoutFragment.customerAddresses.size() == 0) {
                            checkoutFragment.billing_addressForm.setVisibility(View.VISIBLE);
                            selectedBillingAddress = null;
                            selectedBillingAddressId = null;
                        }else{
                            // Checking 300 first makes the final check a change, so the saved
                            // group's listener re-reads the selection.
                            if(savedBillingGroup.getLastRadioId() != null) {
                                savedBillingGroup.check(300);
                                savedBillingGroup.check(savedBillingGroup.getLastRadioId());
                            }
                        }
                    } else {
                        otherAddressList.setVisibility(View.GONE);
                        // Using the shipping address: the radio's tag is the shipment's
                        // OrderAddress.
                        selectedBillingAddress = (OrderAddress) group.findViewById(group.getCheckedRadioButtonId()).getTag();
                        selectedBillingAddressId = selectedBillingAddress.getId();
                    }
                    // Any choice marks billing changed, so leaving billing resends the address.
                    billingAddressChange = true;
                    showEmailField();
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm,checkoutFragment);
                }
            });

            // Runs before the 'different address' radio is added, so the child count below tells
            // whether a shipping address radio exists.
            updateSelectedAddress();

            billingGroup.addView(rb);

            // Only the 'different address' radio means there is no shipping address, so it is
            // checked; otherwise the shipping address (101) is the default.
            if (billingGroup.getChildCount() == 1) {
                billingGroup.check(100);
            } else {
                billingGroup.check(101);
            }

            // Without ship-to-home items the group stays off the page, and the billing address
            // comes from the saved list or the form.
            if (hasShipToHomeItems) {
                addressList.addView(billingGroup, 0);
            } else {
                billingGroup.setVisibility(View.GONE);
            }

            // saved addressList views and setup
            final RadioButton srb = ViewFactory.buildRadioButton(getContext(), 300, "Enter New Address", null, R.style.RadioButton);
            savedBillingGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                    if (group.getCheckedRadioButtonId() == srb.getId()) {
                        checkoutFragment.billing_addressForm.setVisibility(View.VISIBLE);
                        selectedBillingAddress = null;
                        selectedBillingAddressId = null;
                    } else {
                        checkoutFragment.billing_addressForm.setVisibility(View.GONE);
                        // A saved CustomerAddress is converted to an OrderAddress, and its address
                        // id is kept for later updates.
                        selectedBillingAddress = ((CustomerAddress) group.findViewById(group.getCheckedRadioButtonId()).getTag()).toOrderAddress();
                        selectedBillingAddressId = ((CustomerAddress) group.findViewById(group.getCheckedRadioButtonId()).getTag()).getAddressId();
                    }
                    billingAddressChange = true;
                    showEmailField();
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm,checkoutFragment);
                }
            });

            savedBillingGroup.addView(srb);

            // Sets the initial email section visibility before the email watcher is attached.
            showEmailField();
            checkoutFragment.billing_emailInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm,checkoutFragment);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Prefills the email for a signed-in user.
            if (AccountManager.getInstance().getApiUser() != null) {
                checkoutFragment.billing_emailInput.setText(AccountManager.getInstance().getApiUser().getEmail());
            }
            //Email and privacy views and setup
            emailCheckbox.setChecked(true);
            // Email and mail opt-ins start checked, text keeps its layout default; placeOrder
            // sends them as Y/N.
            mailCheckbox.setChecked(true);

            privacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelpCenterContentFragment contentFragment = new HelpCenterContentFragment();
                    contentFragment.contentId = "privacy-policy";

                    NavigationManager.getInstance().slideUp(contentFragment);
                }
            });

            // obreria views and setup

            checkoutFragment.obreriaInput.setText("L");

            // Customers with a loyalty id see the section prefilled with it, and the expander
            // toggles the field.
            if (AccountManager.getInstance().isSignedIn() && AccountManager.getInstance().getShopCustomer() != null) {
                if (AccountManager.getInstance().getShopCustomer().getcLoyaltyId() != null) {
                    obreriaLayout.setVisibility(View.VISIBLE);
                    obreriaExpander.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox checkbox = (CheckBox) v;
                            if (!checkbox.isChecked()) {
                                checkoutFragment.obreriaInput.setVisibility(View.GONE);
                            } else {
                                checkoutFragment.obreriaInput.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    checkoutFragment.obreriaInput.setText(AccountManager.getInstance().getShopCustomer().getcLoyaltyId());
                }
            }

            // Keeps the 'L' prefix: an empty field gets 'L' back with the cursor after it, and
            // text whose first character is not 'L' loses that character, e.g. typing 'X' before
            // 'L12' gives 'XL12', which becomes 'L12'. Each setText re-enters this watcher, which
            // then finds a valid prefix and stops.
            checkoutFragment.obreriaInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        checkoutFragment.obreriaInput.setText("L");
                        checkoutFragment.obreriaInput.setSelection(1);
                    } else if (!String.valueOf(s.charAt(0)).equals("L")) {
                        checkoutFragment.obreriaInput.setText(s.subSequence(1, s.length()).toString());
                        checkoutFragment.obreriaInput.setSelection(s.length() - 1);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Sets the initial payment rows and attaches their tap handlers.
            updateUIEventForPaymentMethod();

            // gift card views and setup

            giftCardNumberInput.setOnEditorActionListener(ViewFactory.getActionListener(giftCardPinInput));

            // The expander shows or hides the gift card entry area.
            giftCardExpander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkbox = (CheckBox) v;
                    if (!checkbox.isChecked()) {
                        giftCardLayout.setVisibility(View.GONE);
                    } else {
                        giftCardLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Apply validates and adds the gift card, then logs the tap.
            giftCardApplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyGiftCard();
                    AnalyticsManager.getInstance().logEvent("checkout_giftcard", "Checkout", "Click to Apply Gift Card", null);
                }
            });

            addGiftCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addGiftCardButton.setVisibility(View.GONE);
                    giftCardForm.setVisibility(View.VISIBLE);
                }
            });

            //Load old data
            updateGiftCards(false);
            // Gift cards load first and set totalMet, which updateCreditCards reads; then saved
            // cards and the summary load.
            updateCreditCards();
            updateSummary();

        }

        /**
         * Billing variant of the summary, with the same zero-tax rule.
         */
        public void updateSummary() {

            ViewFactory.setupSummaryView(getContext(), view, basket);

            TextView shippingLabel = view.findViewById(R.id.shippingLabel);
            shippingLabel.setText(getString(R.string.shipping_handling));

            TextView orderTotal = view.findViewById(R.id.totalLabel);
            orderTotal.setText("Order Total");

            // Tax icon and label
            if (!basket.getTaxTotal().toString().equals("0.00") && !basket.getTaxTotal().toString().equals("0")) {
                taxIcon.setVisibility(View.GONE);
                taxLabel.setText(context.getString(R.string.tax));
            } else {
                // The icon is looked up from the page each time.
                ImageView imgTaxIcon = view.findViewById(R.id.imgTaxIcon);
                imgTaxIcon.setVisibility(View.VISIBLE);
                imgTaxIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!taxContent.isEmpty())
                            popupListener.showPopup();

                    }
                });
            }


        }

        /**
         * Signed-in users who picked an address do not see the email section; otherwise it shows,
         * with contact opt-ins for guests only.
         */
        public void showEmailField() {


            if (AccountManager.getInstance().isSignedIn() && selectedBillingAddress != null) {
                emailLayout.setVisibility(View.GONE);
            } else {
                emailLayout.setVisibility(View.VISIBLE);
                if (!AccountManager.getInstance().isSignedIn())
                    contactLayout.setVisibility(View.VISIBLE);
                else
                    contactLayout.setVisibility(View.GONE);

            }

        }

        /**
         * Rebuilds the applied gift card rows from the basket, sums their amounts and sets
         * totalMet. With cards applied the entry form collapses behind an add button and the
         * expander opens; with none the form shows. reloadKlarnaView re-evaluates Klarna for the
         * new remaining total.
         */
        public void updateGiftCards(boolean reloadKlarnaView) {

            appliedGiftCards.removeAllViews();

            giftCardText.setVisibility(View.VISIBLE);
            giftCardForm.setVisibility(View.VISIBLE);
            addGiftCardButton.setVisibility(View.GONE);


            BigDecimal giftCardTotal = new BigDecimal(0);

            // Applied cards collapse the entry form behind the add button.
            if (basket.getGiftCards().size() > 0) {
                if (!giftCardExpander.isChecked()) {
                    giftCardExpander.performClick();
                }
                giftCardText.setVisibility(View.GONE);
                giftCardForm.setVisibility(View.GONE);
                addGiftCardButton.setVisibility(View.VISIBLE);
                for (OrderPaymentInstrument card : basket.getGiftCards()) {

                    View giftCardLayout = getLayoutInflater().inflate(R.layout.list_item_gift_card_applied, appliedGiftCards, false);


                    ViewFactory.setupGiftCardView(giftCardLayout, card);
                    // Running total of applied gift card amounts.
                    giftCardTotal = giftCardTotal.add(card.getAmount());

                    View deleteButton = giftCardLayout.findViewById(R.id.textViewDelete);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {

                            // Deleting a card removes that payment, reloads the basket and calls
                            // this method again with Klarna reload on.
                            checkoutFragment.showProgress();

                            OCAPIManager.getInstance().deletePayment(card.getPaymentInstrumentId(), new Callback<Basket>() {
                                @Override
                                public void onResponse(Call<Basket> call, Response<Basket> responsePayment) {

                                    // ignore the response if the fragment is no longer active
                                    if (!FragmentHelperKt.isFragmentActive(checkoutFragment)) return;

                                    Basket basket = responsePayment.body();
                                    if (basket != null) {
                                        PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);

                                        checkoutFragment.updateBasket();

                                        // Rebuilds this list and re-evaluates Klarna for the
                                        // larger remaining total.
                                        updateGiftCards(true);

                                        checkoutFragment.updateAllSummaries();
                                    }

                                    checkoutFragment.hideProgress();
                                }

                                @Override
                                public void onFailure(Call<Basket> call, Throwable t) {
                                    checkoutFragment.hideProgress();
                                    Timber.w(t);
                                }
                            });
                        }
                    });

                    appliedGiftCards.addView(giftCardLayout);
                }
            }

            // BigDecimal.equals compares scale as well as value, so 50.0 does not equal 50.00;
            // only an exact match sets totalMet, and an amount above the total does not.
            totalMet = giftCardTotal.equals(basket.getOrderTotal());
            if (totalMet) {
                addGiftCardButton.setVisibility(View.GONE);
            }

            // Reloading is skipped during the first load from setup.
            if (reloadKlarnaView) {
                updateKlarnaPaymentView();
            }
            checkBillingButtonEnabled(checkoutFragment.billing_addressForm, checkoutFragment);
        }

        /**
         * Adds the gift card as a payment. The code is sent without the formatter's spaces and an
         * empty pin is sent as ''. A basket in the response means success: fields clear and the
         * rows, Klarna option and summaries refresh. No basket or a failure shows the gift card
         * error.
         */
        public void applyGiftCard() {
            ToolBar.getInstance().hideKeyboard();
            if (validateGiftCard()) {

                BigDecimal bdOne = new BigDecimal(1);
                // The requested amount is the full order total in the DSOF environment and 1
                // elsewhere.
                BigDecimal paymentAmount = (OCAPIRestClient.isDSOFEnvironment() ? basket.getOrderTotal() : bdOne);


                giftCardCardErrorText.setVisibility(View.GONE);

                checkoutFragment.showProgress();

                BasketPaymentInstrumentRequest basketPaymentInstrumentRequest = new BasketPaymentInstrumentRequest();

                basketPaymentInstrumentRequest.setAmount(paymentAmount);
                basketPaymentInstrumentRequest.setPaymentMethodId("GIFT_CERTIFICATE");
                basketPaymentInstrumentRequest.setGiftCertificateCode(giftCardNumberInput.getTextString().replace(" ", ""));
                // Starts empty and is replaced by the typed pin when one exists.
                basketPaymentInstrumentRequest.setcGiftCertificatePin("");

                if (giftCardPinInput.getTextString().length() > 0) {
                    basketPaymentInstrumentRequest.setcGiftCertificatePin(giftCardPinInput.getTextString());
                }


                OCAPIManager.getInstance().addPayment(basketPaymentInstrumentRequest, new Callback<Basket>() {
                    @Override
                    public void onResponse(Call<Basket> call, Response<Basket> responseAddPayment) {

                        // ignore the response if the fragment is no longer active
                        if (!FragmentHelperKt.isFragmentActive(checkoutFragment)) return;

                        Basket basket = responseAddPayment.body();


                        // A basket in the response means the card was accepted.
                        if (basket != null) {
                            PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);


                            checkoutFragment.updateBasket();

                            updateGiftCards(true);

                            checkoutFragment.updateAllSummaries();

                            // clear input fields
                            giftCardNumberInput.setText("");
                            giftCardPinInput.setText("");


                        } else {
                            showGiftCardError();
                        }

                        checkoutFragment.hideProgress();
                    }

                    @Override
                    public void onFailure(Call<Basket> call, Throwable t) {
                        checkoutFragment.hideProgress();

                        showGiftCardError();

                        Timber.w(t);
                    }
                });
            }
        }

        /**
         * Shows the error with the entered number and pin, and scrolls it into view.
         */
        public void showGiftCardError() {
            giftCardCardErrorText.setTextColor(getResources().getColor(R.color.primaryRed));
            giftCardCardErrorText.setVisibility(View.VISIBLE);
            giftCardCardErrorText.requestFocus();
            giftCardCardErrorText.setText("Your Gift Card (" + giftCardNumberInput.getTextString().replace(" ", "") + ":" + giftCardPinInput.getTextString() + ") has a zero balance or the system may be unavailable at this time.");
            Rect scrollBounds = new Rect(0, 0, giftCardCardErrorText.getWidth(), giftCardCardErrorText.getHeight());
            giftCardCardErrorText.requestRectangleOnScreen(scrollBounds, false);
        }

        /**
         * Both pin and number are required; when both are empty both are highlighted.
         */
        public boolean validateGiftCard() {
            boolean result = false;


            if (giftCardPinInput.getTextString() == null || giftCardPinInput.getTextString().length() == 0) {
                giftCardPinInput.showError();
                giftCardPinInput.enableErrorButton(true);
                result = false;
            } else {
                result = true;
            }

            // An empty number fails even when a pin was entered.
            if (giftCardNumberInput.getTextString() == null || giftCardNumberInput.getTextString().length() == 0) {
                giftCardNumberInput.showError();
                giftCardNumberInput.enableErrorButton(true);
                result = false;
            }


            return result;
        }

        /**
         * Adds the saved addresses to the saved billing group, ids 101 upward in list order, each
         * inserted at the top so they appear in reverse; the group is placed at index 1 of the
         * other-address area. Without a shipping option the address with id 101 is checked; with
         * one, savedAddressText shows. With no saved addresses 'Enter New Address' (300) is
         * checked.
         */
        public void updateAddressList() {

            if (checkoutFragment.customerAddresses != null && checkoutFragment.customerAddresses.size() > 0) {
                RadioButton radioButton;
                int counter = 1;
                for (CustomerAddress customerAddress : checkoutFragment.customerAddresses) {
                    View addressView = getLayoutInflater().inflate(R.layout.radio_button_address, otherAddressList, false);
                    radioButton = addressView.findViewById(R.id.radioButton);
                    radioButton.setId(100 + counter);
                    radioButton.setTag(customerAddress);
                    ViewFactory.displayAddress(addressView, customerAddress);
                    addressView.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
                    // Inserting at index 0 puts the last address on top.
                    savedBillingGroup.addView(addressView, 0);
                    counter++;
                }
                // Index 1 places the group after the area's first child.
                otherAddressList.addView(savedBillingGroup, 1);

                // With a shipping option, the saved list waits until the user picks a different
                // address.
                if (hasShipToHomeItems) {
                    savedAddressText.setVisibility(View.VISIBLE);
                } else {
                    savedBillingGroup.check(101);
                }
            } else {
                // No saved addresses: 'Enter New Address' is checked and the form shows.
                if (savedBillingGroup != null) savedBillingGroup.check(300);
            }

        }

        /**
         * Replaces the 'Use Shipping Address' radio with one for the basket's current ship-to-home
         * address (id 101, tagged with that OrderAddress) at the top of billingGroup.
         */
        public void updateSelectedAddress() {
            if (billingGroup != null) {
                // More than one child means an older shipping radio sits at index 0 ahead of 'Use
                // a different address'.
                if (billingGroup.getChildCount() > 1) billingGroup.removeViewAt(0);

                Shipment shipment = basket.getShipmentById("me");
                if (hasShipToHomeItems && shipment != null && shipment.getShippingAddress() != null) {

                    View addressView = getLayoutInflater().inflate(R.layout.radio_button_address, billingGroup, false);
                    RadioButton shippingButton = addressView.findViewById(R.id.radioButton);
                    shippingButton.setId(101);
                    shippingButton.setTag(shipment.getShippingAddress());
                    ViewFactory.displayAddress(addressView, shipment.getShippingAddress());
                    TextView addressName = addressView.findViewById(R.id.addressNameText);
                    addressName.setVisibility(View.VISIBLE);
                    addressName.setText("Use Shipping Address");

                    addressView.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
                    billingGroup.addView(addressView, 0);

                    // Checking 100 first makes 101 a change even if it was already checked, so the
                    // listener picks up the new tag.
                    billingGroup.check(100);
                    billingGroup.check(101);
                }
            }
        }

        /**
         * When gift cards cover the total every payment choice is hidden and paymentType becomes
         * gift card; otherwise the remaining amount decides whether Klarna is offered.
         */
        public void updateKlarnaPaymentView() {
            if (basket.getOrderTotal().doubleValue() <= OCAPIManager.getGiftCardTotal(basket).doubleValue()) {
                linearPaymentCard.setVisibility(View.GONE);
                linearPaymentKlarna.setVisibility(View.GONE);
                rbPaymentTypeKlarna.setChecked(false);
                rbPaymentTypeCard.setChecked(false);

                klarnaPaymentView.setVisibility(View.GONE);

                creditCardList.setVisibility(View.GONE);
                paymentType = PAYMENT_TYPE_GIFT_CARD;
            } else {
                try {
                    // Remaining amount after gift cards, e.g. a total of 120 with 20 in gift cards
                    // leaves 100.
                    double amountKlarna = basket.getOrderTotal().doubleValue() - OCAPIManager.getGiftCardTotal(basket).doubleValue();
                    updateKlarnaForGiftCard(amountKlarna);

                } catch (Exception exp) {
                    Timber.e(exp);
                }
            }
        }

        /**
         * Rebuilds the card choice. It hides the new-card form and removes any earlier card group
         * (id 10). If gift cards cover the total no card is needed. Signed-in customers get their
         * saved cards as radios plus 'Enter New Card'; guests, missing ids and load failures get
         * the form.
         */
        public void updateCreditCards() {

            checkoutFragment.billing_creditCardForm.setVisibility(View.GONE);
            // Removes the group a previous call added, so only one card group exists.
            if (creditCardList.findViewById(RADIO_ADDRESS_ID) != null) {
                creditCardList.removeViewAt(creditCardList.indexOfChild(creditCardList.findViewById(RADIO_ADDRESS_ID)));
            }


            // Gift cards cover the order: the sufficient-payment text shows and payment is marked
            // changed.
            if (totalMet) {
                paymentChange = true;
                sufficientPaymentText.setVisibility(View.VISIBLE);
            } else {
                sufficientPaymentText.setVisibility(View.GONE);

                if (AccountManager.getInstance().isSignedIn()) {
                    // The card save box is shown only to signed-in customers.
                    checkoutFragment.billing_saveCheckbox = creditCardList.findViewById(R.id.saveCheckbox);
                    checkoutFragment.billing_saveCheckbox.setVisibility(View.VISIBLE);

                    String customerId = AccountManager.getInstance().getShopCustomerId();
                    if (!customerId.equals("")) {

                        OCAPIManager.getInstance().getCustomerCreditCards(customerId, new Callback<CustomerPaymentInstrumentResult>() {
                            @Override
                            public void onResponse(Call<CustomerPaymentInstrumentResult> call, Response<CustomerPaymentInstrumentResult> response) {
                                // Late responses after the fragment has gone are ignored.
                                if (!FragmentHelperKt.isFragmentActive(checkoutFragment)) return;
                                CustomerPaymentInstrumentResult result = response.body();
                                // A group added by another call since the first removal is dropped
                                // too, so one group remains.
                                if (creditCardList.findViewById(RADIO_ADDRESS_ID) != null) {
                                    creditCardList.removeViewAt(creditCardList.indexOfChild(creditCardList.findViewById(RADIO_ADDRESS_ID)));
                                }
                                try {
                                    if (getContext() != null) {
                                        final RadioGroupPlus g = new RadioGroupPlus(getContext());
                                        g.setId(RADIO_ADDRESS_ID);
                                        final RadioButton rb = ViewFactory.buildRadioButton(getContext(), ADDRESS_CARD_RADIO_ID_BASE, "Enter New Card", null, R.style.RadioButton);
                                        g.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                                            public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                                                // 'Enter New Card' shows the form and hides and
                                                // forgets the saved card's code field.
                                                if (group.getCheckedRadioButtonId() == rb.getId()) {
                                                    checkoutFragment.billing_creditCardForm.setVisibility(View.VISIBLE);
                                                    if (checkoutFragment.billing_selectedCardInput != null) {
                                                        checkoutFragment.billing_selectedCardInput.setVisibility(View.GONE);
                                                        checkoutFragment.billing_selectedCardInput = null;
                                                        selectedPayment = null;
                                                    }

                                                } else {
                                                    if (checkoutFragment.billing_selectedCardInput != null) {
                                                        checkoutFragment.billing_selectedCardInput.setVisibility(View.GONE);
                                                    }
                                                    checkoutFragment.billing_creditCardForm.setVisibility(View.GONE);
                                                    // a saved card's security input id is its radio button id shifted from the radio base to the security base
                                                    final FormTextField securityInputField = group.findViewById(group.getCheckedRadioButtonId() + (ADDRESS_CARD_SECURITY_ID_BASE - ADDRESS_CARD_RADIO_ID_BASE));
                                                    // The code field under the checked card is shown and
                                                    // becomes billing_selectedCardInput; radio 102, for
                                                    // example, pairs with field 202.
                                                    securityInputField.setVisibility(View.VISIBLE);
                                                    checkoutFragment.billing_selectedCardInput = securityInputField;

                                                    securityInputField.addTextChangedListener(new TextWatcher() {
                                                        public void afterTextChanged(Editable s) {
                                                        }

                                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                        }

                                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                            paymentChange = true;
                                                            checkBillingButtonEnabled(checkoutFragment.billing_addressForm, checkoutFragment);
                                                        }
                                                    });
                                                    // The checked radio's tag is the saved instrument
                                                    // used for payment.
                                                    selectedPayment = ((CustomerPaymentInstrument) group.findViewById(group.getCheckedRadioButtonId()).getTag());
                                                }
                                                // Any card choice marks payment changed and rechecks
                                                // the button.
                                                paymentChange = true;
                                                checkBillingButtonEnabled(checkoutFragment.billing_addressForm, checkoutFragment);
                                            }
                                        });

                                        if ((result != null) && (result.getData() != null)) {

                                            int cardPos = 1;
                                            for (CustomerPaymentInstrument cc : result.getData()) {
                                                PaymentCard d = cc.getPaymentCard();
                                                // Instruments without card details are skipped, so
                                                // positions count only the cards shown.
                                                if (d != null) {

                                                    View dialogView = getLayoutInflater().inflate(R.layout.radio_button_credit_card, creditCardList, false);
                                                    RadioButton rbCard = dialogView.findViewById(R.id.radioButton);
                                                    ImageView ivCard = dialogView.findViewById(R.id.imageView);
                                                    TextView tvCard = dialogView.findViewById(R.id.textView);
                                                    FormTextField etCard = dialogView.findViewById(R.id.securityInput);
                                                    // The radio id and code field id share the position,
                                                    // which the offset lookup above relies on.
                                                    rbCard.setId(cardPos + ADDRESS_CARD_RADIO_ID_BASE);
                                                    etCard.setId(cardPos + ADDRESS_CARD_SECURITY_ID_BASE);
                                                    rbCard.setTag(cc);

                                                    int creditCardDrawableId = OCAPIUtils.getCreditCardDrawableId(d.getCardType());
                                                    // -1 means no drawable for this card type, and the
                                                    // image is left as it is.
                                                    if (creditCardDrawableId != -1) {
                                                        ivCard.setImageDrawable(ContextCompat.getDrawable(getContext(), creditCardDrawableId));
                                                    }
                                                    // Label of the form '<type> ending in <digits>',
                                                    // with the digits in bold.
                                                    tvCard.setText(Html.fromHtml(d.getCardTypeFullName() + " ending in " + "<b>" + d.getNumberLastDigits() + "</b>"));

                                                    dialogView.setPadding(0, 0, 0, ViewFactory.dpToPx(20));

                                                    g.addView(dialogView);
                                                    cardPos++;
                                                }
                                            }
                                        }

                                        g.addView(rb);

                                        // Only the new-card radio present means no saved cards, so
                                        // it is checked and the form shows; otherwise the first
                                        // saved card (101) is checked. The listener is already
                                        // set, so these checks run it.
                                        if (g.getChildCount() == 1) {
                                            g.check(ADDRESS_CARD_RADIO_ID_BASE);
                                            selectedPayment = null;
                                        } else {
                                            g.check(ADDRESS_CARD_RADIO_ID_BASE + 1);
                                        }

                                        // The card group goes to the top of the card list.
                                        creditCardList.addView(g, 0);


                                    }
                                } catch (Exception e) {
                                    Timber.e(e);
                                }
                            }

                            @Override
                            public void onFailure(Call<CustomerPaymentInstrumentResult> call, Throwable t) {
                                // A failed load falls back to the new-card form.
                                checkoutFragment.billing_creditCardForm.setVisibility(View.VISIBLE);
                                paymentChange = true;
                                Timber.w(t);
                            }
                        });
                    } else {
                        // No customer id: the new-card form is used.
                        checkoutFragment.billing_creditCardForm.setVisibility(View.VISIBLE);
                        paymentChange = true;
                    }
                } else {
                    checkoutFragment.billing_creditCardForm.setVisibility(View.VISIBLE);
                    paymentChange = true;
                }
            }
        }

        // The Klarna option is shown when Klarna is enabled and the order total lies within the Klarna limits
        private void updateUIEventForPaymentMethod() {
            updateRadioIfKlarnaNotAvailable();
            // The radios react on touch rather than on check change; returning false lets the
            // radio handle the touch as well.
            rbPaymentTypeKlarna.setOnTouchListener((view, motionEvent) -> {
                updatePaymentUI(true);
                return false;
            });

            rbPaymentTypeCard.setOnTouchListener((view, motionEvent) -> {
                updatePaymentUI(false);
                return false;
            });

            // Tapping anywhere on a row chooses it.
            linearPaymentCard.setOnClickListener(view -> updatePaymentUI(false));
            linearPaymentKlarna.setOnClickListener(view -> updatePaymentUI(true));
        }

        /**
         * Applies a payment choice and marks payment changed. Klarna is taken only when asked for
         * and the remaining total lies strictly between the limits; otherwise card is chosen.
         * Choosing Klarna hides the card list and loads the view unless it has already loaded or
         * failed, disabling continue until onLoaded.
         */
        private void updatePaymentUI(boolean isKlarna) {
            checkoutFragment.isPaymentMethodSelected = true;
            checkoutFragment.showErrorSelectPayment(false);
            try {
                double total = (basket.getOrderTotal().doubleValue() - OCAPIManager.getGiftCardTotal(basket).doubleValue());
                // Strict limits: with a minimum of 10 and a maximum of 1000, a remaining 1000 is
                // not eligible and falls back to card.
                boolean isKlarnaAvailable = isKlarna && (total < checkoutFragment.klarnaMaxAmount) && (total > checkoutFragment.klarnaMinAmount);
                if (isKlarnaAvailable) {
                    rbPaymentTypeKlarna.setChecked(true);
                    rbPaymentTypeCard.setChecked(false);
                    klarnaPaymentView.setVisibility(View.VISIBLE);
                    linearPaymentCard.setVisibility(View.VISIBLE);
                    creditCardList.setVisibility(View.GONE);
                    paymentType = PAYMENT_TYPE_KLARNA; //Klarna
                    checkoutFragment.continueButton.setEnabled(true);
                    paymentChange=true;

                    // Loads only when the view is neither loaded nor failed, so repeated taps do
                    // not reload it.
                    if(!klarnaViewStatus.equalsIgnoreCase(this.getString(R.string.status_error)) &&
                            !klarnaViewStatus.equalsIgnoreCase(this.getString(R.string.status_loaded))) {
                        checkoutFragment.showProgress();
                        checkoutFragment.continueButton.setEnabled(false);
                        klarnaPaymentView.load(OCAPIManager.getDataPayloadInString(basket));
                    }
                } else {
                    // Card chosen: both rows stay visible, the card list shows and the Klarna view
                    // hides.
                    linearPaymentCard.setVisibility(View.VISIBLE);
                    linearPaymentKlarna.setVisibility(View.VISIBLE);
                    rbPaymentTypeKlarna.setChecked(false);
                    rbPaymentTypeCard.setChecked(true);
                    klarnaPaymentView.setVisibility(View.GONE);
                    creditCardList.setVisibility(View.VISIBLE);
                    paymentType = PAYMENT_TYPE_CARD; // CC
                    paymentChange=true;

                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        /**
         * Reads the Klarna preference live and applies the same strict limits. When Klarna is
         * unavailable the choice rows and view hide and card becomes the type.
         */
        private void updateRadioIfKlarnaNotAvailable() {
            try {
                boolean isKlarnaEnabled = PreferencesManager.getInstance().isKlarnaEnabled();
                double total = (basket.getOrderTotal().doubleValue() - OCAPIManager.getGiftCardTotal(basket).doubleValue());
                boolean isKlarnaAvailable = isKlarnaEnabled && (total < checkoutFragment.klarnaMaxAmount) && (total > checkoutFragment.klarnaMinAmount);
                if (!isKlarnaAvailable) {
                    linearPaymentKlarna.setVisibility(View.GONE);
                    linearPaymentCard.setVisibility(View.GONE);
                    klarnaPaymentView.setVisibility(View.GONE);
                    rbPaymentTypeKlarna.setChecked(false);
                    rbPaymentTypeCard.setChecked(false);
                    creditCardList.setVisibility(View.VISIBLE);
                    paymentType = PAYMENT_TYPE_CARD; // CC
                } else {
                    // Available: both rows show unchecked and the card list hides, so the user
                    // must pick; paymentType is left unchanged.
                    linearPaymentKlarna.setVisibility(View.VISIBLE);
                    linearPaymentCard.setVisibility(View.VISIBLE);
                    klarnaPaymentView.setVisibility(View.VISIBLE);
                    rbPaymentTypeKlarna.setChecked(false);
                    rbPaymentTypeCard.setChecked(false);
                    creditCardList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        /**
         * Falls back to card: hides the Klarna choice and view and shows the card list.
         */
        void hideKlarnaPaymentView() {
            try {
                linearPaymentCard.setVisibility(View.GONE);
                linearPaymentKlarna.setVisibility(View.GONE);
                rbPaymentTypeKlarna.setChecked(false);
                rbPaymentTypeCard.setChecked(false);
                klarnaPaymentView.setVisibility(View.GONE);
                creditCardList.setVisibility(View.VISIBLE);
                paymentType = PAYMENT_TYPE_CARD;
            }catch(Exception e){
                Timber.e(e);
            }
        }

        /**
         * After a gift card change within the limits, both rows show unchecked, paymentType
         * becomes Klarna and the view starts loading while hidden; outside the limits card is
         * used.
         */
        private void updateKlarnaForGiftCard(double grandTotal) {
            boolean isKlarnaEnabled = PreferencesManager.getInstance().isKlarnaEnabled();
            if (isKlarnaEnabled && (grandTotal < checkoutFragment.klarnaMaxAmount) && (grandTotal > checkoutFragment.klarnaMinAmount)) {
                linearPaymentKlarna.setVisibility(View.VISIBLE);
                linearPaymentCard.setVisibility(View.VISIBLE);
                klarnaPaymentView.setVisibility(View.GONE);
                rbPaymentTypeKlarna.setChecked(false);
                rbPaymentTypeCard.setChecked(false);
                creditCardList.setVisibility(View.GONE);
                paymentType = PAYMENT_TYPE_KLARNA;
                klarnaPaymentView.load(OCAPIManager.getDataPayloadInString(basket));
            } else {
                hideKlarnaPaymentView();
            }
        }

        /**
         * Fills the card form from a scan. The number goes through the formatting watcher, and
         * expiry values are written only when the scan found them (above zero). Month and year are
         * set as text without changing the pickers' selection.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == CARD_SCAN_REQUEST_CODE) {
                // Scan data is read only when the result extra is present.
                if ((data != null) && data.hasExtra("io.card.payment.scanResult")) {
                    CreditCard result = data.getParcelableExtra("io.card.payment.scanResult");
                    checkoutFragment.billing_card_nameInput.setText(result.cardholderName);
                    checkoutFragment.billing_card_numberInput.setText(result.cardNumber);
                    if (result.expiryMonth > 0) checkoutFragment.billing_card_monthInput.setText(String.valueOf(result.expiryMonth));
                    if (result.expiryYear > 0) checkoutFragment.billing_card_yearInput.setText(String.valueOf(result.expiryYear));
                }
            }
        }

    }

    /**
     * Shipment row in the review list, showing its title and address.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        private TextView titleText;
        private TextView editButton;
        Activity activity;
        private TextView addressNameText;
        private TextView customerNameText;
        private TextView addressText;
        private TextView addressText2;
        private TextView cityStateZipText;
        private TextView phoneText;
        CheckoutFragment checkoutFragment;

        public AddressViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.titleText);
            editButton = view.findViewById(R.id.editButton);
            addressNameText = view.findViewById(R.id.addressNameText);
            customerNameText = view.findViewById(R.id.customerNameText);
            addressText = view.findViewById(R.id.addressText);
            addressText2 = view.findViewById(R.id.addressText2);
            cityStateZipText = view.findViewById(R.id.cityStateZipText);
            phoneText = view.findViewById(R.id.phoneText);
        }

        public void bindData(final Shipment shipment) {
            // A store pickup shipment (cFromStoreId set and neither 'me' nor empty) is titled as a
            // store location with no edit.
            if ((shipment.getcFromStoreId() != null) && (!shipment.getcFromStoreId().equals("me")) && (!shipment.getcFromStoreId().equals(""))) {
                titleText.setText("Pick Up In Store Location");
                editButton.setVisibility(View.GONE);
            } else {
                // Inside checkout, edit returns to the shipping tab; elsewhere no edit is offered.
                if (checkoutFragment != null) {
                    titleText.setText("Shipping Address");
                    editButton.setVisibility(View.VISIBLE);
                    editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tabs.selectTabAt(0);
                        }
                    });
                } else {
                    editButton.setVisibility(View.GONE);
                }
            }
            OrderAddress shippingAddress = shipment.getShippingAddress();
            if (shippingAddress != null) {
                // The address title shows only when non-empty, and the second line only when
                // present.
                if ((shippingAddress.getTitle() != null) && (shippingAddress.getTitle().length() > 0)) {
                    addressNameText.setText(shippingAddress.getTitle());
                } else {
                    addressNameText.setVisibility(View.GONE);
                }
                customerNameText.setText(shippingAddress.getFullName());
                addressText.setText(shippingAddress.getAddress1());
                if ((shippingAddress.getAddress2() != null) && (shippingAddress.getAddress2().length() > 0)) {
                    addressText2.setVisibility(View.VISIBLE);
                    addressText2.setText(shippingAddress.getAddress2());
                } else {
                    addressText2.setVisibility(View.GONE);
                    addressText2.setText("");
                }
                // City, state and zip are joined as 'City, ST 12345'.
                cityStateZipText.setText(shippingAddress.getCity() + ", " + shippingAddress.getStateCode() + " " + shippingAddress.getPostalCode());
                phoneText.setText("Phone: " + shippingAddress.getPhone());
            }
        }
    }

}
