package com.obreria.android;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.obreria.android.custom.CustomTabLayout;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.CustomerInfo;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.ShippingMethod;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.StringUtils;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CheckoutFragment extends BaseFragment implements TaxInfoPopupListener {

    private static CustomTabLayout tabs;

    private static CustomerAddress selectedAddress;
    private static String selectedAddressId;
    public static Basket basket;
    private static ShippingMethod selectedShipping;
    private static OrderAddress selectedBillingAddress;
    private static String selectedBillingAddressId;
    private static boolean shippingChange = false, billingAddressChange = false, paymentChange = false;
    private static boolean shownFedExShippingAddress = false;
    private static boolean shownFedExBillingAddress = false;
    private static boolean selectedFedExShippingAddress = false;
    private static boolean selectedFedExBillingAddress = false;
    private static String submittedShippingZip;
    private static String submittedBillingZip;
    ShippingViewHolder shippingViewHolderInstance;
    BillingViewHolder billingViewHolderInstance;
    OrderViewHolder orderViewHolderInstance;

    private View shipping_addressForm;
    private FormTextField shipping_nicknameInput;
    private TextView shipping_errorText;
    private FormTextField shipping_firstNameInput;
    private FormTextField shipping_lastNameInput;
    private FormTextField shipping_addressInput;
    private FormTextField shipping_addressInput2;
    private FormTextField shipping_cityInput;
    private FormDropDownField shipping_stateInput;
    private FormTextField shipping_zipInput;
    private FormTextField shipping_phoneInput;
    private CheckBox shipping_saveCheckbox;
    private TextView totalText;
    private View billing_addressForm;
    private FormTextField billing_nicknameInput;
    private TextView billing_errorText;
    private FormTextField billing_emailInput;
    private FormTextField billing_firstNameInput;
    private FormTextField billing_lastNameInput;
    private FormTextField billing_addressInput;
    private FormTextField billing_addressInput2;
    private FormTextField billing_cityInput;
    private FormDropDownField billing_stateInput;
    private FormTextField billing_zipInput;
    private FormTextField billing_phoneInput;
    private CheckBox billing_saveAddressCheckbox;
    private TextView checkoutLayoutTotalText;
    CheckoutFragment instance = this;

    /**
     * Builds the ship-to address from the selected saved address or, when none is selected, from
     * the form. It returns null after hiding progress if the address fails validation, and it
     * shows the error popup only for saved addresses.
     */
    private OrderAddress getShippingAddress(boolean validateSavedAddress) {
        OrderAddress shipToAddress = new OrderAddress();
        // Optional fields default to empty strings, so the request always carries them even when
        // the source leaves them unset.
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
        // The default bypass is the inverse of validateSavedAddress, and a saved address's own
        // non-null bypass flag replaces it below.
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
            if (validateForm(shipping_addressForm)) {
                shipToAddress.setFirstName(OCAPIUtils.replaceCharactersWithNothing(shipping_firstNameInput.getTextString()));
                shipToAddress.setLastName(OCAPIUtils.replaceCharactersWithNothing(shipping_lastNameInput.getTextString()));
                shipToAddress.setAddress1(OCAPIUtils.replaceCharactersWithNothing(shipping_addressInput.getTextString()));
                shipToAddress.setAddress2(OCAPIUtils.replaceCharactersWithNothing(shipping_addressInput2.getTextString()));
                shipToAddress.setCity(OCAPIUtils.replaceCharactersWithNothing(shipping_cityInput.getTextString()));
                shipToAddress.setPostalCode(OCAPIUtils.replaceCharactersWithNothing(shipping_zipInput.getTextString()));
                shipToAddress.setStateCode(shipping_stateInput.getTextString());
                shipToAddress.setPhone(shipping_phoneInput.getTextString());
                // Addresses typed into the form are always sent with the country code "US".
                shipToAddress.setCountryCode("US");
                return shipToAddress;
            } else {
                hideProgress();
            }
        }

        return null;
    }

    /**
     * Sends the shipping address to the basket. On success it may save the address to the account,
     * refreshes the summaries, resubmits the chosen shipping method and moves to the second tab.
     */
    private void updateBasketShippingAddress(String classification) {
        OrderAddress shipToAddress = getShippingAddress(true);

        // Only a saved address with no explicit bypass flag reaches this step. An address with a
        // classification skips validation, and one without is validated.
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

                            if (selectedAddress == null && shipping_saveCheckbox.isChecked()) {
                                CustomerAddress newAddress = new CustomerAddress();
                                // The timestamp ID is overwritten by the nickname on the next
                                // line, so the nickname is the ID that gets saved.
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

                            // A FedEx suggestion was shown for this address, so the selected saved
                            // address is written back to the account, which needs a signed-in
                            // customer and a non-null selectedAddress.
                            if (shownFedExShippingAddress) {
                                CustomerAddress customerAddress = selectedAddress.copy();
                                // The bypass flag is cleared on the copy so the flag sent for the
                                // basket is not stored on the saved account address.
                                customerAddress.setcBypassValidation(null);
                                // An existing saved address is overwritten when the user picked
                                // the suggested address or the ZIP now differs from the one
                                // submitted; otherwise a copy is added as a new address only if
                                // the save box is ticked.
                                if ((selectedFedExShippingAddress || !submittedShippingZip.equals(customerAddress.getPostalCode())) && selectedAddressId != null) {
                                    OCAPIManager.getInstance().saveCustomerAddress(AccountManager.getInstance().getShopCustomerId(), selectedAddressId, customerAddress, newAddressCallback);
                                } else if (shipping_saveCheckbox.isChecked()) {
                                    customerAddress.setAddressId(shipping_nicknameInput.getTextString());
                                    OCAPIManager.getInstance().addCustomerAddress(customerId, customerAddress, newAddressCallback);
                                }
                            }
                        }
                        // This is reset whether or not a customer is signed in, so a later submit
                        // does not reuse a stale FedEx state.
                        shownFedExShippingAddress = false;

                        shipping_errorText.setVisibility(View.GONE);
                        billingViewHolderInstance.updateSelectedAddress();
                        updateAllSummaries();

                        // The shipping method is sent again after the address changes. A null
                        // priceText means no price label is updated.
                        updateBasketShippingMethod(null);

                        // The shipping tab is index 0, so this moves the user to the billing tab.
                        tabs.selectTabAt(1);
                    } else {
                        // A null body is handed to checkFedEx with type 0 for shipping, so a
                        // rejected address can go through the FedEx address flow.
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
     * Does nothing when no shipping method is selected. It checks the shipping button's state
     * whether the call succeeds or fails.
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
                            // Standard shipping shows the basket's shipping total, and other
                            // methods show their listed price.
                            String shippingTotal = selectedShipping.isStandardShipping() ? basket.getShippingTotal().toString() : selectedShipping.getPrice().toString();
                            // Both "0.00" and "$0.00" are checked because the amount may or may
                            // not already include the dollar sign. Either one is shown as FREE.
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
     * Assumes the static basket was refreshed beforehand, as updateBasket() does in the callback
     * above.
     */
    private void updateShippingCosts() {
        OCAPIUtils.check$SymbolAvailable(totalText, basket.getOrderTotalMinusGiftCards().toString(), "", "");
        updateAllSummaries();
    }

    /**
     * Needs all three view holders and the static basket to be non-null, since nothing here checks
     * for null.
     */
    private void updateAllSummaries() {
        shippingViewHolderInstance.updateSummary();
        billingViewHolderInstance.updateSummary();
        orderViewHolderInstance.updateSummary();
        OCAPIUtils.check$SymbolAvailable(checkoutLayoutTotalText, basket.getOrderTotalMinusGiftCards().toString(), "", "");
    }

    /**
     * Sends the billing address to the basket. skipCheckingFedEx forces validation to be bypassed
     * for a saved address; otherwise that address's own bypass flag replaces the default, as in
     * shipping.
     */
    private void updateBasketBillingAddress(boolean skipCheckingFedEx, boolean validateSavedAddress, String classification) {
        boolean proceed = true;
        OrderAddress billAddress = new OrderAddress();
        billAddress.setcBypassValidation(!validateSavedAddress);
        // Unlike shipping, billing addresses sent to the basket never carry a classification.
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

            // When validation fails, proceed stays false so no request is sent and progress is
            // already hidden.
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
                                        // The timestamp ID is overwritten by the nickname on the
                                        // next line, so the nickname is the ID that gets saved.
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

                                    // This mirrors the shipping write-back and relies on
                                    // selectedBillingAddress being non-null once a FedEx
                                    // suggestion has been shown.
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
                                // This is reset on every successful billing update, even for
                                // guests.
                                shownFedExBillingAddress = false;

                                updateBasket();
                                billing_errorText.setVisibility(View.GONE);
                                orderViewHolderInstance.updateBillingAddress();
                                billingAddressChange = false;

                                // This moves the user to the order tab, index 2.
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

                        // When the email field is hidden, the basket from the address call is
                        // stored and the success path runs at once. Otherwise the email is
                        // attached first, through patchBasket for a signed-in user or
                        // addCustomerToBasket for a guest, and the success path runs from that
                        // call's callback.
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

                        // While a payment change is pending, the progress indicator stays up so
                        // the next step can take it down.
                        if (!paymentChange) {
                            hideProgress();
                        }
                    } else {
                        // An unsuccessful or empty response is handed to checkFedEx with type 1
                        // for billing, mirroring the shipping flow's type 0.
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

}
