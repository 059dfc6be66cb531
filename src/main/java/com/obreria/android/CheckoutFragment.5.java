package com.obreria.android;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.obreria.android.custom.CustomTabLayout;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.BasketPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentCardRequest;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.Fault;
import com.obreria.android.rest.models.OCAPI.FedexResponse;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.OrderPaymentCardRequest;
import com.obreria.android.rest.models.OCAPI.OrderPaymentInstrument;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CheckoutFragment extends BaseFragment implements TaxInfoPopupListener {
    /**
     * These fields are static, so checkout state survives across fragment instances until it is
     * reset explicitly.
     */
    private static boolean paymentChange = false;
    private static KlarnaPaymentView klarnaPaymentView;
    private static String klarnaViewStatus = "";
    private static final Integer[] months = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private static boolean totalMet = false, shownFedExShippingAddress = false,
            shownFedExBillingAddress = false, selectedFedExShippingAddress = false,
            selectedFedExBillingAddress = false;
    private static String submittedShippingZip, submittedBillingZip;
    public static Basket basket;
    public static int paymentType;

    /**
     * -1 means no state has been chosen in the picker yet.
     */
    private static int shippingSelectedState = -1, billingSelectedState = -1;
    private static CustomerAddress selectedAddress;


    private static OrderAddress selectedBillingAddress;
    private static CustomerPaymentInstrument selectedPayment;
    private static CustomTabLayout tabs;
    OrderViewHolder orderViewHolderInstance;
    private NestedScrollView scrollView;
    private FormTextField shipping_zipInput;
    public boolean isPaymentErrorScreenShown = false;
    PaymentErrorScreen paymentErrorScreenfragment;
    private CheckBox billing_saveCheckbox;
    private FormTextField billing_card_nameInput, billing_card_numberInput, billing_card_securityInput;
    private FormDropDownField billing_card_monthInput, billing_card_yearInput;
    private TextView shipping_errorText, billing_errorText, billing_cardErrorText;
    CheckoutFragment instance = this;
    private FormTextField billing_zipInput;
    private Boolean paymentPass = true;
    private FormTextField billing_selectedCardInput;

    /**
     * Handles a basket address update the server rejected. It reads the FedEx validation result
     * from the error body and either offers the suggested address or accepts the entered one with
     * its classification. type 0 means the shipping address; any other value means billing. Any
     * parse failure or null along the way is caught, which leaves success false and shows an error
     * instead.
     */
    private void checkFedEx(final Response<Basket> response, final OrderAddress address, final int type)
    {
        boolean success=false;
        try {
            String errorString = NetworkUtilitiesKt.getErrorString(response);
            Gson gson = new Gson();
            Fault f = gson.fromJson(errorString, Fault.class);
            // The status details inside the fault arguments are themselves a JSON string, so they
            // are parsed a second time into a FedexResponse.
            FedexResponse fedexResponse = gson.fromJson(f.getFault().getArguments().getStatusDetails(), FedexResponse.class);
            final FedexResponse.ActualFedexResponse fedexObj = fedexResponse.getFedexResponse();

            Timber.d("fedex response %s", f.toString());
            Timber.d("fedex classification %s", fedexResponse.getFedexResponse().getClassification());
            // The address picker opens only when FedEx asks for customer validation and also
            // reports the address as valid. Every Boolean is checked for null first, because
            // unboxing a null would throw into the catch below.
            if(fedexObj!=null && fedexObj.getNeedCustomerValidation()!=null && fedexObj.getNeedCustomerValidation() && fedexObj.getAddressValidationAttributes()!=null
                    && fedexObj.getAddressValidationAttributes().getValid()!=null && fedexObj.getAddressValidationAttributes().getValid() ) {
                FedExAddressFragment fedExAddressFragment = new FedExAddressFragment();
                fedExAddressFragment.orderAddress = address;
                fedExAddressFragment.fedexAddress = fedexObj.getFedexAddress();

                fedExAddressFragment.onAddressSelectedListener = new FedExAddressFragment.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(final OrderAddress selectedAddress) {
                        showProgress();
                        if (type == 0) {

                            // The zip of the address being replaced is kept before it is
                            // overwritten. A previously chosen saved address wins over whatever is
                            // typed in the zip field.
                            if (CheckoutFragment.selectedAddress != null) {
                                submittedShippingZip = CheckoutFragment.selectedAddress.getPostalCode();
                            } else {
                                submittedShippingZip = shipping_zipInput.getTextString();
                            }

                            CheckoutFragment.selectedAddress = selectedAddress.toCustomerAddress();
                            shownFedExShippingAddress = true;
                            selectedFedExShippingAddress = false;
                            // The flag is read before bypass validation is forced to true a few
                            // lines down. Swapping the order would always leave the flag false.
                            if (!CheckoutFragment.selectedAddress.getcBypassValidation()) {
                                selectedFedExShippingAddress = true;
                            }
                            String classification = fedexResponse.getFedexResponse().getClassification();
                            // The address is marked with the FedEx classification and set to
                            // bypass validation, so the follow-up basket update is not sent back
                            // through FedEx again.
                            if (CheckoutFragment.selectedAddress != null) {
                                CheckoutFragment.selectedAddress.setClassification(classification);
                                CheckoutFragment.selectedAddress.setcBypassValidation(true);
                            }
                            updateBasketShippingAddress(classification);

                        } else {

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
                            updateBasketBillingAddress(true,false,classification);

                        }
                    }
                };
                NavigationManager.getInstance().add(fedExAddressFragment);
                success=true;
            } else {
                // The entered address is accepted as is only when the status code is "ERROR" or
                // "fetch Classification", compared without case. Any other code falls through to
                // the error display below.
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
        // A saved address that fails shows a popup. Otherwise the error text is shown next to the
        // form and the view scrolls up to it. This check reads the shipping selection even when
        // type is billing.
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
        // The progress indicator is hidden on every path, including after the picker opens. The
        // picker's callback shows it again when an address is chosen.
        hideProgress();
    }


    private void showAddressErrorPopup() {
        DialogManager.getInstance().showMessageBottom(null,
                "Your selected address contains one or more errors. Please use a different address.", "Okay", false,
                0, true, null);
        scrollView.smoothScrollTo(0, 0);

    }


    /**
     * Wraps a TextWatcher so it forwards every call unchanged. After the first text change it
     * removes the field's focus listener, so any focus-driven autocomplete behaviour runs only
     * until the user types.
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
     * Builds and sends the basket payment instrument. When gift cards already cover the total
     * (totalMet), any credit card on the basket is removed instead. Otherwise the request comes
     * from the selected saved card, the Klarna path (paymentType 1), or the card form. paymentPass
     * stops the request when validation fails.
     */
    private void updateBasketPaymentInstrument(){
        final BasketPaymentInstrumentRequest basketPaymentInstrumentRequest = new BasketPaymentInstrumentRequest();
        final OrderPaymentCardRequest paymentCardRequest = new OrderPaymentCardRequest();
        basketPaymentInstrumentRequest.setPaymentMethodId("CREDIT_CARD");
        if(totalMet){
            orderViewHolderInstance.updatePaymentMethod();
            paymentChange=false;
                // Shared by the delete success path, the delete failure path and the no-card path,
                // so the move to the review tab happens whatever the delete outcome.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        tabs.selectTabAt(2);
                        hideProgress();
                    }
                };
                // remove any existing payment instrument before moving on
                if (basket.getCreditCards().size() > 0) {
                    // Only the first credit card on the basket is deleted.
                    OCAPIManager.getInstance().deletePayment(((OrderPaymentInstrument) basket.getCreditCards().get(0)).getPaymentInstrumentId(), new Callback<Basket>() {
                        @Override
                        public void onResponse(Call<Basket> call, Response<Basket> response) {
                            // The response may arrive after the fragment has left, so view work is
                            // skipped then.
                            if (!FragmentHelperKt.isFragmentActive(instance)) return;

                            Basket basket = response.body();
                            if (basket != null) {
                                // The returned basket is cached under OCAPI_BASKET before
                                // updateBasket, so the refreshed state comes from the stored copy.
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
            if(selectedPayment!=null) {
                // Saved cards are charged the order total less gift cards and sent as a token
                // rather than a card number.
                basketPaymentInstrumentRequest.setAmount(basket.getOrderTotalMinusGiftCards());
                basketPaymentInstrumentRequest.setcIsToken("true");

                // The Klarna path sends fixed holder, type and expiry values instead of reading
                // any card input.
                if (paymentType==1) {
                    paymentCardRequest.setHolder("Test Buyer");
                    paymentCardRequest.setNumber("");   // sending cardNo for Klarna is empty
                    paymentCardRequest.setCardType(getString(R.string.vi));
                    paymentCardRequest.setExpirationMonth(12);
                    paymentCardRequest.setExpirationYear(2045);
                }
                else {
                    try {
                        // A saved instrument with no payment card sets paymentChange but still
                        // goes on to the shared request below.
                        if(selectedPayment.getPaymentCard()!=null) {
                            paymentCardRequest.setHolder(selectedPayment.getPaymentCard().getHolder());
                            paymentCardRequest.setNumber(selectedPayment.getcPaymentToken());
                            paymentCardRequest.setCardType(selectedPayment.getPaymentCard().getCardType());
                            paymentCardRequest.setExpirationMonth(selectedPayment.getPaymentCard().getExpirationMonth());
                            paymentCardRequest.setExpirationYear(selectedPayment.getPaymentCard().getExpirationYear());
                            // The security code of a saved card must be at least 3 characters. A
                            // shorter one shows the field error and blocks the request through
                            // paymentPass.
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
                if (paymentType==1){
                    paymentCardRequest.setHolder("Test Buyer");
                    paymentCardRequest.setNumber("");   // sending cardNo for Klarna is empty
                    paymentCardRequest.setCardType(getString(R.string.vi));
                    paymentCardRequest.setExpirationMonth(12);
                    paymentCardRequest.setExpirationYear(2045);
                }

                else if (validateCreditCardForm(instance)) {

                    paymentCardRequest.setHolder(billing_card_nameInput.getTextString());
                    // Spaces are stripped from the card number, so a formatted entry like "4111
                    // 1111 1111 1111" is sent as 16 digits. The card type is found from the
                    // stripped number too.
                    paymentCardRequest.setNumber(billing_card_numberInput.getTextString().replaceAll(" ", ""));
                    paymentCardRequest.setCardType(OCAPIManager.getInstance().getCardType(billing_card_numberInput.getTextString().replaceAll(" ", "")));
                    // validateCreditCardForm must pass first, because Integer.valueOf throws on a
                    // non-numeric month or year.
                    paymentCardRequest.setExpirationMonth(Integer.valueOf(billing_card_monthInput.getTextString()));
                    paymentCardRequest.setExpirationYear(Integer.valueOf(billing_card_yearInput.getTextString()));
                    paymentCardRequest.setSecurityCode(billing_card_securityInput.getTextString());

                    // Saving the card to the profile is fire-and-forget. Its result does not
                    // affect the basket payment, and it is skipped when there is no shop customer
                    // id (an empty string).
                    if(billing_saveCheckbox!=null && billing_saveCheckbox.isChecked()) {
                        // The saved profile card does not include the security code; only the
                        // basket request carries it.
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
                    // A failed form stops the request. The progress indicator is hidden here
                    // because no callback will hide it.
                    paymentPass = false;
                    hideProgress();
                }
            }
            basketPaymentInstrumentRequest.setPaymentCard(paymentCardRequest);
            // The amount is set again for every path, so the new-card and Klarna requests also
            // carry the order total less gift cards.
            basketPaymentInstrumentRequest.setAmount(basket.getOrderTotalMinusGiftCards());

            // this variable is used to stop payment update if something fail (like name, card number)
            if(paymentPass) {
                OCAPIManager.getInstance().addPayment(basketPaymentInstrumentRequest, new Callback<Basket>() {
                    @Override
                    public void onResponse(Call<Basket> call, Response<Basket> response) {
                    if (!FragmentHelperKt.isFragmentActive(instance)) return;
                        Basket _basket = response.body();
                        if (_basket != null) {
                            PreferencesManager.getInstance().putObject("OCAPI_BASKET", _basket);
                            updateBasket();
                            billing_cardErrorText.setVisibility(View.GONE);
                            orderViewHolderInstance.updatePaymentMethod();
                            paymentChange = false;

                            // Klarna authorizes only when its view has loaded and not errored.
                            // Progress stays up in that case because authorization continues
                            // asynchronously. Any other payment type goes straight to the review
                            // tab.
                            if (paymentType==1) {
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
                            // A response with no body (a server error) shows the payment error
                            // screen and records that it is showing.
                            paymentErrorScreenfragment = new PaymentErrorScreen();
                            paymentErrorScreenfragment.show(getFragmentManager(), "TAG");
                            isPaymentErrorScreenShown = true;
                        }
                        // For Klarna the progress indicator is left to the authorization flow to
                        // hide.
                        if (paymentType!=1)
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
     * Opens the state picker on click. shippingBilling 0 preselects the shipping state; any other
     * value preselects the billing state. The index is read at click time, so later changes to it
     * are reflected. The activity must be a MainActivity or the cast throws.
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
                dropdownDialog.setSelection(shippingBilling == 0 ? shippingSelectedState : billingSelectedState);
                dropdownDialog.setOnOptionSelectedListener(listener);
                dropdownDialog.show(ft, "FormDropDownDialog");
            }
        });
    }

    /**
     * Opens the month picker with options 1 through 12. The selection is fixed when the listener
     * is built, not when it is clicked. The activity must be a MainActivity.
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

}
