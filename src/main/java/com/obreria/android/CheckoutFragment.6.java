package com.obreria.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.obreria.android.custom.CustomTabLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.ShippingMethodResult;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import java.util.HashMap;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CheckoutFragment extends BaseFragment implements TaxInfoPopupListener {
    /**
     * These static fields are shared by all instances and kept between checkouts, so they must be
     * reset when a new checkout begins.
     */
    public static int paymentType = 0;
    private static boolean addressChange = false;
    private static boolean totalMet = false;
    ShippingViewHolder shippingViewHolderInstance;
    BillingViewHolder billingViewHolderInstance;
    OrderViewHolder orderViewHolderInstance;
    private FormTextField shipping_addressInput;
    private FormTextField shipping_addressInput2;
    private FormTextField shipping_cityInput;
    private FormDropDownField shipping_stateInput;
    private FormTextField shipping_zipInput;
    private FormTextField billing_addressInput;
    private FormTextField billing_addressInput2;
    private FormTextField billing_cityInput;
    private FormDropDownField billing_stateInput;
    private FormTextField billing_zipInput;
    private FormTextField billing_card_securityInput;
    private FormDropDownField billing_card_yearInput;
    private FormDropDownField billing_card_monthInput;
    private FormTextField billing_card_numberInput;
    private FormTextField billing_card_nameInput;
    private FormTextField billing_selectedCardInput;
    private FormTextField billing_emailInput;
    private static Integer[] years;
    private FancyButton continueButton;
    private static CustomerAddress selectedAddress;
    private static String selectedAddressId;
    private static CustomerPaymentInstrument selectedPayment;
    private static OrderAddress selectedBillingAddress;

    private static CustomTabLayout tabs;
    private final boolean isKlarnaEnabled;

    private static void buildYearPopup(final Activity activity, final FormDropDownField dropDownField, final int selection, final FormDropDownDialog.OnOptionSelectedListener listener) {
        // The dialog is built on each click, so it uses the years array as it is at that moment;
        // years must be filled in before the first click.
        dropDownField.setOnClickListener(view -> {
            dropDownField.requestFocus();
            ((MainActivity) activity).hideKeyboard(view);
            FragmentTransaction fragmentTransaction = ((MainActivity) activity).getSupportFragmentManager().beginTransaction();
            FormDropDownDialog dialog = new FormDropDownDialog();
            dialog.setTitle("Year");
            dialog.setOptions(years);
            // selection is captured when the listener is attached, so later picks do not change
            // the highlighted row unless this is called again.
            dialog.setSelection(selection);
            dialog.setOnOptionSelectedListener(listener);
            dialog.show(fragmentTransaction, "FormDropDownDialog");
        });
    }

    private static boolean validateForm(View container) {
        return validateForm(container, true);
    }

    /**
     * Every field is checked, not just the first that fails, so with highlight on all bad fields
     * are marked at once. With highlight off, fields that pass still have their error button
     * cleared.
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

        // The phone must have at least 12 characters. A formatted number such as "614-555-0100" is
        // exactly 12.
        if (phoneInput.getTextString() != null && phoneInput.getTextString().length() >= 12) {
            phoneInput.enableErrorButton(false);
        } else {
            verified = false;
            if (highlight) {
                phoneInput.showError();
                phoneInput.enableErrorButton(true);
            }
        }

        // At least 5 characters, so a 5-digit zip and a longer zip+4 both pass.
        if (zipInput.getTextString() != null && zipInput.getTextString().length() >= 5) {
            zipInput.enableErrorButton(false);
        } else {
            verified = false;
            if (highlight) {
                zipInput.showError();
                zipInput.enableErrorButton(true);
            }
        }

        // The state needs at least 2 characters, enough for a two-letter code.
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
            nicknameInput.enableErrorButton(false);
        }
        return verified;
    }

    private static boolean validatePhone(FormTextField phoneInput) {
        // This uses the same 12-character rule as validateForm but shows the error without moving
        // focus.
        if (phoneInput.getText().length() < 12) {
            phoneInput.showErrorWithoutFocus();
            return false;
        }
        return true;
    }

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

    private static boolean validateEmail(CheckoutFragment checkoutFragment, boolean highlight) {
        // An empty address fails before the pattern is tried; any other text must match Android's
        // email pattern.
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
     * The empty pass branches leave any error still shown on a field that has since been filled
     * in; only the failing branches change the view.
     */
    private static boolean validateCreditCardForm(CheckoutFragment checkoutFragment, boolean highlight) {
        boolean verified = true;

        // The security code needs at least 3 characters. The other card fields only need to be
        // non-empty, with no check of format or expiry.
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

    private static void addShippingAddress(final CheckoutFragment checkoutFragment, final OrderAddress address) {
        checkoutFragment.showProgress();
        OCAPIManager.getInstance().addShippingAddress("me", address, new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The returned basket replaces the stored one before updateBasket runs, so the
                    // update reads the server's latest state.
                    PreferencesManager.getInstance().putObject("OCAPI_BASKET", response.body());

                    checkoutFragment.updateBasket();

                    // The static selection is set only after the server has accepted the address,
                    // so a failed call keeps the previous address and id.
                    selectedAddress = address.toCustomerAddress();
                    selectedAddressId = selectedAddress.getAddressId();
                    // The flag is static, so it outlives this fragment instance until something
                    // else resets it.
                    addressChange = true;
                    // Shipping methods depend on the basket's address, so they are fetched only
                    // after the new basket has been stored.
                    updateAvailableShippingMethods(checkoutFragment);
                } else {
                    Timber.e("addShippingAddress error: %s", NetworkUtilitiesKt.getErrorString(response));
                    checkoutFragment.hideProgress();
                }
                // This runs on success and on an error response, so the button is enabled again
                // even when the address was rejected.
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

    private static void updateAvailableShippingMethods(final CheckoutFragment checkoutFragment) {
        checkoutFragment.showProgress();
        OCAPIManager.getInstance().getShippingMethodsForShipment("me", new Callback<ShippingMethodResult>() {
            @Override
            public void onResponse(Call<ShippingMethodResult> call, Response<ShippingMethodResult> response) {
                // An error response usually has a null body, so it falls into the logging branch
                // and the list of methods is left unchanged.
                ShippingMethodResult result = response.body();
                if (result != null && result.getApplicableShippingMethods() != null) {
                    // This needs shippingViewHolderInstance to be set; if the response arrives
                    // before setCheckoutFragment has run, it throws here.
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

    private static void checkShippingButtonEnabled(CheckoutFragment checkoutFragment) {
        // This always enables the button, so callers get no validation from it.
        checkoutFragment.continueButton.setEnabled(true);
    }

    public static void isExistingEmailID(String emailID) {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("email", emailID);
        ObreriaRestClient.getService().isLoginAvailable(headerMap).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only a successful response with a body changes the shared flag; a failure or
                    // an empty body leaves the last value in place.
                    PreferencesManager.isExitingEmailID = response.body();
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                Timber.w(t);
            }
        });
    }

    private static void checkBillingButtonEnabled(View view, CheckoutFragment checkoutFragment) {
        if (checkoutFragment.continueButton != null) {
            // This only runs while tab 1 is selected; on any other tab the button is left as it
            // is.
            if (tabs.getSelectedTabPosition() == 1) {
                try {
                    if (paymentType == 1) {
                        // Paying with payment type 1 needs no card check, so only a billing
                        // address (a saved one or a valid form) leads on to the silent email
                        // check.
                        if (selectedBillingAddress != null || validateForm(view, false)) {
                            validateEmail(checkoutFragment, false);
                        }
                    } else {
                        // A saved card counts only when the selected-card field is absent or holds
                        // at least 3 characters; otherwise a complete card form or totalMet lets
                        // the check go on.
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
                // The button is enabled here whatever the checks above return, and also after an
                // exception, since their results are never read.
                checkoutFragment.continueButton.setEnabled(true);
            }
        }
    }

    void setShippingViewHolderInstance(ShippingViewHolder shippingViewHolderInstance) {
        this.shippingViewHolderInstance = shippingViewHolderInstance;
    }

    void setBillingViewHolderInstance(BillingViewHolder billingViewHolderInstance) {
        this.billingViewHolderInstance = billingViewHolderInstance;
    }

    public void setOrderViewHolderInstance(OrderViewHolder orderViewHolderInstance) {
        this.orderViewHolderInstance = orderViewHolderInstance;
    }

    static void trackCheckoutEvent(AnalyticsManager.CommerceEventType commerceEventType, Order order, int orderCount) {
        AnalyticsManager.getInstance().trackCommerceCartEvent(commerceEventType, order, orderCount);
    }

    public void updateKlarnaStatus() {
        // When Klarna is off, the view is hidden only if the billing holder exists. When it is on,
        // a payment session is created every time this is called.
        if (!PreferencesManager.getInstance().isKlarnaEnabled()) {
            if (billingViewHolderInstance != null)
                billingViewHolderInstance.hideKlarnaPaymentView();
        } else {
            createPaymentViewSession();
        }
    }

    private void updateAddressOnScreen(CustomerAddress address) {
        // Tab 0 is the shipping form and any other tab is the billing form. The second address
        // line is always cleared, because CustomerAddress supplies only address1 here.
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

        private boolean zipChange = false;
        View view;

        /**
         * This links the holder both ways so the parent can push shipping method updates back into
         * it.
         */
        public void setCheckoutFragment(CheckoutFragment Fragment) {
            this.checkoutFragment = Fragment;
            checkoutFragment.setShippingViewHolderInstance(this);
        }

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

            // Setup runs through runSafely; if it cannot run, the user is sent to the shop
            // instead, and the view is returned in either case.
            FragmentHelperKt.runSafely(checkoutFragment, () -> {
                setUpCheckoutFragment(checkoutFragment);
                return Unit.INSTANCE;
            }, () -> {
                NavigationManager.getInstance().openShop();
                return Unit.INSTANCE;
            });
            return view;
        }

    }

}
