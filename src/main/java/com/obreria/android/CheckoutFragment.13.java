package com.obreria.android;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.obreria.android.custom.CustomTabLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrumentResult;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.PaymentCard;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView;
import io.card.payment.CreditCard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CheckoutFragment extends BaseFragment implements TaxInfoPopupListener {

    private static CustomTabLayout tabs;

    private FancyButton continueButton;

    // BILLING

    private CheckBox billing_saveCheckbox;
    private View billing_addressForm;
    private View billing_creditCardForm;

    private FormTextField billing_selectedCardInput;

    public static Basket basket;
    private static CustomerPaymentInstrument selectedPayment;

    private static boolean paymentChange = false;
    private static boolean totalMet = false;
    public static int paymentType = 0; // 0 - Nothing Selected, 1 - Klarna, 2 - Credit Card
    private static KlarnaPaymentView klarnaPaymentView;
    private final double klarnaMinAmount;
    private final double klarnaMaxAmount;
    private final boolean isKlarnaEnabled;
    private static String klarnaViewStatus = "";
    private boolean isPaymentMethodSelected = false;

    public static class BillingViewHolder extends Fragment {
        private static final int ADDRESS_CARD_RADIO_ID_BASE = 100;
        private static final int ADDRESS_CARD_SECURITY_ID_BASE = 200;
        private static final int RADIO_ADDRESS_ID = 10;
        CheckoutFragment checkoutFragment;
        View view;
        private TextView sufficientPaymentText;

        private LinearLayout creditCardList;
        private LinearLayout linearPaymentCard;
        private LinearLayout linearPaymentKlarna;
        private RadioButton rbPaymentTypeKlarna;
        private RadioButton rbPaymentTypeCard;

        public void updateCreditCards() {

            checkoutFragment.billing_creditCardForm.setVisibility(View.GONE);
            // Any card group from an earlier call is removed first so rebuilding the list never
            // leaves a duplicate group with the same id.
            if (creditCardList.findViewById(RADIO_ADDRESS_ID) != null) {
                creditCardList.removeViewAt(creditCardList.indexOfChild(creditCardList.findViewById(RADIO_ADDRESS_ID)));
            }


            // When totalMet is set, the saved-card list is not built and only the
            // sufficient-payment notice is shown.
            if (totalMet) {
                paymentChange = true;
                sufficientPaymentText.setVisibility(View.VISIBLE);
            } else {
                sufficientPaymentText.setVisibility(View.GONE);

                if (AccountManager.getInstance().isSignedIn()) {
                    checkoutFragment.billing_saveCheckbox = creditCardList.findViewById(R.id.saveCheckbox);
                    checkoutFragment.billing_saveCheckbox.setVisibility(View.VISIBLE);

                    String customerId = AccountManager.getInstance().getShopCustomerId();
                    // An empty customer id skips the saved-card lookup and falls back to the blank
                    // card form, the same as a guest.
                    if (!customerId.equals("")) {

                        OCAPIManager.getInstance().getCustomerCreditCards(customerId, new Callback<CustomerPaymentInstrumentResult>() {
                            @Override
                            public void onResponse(Call<CustomerPaymentInstrumentResult> call, Response<CustomerPaymentInstrumentResult> response) {
                                // The response can arrive after the fragment is gone; touching its
                                // views then would fail.
                                if (!FragmentHelperKt.isFragmentActive(checkoutFragment)) return;
                                CustomerPaymentInstrumentResult result = response.body();
                                // The group is removed again here, because another call to
                                // updateCreditCards may have added one while this request was in
                                // flight; without this, two RADIO_ADDRESS_ID groups could stack
                                // up.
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
                                                // Choosing "Enter New Card" shows the blank form and
                                                // clears any saved selection, so a stale instrument
                                                // is not submitted.
                                                if (group.getCheckedRadioButtonId() == rb.getId()) {
                                                    checkoutFragment.billing_creditCardForm.setVisibility(View.VISIBLE);
                                                    if (checkoutFragment.billing_selectedCardInput != null) {
                                                        checkoutFragment.billing_selectedCardInput.setVisibility(View.GONE);
                                                        checkoutFragment.billing_selectedCardInput = null;
                                                        selectedPayment = null;
                                                    }

                                                } else {
                                                    // The previously shown security field is hidden
                                                    // before the new one is looked up, so only the
                                                    // checked card's field is visible.
                                                    if (checkoutFragment.billing_selectedCardInput != null) {
                                                        checkoutFragment.billing_selectedCardInput.setVisibility(View.GONE);
                                                    }
                                                    checkoutFragment.billing_creditCardForm.setVisibility(View.GONE);
                                                    // a saved card's security input id is its radio button id shifted from the radio base to the security base
                                                    final FormTextField securityInputField = group.findViewById(group.getCheckedRadioButtonId() + (ADDRESS_CARD_SECURITY_ID_BASE - ADDRESS_CARD_RADIO_ID_BASE));
                                                    securityInputField.setVisibility(View.VISIBLE);
                                                    checkoutFragment.billing_selectedCardInput = securityInputField;

                                                    // A new watcher is added every time a card is
                                                    // checked, so a field checked several times collects
                                                    // several watchers; each one only marks the payment
                                                    // changed and re-checks the button.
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
                                                    // selectedPayment comes from the tag set when the
                                                    // row was built, so it matches the checked radio
                                                    // button.
                                                    selectedPayment = ((CustomerPaymentInstrument) group.findViewById(group.getCheckedRadioButtonId()).getTag());
                                                }
                                                paymentChange = true;
                                                checkBillingButtonEnabled(checkoutFragment.billing_addressForm, checkoutFragment);
                                            }
                                        });

                                        if ((result != null) && (result.getData() != null)) {

                                            // cardPos starts at 1 so card radio ids (101, 102,
                                            // ...) never collide with the "Enter New Card" button,
                                            // which uses the base id 100 itself. The security
                                            // input of card n gets 200 + n, which the
                                            // checked-change listener relies on.
                                            int cardPos = 1;
                                            for (CustomerPaymentInstrument cc : result.getData()) {
                                                PaymentCard d = cc.getPaymentCard();
                                                if (d != null) {

                                                    View dialogView = getLayoutInflater().inflate(R.layout.radio_button_credit_card, creditCardList, false);
                                                    RadioButton rbCard = dialogView.findViewById(R.id.radioButton);
                                                    ImageView ivCard = dialogView.findViewById(R.id.imageView);
                                                    TextView tvCard = dialogView.findViewById(R.id.textView);
                                                    FormTextField etCard = dialogView.findViewById(R.id.securityInput);
                                                    // Radio and security ids share cardPos, so the
                                                    // offset between them is always
                                                    // ADDRESS_CARD_SECURITY_ID_BASE -
                                                    // ADDRESS_CARD_RADIO_ID_BASE; e.g. radio 102 maps to
                                                    // security field 202.
                                                    rbCard.setId(cardPos + ADDRESS_CARD_RADIO_ID_BASE);
                                                    etCard.setId(cardPos + ADDRESS_CARD_SECURITY_ID_BASE);
                                                    // The instrument is stored on the radio button so
                                                    // the checked-change listener can read it back as
                                                    // selectedPayment.
                                                    rbCard.setTag(cc);

                                                    int creditCardDrawableId = OCAPIUtils.getCreditCardDrawableId(d.getCardType());
                                                    if (creditCardDrawableId != -1) {
                                                        ivCard.setImageDrawable(ContextCompat.getDrawable(getContext(), creditCardDrawableId));
                                                    }
                                                    tvCard.setText(Html.fromHtml(d.getCardTypeFullName() + " ending in " + "<b>" + d.getNumberLastDigits() + "</b>"));

                                                    dialogView.setPadding(0, 0, 0, ViewFactory.dpToPx(20));

                                                    g.addView(dialogView);
                                                    cardPos++;
                                                }
                                            }
                                        }

                                        g.addView(rb);

                                        // Only the "Enter New Card" button was added, either
                                        // because no saved cards came back or none had a payment
                                        // card; it is preselected and no saved instrument stays
                                        // selected.
                                        if (g.getChildCount() == 1) {
                                            g.check(ADDRESS_CARD_RADIO_ID_BASE);
                                            selectedPayment = null;
                                        } else {
                                            // The first saved card always gets radio id
                                            // ADDRESS_CARD_RADIO_ID_BASE + 1 (101), since cardPos
                                            // starts at 1, so it is checked by default whenever at
                                            // least one card was added.
                                            g.check(ADDRESS_CARD_RADIO_ID_BASE + 1);
                                        }

                                        // The card group is inserted at index 0 so it sits above
                                        // the other children of creditCardList, such as the save
                                        // checkbox.
                                        creditCardList.addView(g, 0);


                                    }
                                } catch (Exception e) {
                                    Timber.e(e);
                                }
                            }

                            @Override
                            public void onFailure(Call<CustomerPaymentInstrumentResult> call, Throwable t) {
                                // On a network failure the new-card form is shown so the user can
                                // still pay by card.
                                checkoutFragment.billing_creditCardForm.setVisibility(View.VISIBLE);
                                paymentChange = true;
                                Timber.w(t);
                            }
                        });
                    } else {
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
            rbPaymentTypeKlarna.setOnTouchListener((view, motionEvent) -> {
                updatePaymentUI(true);
                return false;
            });

            rbPaymentTypeCard.setOnTouchListener((view, motionEvent) -> {
                updatePaymentUI(false);
                return false;
            });

            linearPaymentCard.setOnClickListener(view -> updatePaymentUI(false));
            linearPaymentKlarna.setOnClickListener(view -> updatePaymentUI(true));
        }

        private void updatePaymentUI(boolean isKlarna) {
            checkoutFragment.isPaymentMethodSelected = true;
            checkoutFragment.showErrorSelectPayment(false);
            try {
                // The amount checked against the Klarna limits is the order total minus gift
                // cards; both bounds are exclusive, so a total exactly at a limit does not
                // qualify.
                double total = (basket.getOrderTotal().doubleValue() - OCAPIManager.getGiftCardTotal(basket).doubleValue());
                // A card tap passes isKlarna false and always lands in the credit-card branch,
                // whatever the total.
                boolean isKlarnaAvailable = isKlarna && (total < checkoutFragment.klarnaMaxAmount) && (total > checkoutFragment.klarnaMinAmount);
                if (isKlarnaAvailable) {
                    rbPaymentTypeKlarna.setChecked(true);
                    rbPaymentTypeCard.setChecked(false);
                    klarnaPaymentView.setVisibility(View.VISIBLE);
                    linearPaymentCard.setVisibility(View.VISIBLE);
                    creditCardList.setVisibility(View.GONE);
                    paymentType = 1; //Klarna
                    // Continue is enabled at once so it is usable even when no reload is started
                    // below.
                    checkoutFragment.continueButton.setEnabled(true);
                    paymentChange=true;

                    // The Klarna view is loaded only when it has not already loaded or failed.
                    // Continue stays disabled until the load ends, and showProgress covers the
                    // wait.
                    if(!klarnaViewStatus.equalsIgnoreCase(this.getString(R.string.status_error)) &&
                            !klarnaViewStatus.equalsIgnoreCase(this.getString(R.string.status_loaded))) {
                        checkoutFragment.showProgress();
                        checkoutFragment.continueButton.setEnabled(false);
                        klarnaPaymentView.load(OCAPIManager.getDataPayloadInString(basket));
                    }
                } else {
                    linearPaymentCard.setVisibility(View.VISIBLE);
                    linearPaymentKlarna.setVisibility(View.VISIBLE);
                    rbPaymentTypeKlarna.setChecked(false);
                    rbPaymentTypeCard.setChecked(true);
                    klarnaPaymentView.setVisibility(View.GONE);
                    creditCardList.setVisibility(View.VISIBLE);
                    paymentType = 2; // CC
                    paymentChange=true;

                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        /**
         * Shows both payment rows only when Klarna is available for the remaining total, and
         * leaves both radios unchecked so the user must choose. Otherwise it falls back to
         * card-only with paymentType 2.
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
                    paymentType = 2; // CC
                } else {
                    linearPaymentKlarna.setVisibility(View.VISIBLE);
                    linearPaymentCard.setVisibility(View.VISIBLE);
                    klarnaPaymentView.setVisibility(View.VISIBLE);
                    rbPaymentTypeKlarna.setChecked(false);
                    rbPaymentTypeCard.setChecked(false);
                    // paymentType is left unchanged here until the user picks a method.
                    creditCardList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        /**
         * Hides both payment rows and forces card payment; used when Klarna cannot apply.
         */
        void hideKlarnaPaymentView() {
            try {
                linearPaymentCard.setVisibility(View.GONE);
                linearPaymentKlarna.setVisibility(View.GONE);
                rbPaymentTypeKlarna.setChecked(false);
                rbPaymentTypeCard.setChecked(false);
                klarnaPaymentView.setVisibility(View.GONE);
                creditCardList.setVisibility(View.VISIBLE);
                paymentType = 2;
            }catch(Exception e){
                Timber.e(e);
            }
        }

        /**
         * Re-evaluates Klarna after the grand total changes, e.g. a gift card is applied. The
         * Klarna view is reloaded with the new basket but kept hidden until the user picks Klarna.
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
                paymentType = 1;
                klarnaPaymentView.load(OCAPIManager.getDataPayloadInString(basket));
            } else {
                hideKlarnaPaymentView();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 0 is the card scan result; only the fields that are present are copied,
            // and expiry values of 0 or less are skipped.
            if (requestCode == 0) {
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
            // A store id other than "me" or empty marks an in-store pickup, which has no editable
            // address.
            if ((shipment.getcFromStoreId() != null) && (!shipment.getcFromStoreId().equals("me")) && (!shipment.getcFromStoreId().equals(""))) {
                titleText.setText("Pick Up In Store Location");
                editButton.setVisibility(View.GONE);
            } else {
                // Without a fragment reference there is nowhere to go back to, so editing is
                // hidden.
                if (checkoutFragment != null) {
                    titleText.setText("Shipping Address");
                    editButton.setVisibility(View.VISIBLE);
                    editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The edit button returns to the first tab.
                            tabs.selectTabAt(0);
                        }
                    });
                } else {
                    editButton.setVisibility(View.GONE);
                }
            }
            OrderAddress shippingAddress = shipment.getShippingAddress();
            if (shippingAddress != null) {
                if ((shippingAddress.getTitle() != null) && (shippingAddress.getTitle().length() > 0)) {
                    addressNameText.setText(shippingAddress.getTitle());
                } else {
                    // The name row is hidden when there is no title. bindData does not make it
                    // visible again, so a recycled holder that once hid it stays hidden.
                    addressNameText.setVisibility(View.GONE);
                }
                customerNameText.setText(shippingAddress.getFullName());
                addressText.setText(shippingAddress.getAddress1());
                if ((shippingAddress.getAddress2() != null) && (shippingAddress.getAddress2().length() > 0)) {
                    addressText2.setVisibility(View.VISIBLE);
                    addressText2.setText(shippingAddress.getAddress2());
                } else {
                    // The second address line is hidden and cleared so a recycled holder does not
                    // show an earlier address.
                    addressText2.setVisibility(View.GONE);
                    addressText2.setText("");
                }
                cityStateZipText.setText(shippingAddress.getCity() + ", " + shippingAddress.getStateCode() + " " + shippingAddress.getPostalCode());
                phoneText.setText("Phone: " + shippingAddress.getPhone());
            }
        }
    }

}
