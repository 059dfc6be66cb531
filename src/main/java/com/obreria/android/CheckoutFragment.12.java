package com.obreria.android;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.OCAPIRestClient;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.BasketPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.OrderPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView;

import java.math.BigDecimal;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CheckoutFragment extends BaseFragment implements TaxInfoPopupListener {


    private View billing_addressForm;
    public static int paymentType = 0; // 3 when gift cards cover the whole order

    public static Basket basket;

    private static String taxContent = "";
    private static boolean hasShipToHomeItems = true;
    private static KlarnaPaymentView klarnaPaymentView;
    private static boolean totalMet = false;
    public static TaxInfoPopupListener popupListener;
    private ArrayList<CustomerAddress> customerAddresses = new ArrayList<>();
    private static Context context;
    private static OrderAddress selectedBillingAddress;

    public static class BillingViewHolder extends Fragment {

        View view;

        private LinearLayout otherAddressList, emailLayout, contactLayout;
        private RadioGroupPlus billingGroup, savedBillingGroup;
        private TextView giftCardCardErrorText, taxLabel;
        private ImageView taxIcon;
        private TextView savedAddressText, giftCardText;
        private CheckBox giftCardExpander;
        CheckoutFragment checkoutFragment;
        private FormTextField giftCardNumberInput, giftCardPinInput;
        private FancyButton addGiftCardButton;
        private LinearLayout giftCardForm,appliedGiftCards,linearPaymentKlarna,linearPaymentCard,creditCardList;
        private RadioButton rbPaymentTypeKlarna, rbPaymentTypeCard;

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

        public void showEmailField() {


            // The email field is hidden only for a signed-in user who already has a billing
            // address selected. Contact fields show only for guests.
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

        public void updateGiftCards(boolean reloadKlarnaView) {

            // Rebuilds the applied-card list from scratch on each call. The entry form is shown by
            // default and swapped for the "add" button once any card is applied.
            appliedGiftCards.removeAllViews();

            giftCardText.setVisibility(View.VISIBLE);
            giftCardForm.setVisibility(View.VISIBLE);
            addGiftCardButton.setVisibility(View.GONE);


            BigDecimal giftCardTotal = new BigDecimal(0);

            if (basket.getGiftCards().size() > 0) {
                // Opens the gift-card section by simulating a click so the expander's own listener
                // runs. It is not toggled when already open.
                if (!giftCardExpander.isChecked()) {
                    giftCardExpander.performClick();
                }
                giftCardText.setVisibility(View.GONE);
                giftCardForm.setVisibility(View.GONE);
                addGiftCardButton.setVisibility(View.VISIBLE);
                for (OrderPaymentInstrument card : basket.getGiftCards()) {

                    View giftCardLayout = getLayoutInflater().inflate(R.layout.list_item_gift_card_applied, appliedGiftCards, false);


                    ViewFactory.setupGiftCardView(giftCardLayout, card);
                    giftCardTotal = giftCardTotal.add(card.getAmount());

                    View deleteButton = giftCardLayout.findViewById(R.id.textViewDelete);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {

                            checkoutFragment.showProgress();

                            OCAPIManager.getInstance().deletePayment(card.getPaymentInstrumentId(), new Callback<Basket>() {
                                @Override
                                public void onResponse(Call<Basket> call, Response<Basket> responsePayment) {

                                    // ignore the response if the fragment is no longer active
                                    if (!FragmentHelperKt.isFragmentActive(checkoutFragment)) return;

                                    Basket basket = responsePayment.body();
                                    if (basket != null) {
                                        // The new basket is persisted before the UI is refreshed
                                        // from it. A null body leaves the stored basket and UI
                                        // unchanged, and only the progress indicator is cleared.
                                        PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);

                                        checkoutFragment.updateBasket();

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

            // Gift cards cover the order only on exact BigDecimal equality, so scale matters: 10.0
            // and 10.00 are not equal. This checks the sum of the listed cards, while
            // updateKlarnaPaymentView compares doubles via OCAPIManager.getGiftCardTotal.
            totalMet = giftCardTotal.equals(basket.getOrderTotal());
            if (totalMet) {
                addGiftCardButton.setVisibility(View.GONE);
            }

            if (reloadKlarnaView) {
                updateKlarnaPaymentView();
            }
            // Runs after totalMet is recomputed so the billing button reflects the current
            // coverage.
            checkBillingButtonEnabled(checkoutFragment.billing_addressForm, checkoutFragment);
        }

        public void applyGiftCard() {
            ToolBar.getInstance().hideKeyboard();
            if (validateGiftCard()) {

                BigDecimal bdOne = new BigDecimal(1);
                // In the DSOF environment the request asks for the full order total. Elsewhere it
                // asks for 1, and the server basket returned decides the applied amount.
                BigDecimal paymentAmount = (OCAPIRestClient.isDSOFEnvironment() ? basket.getOrderTotal() : bdOne);


                giftCardCardErrorText.setVisibility(View.GONE);

                checkoutFragment.showProgress();

                BasketPaymentInstrumentRequest basketPaymentInstrumentRequest = new BasketPaymentInstrumentRequest();

                basketPaymentInstrumentRequest.setAmount(paymentAmount);
                basketPaymentInstrumentRequest.setPaymentMethodId("GIFT_CERTIFICATE");
                basketPaymentInstrumentRequest.setGiftCertificateCode(giftCardNumberInput.getTextString().replace(" ", ""));
                // PIN defaults to an empty string and is replaced only when something was entered.
                // validateGiftCard already requires a non-empty PIN, so the default only matters
                // if that check changes.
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

        public void showGiftCardError() {
            giftCardCardErrorText.setTextColor(getResources().getColor(R.color.primaryRed));
            giftCardCardErrorText.setVisibility(View.VISIBLE);
            giftCardCardErrorText.requestFocus();
            // The message echoes the entered number with spaces removed, plus the PIN. It shows
            // only that the card was not applied; the text offers a zero balance or an unavailable
            // system as the cause.
            giftCardCardErrorText.setText("Your Gift Card (" + giftCardNumberInput.getTextString().replace(" ", "") + ":" + giftCardPinInput.getTextString() + ") has a zero balance or the system may be unavailable at this time.");
            // The rect is in the view's own coordinates, so this scrolls the whole error text into
            // view.
            Rect scrollBounds = new Rect(0, 0, giftCardCardErrorText.getWidth(), giftCardCardErrorText.getHeight());
            giftCardCardErrorText.requestRectangleOnScreen(scrollBounds, false);
        }

        /**
         * Both fields are checked, without stopping at the first failure, so each empty one shows
         * its own error. The result is true only when both are non-empty.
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

            if (giftCardNumberInput.getTextString() == null || giftCardNumberInput.getTextString().length() == 0) {
                giftCardNumberInput.showError();
                giftCardNumberInput.enableErrorButton(true);
                result = false;
            }


            return result;
        }

        public void updateAddressList() {

            if (checkoutFragment.customerAddresses != null && checkoutFragment.customerAddresses.size() > 0) {
                RadioButton radioButton;
                int counter = 1;
                for (CustomerAddress customerAddress : checkoutFragment.customerAddresses) {
                    View addressView = getLayoutInflater().inflate(R.layout.radio_button_address, otherAddressList, false);
                    radioButton = addressView.findViewById(R.id.radioButton);
                    // Saved addresses get ids 101, 102, ... in list order. Each is inserted at
                    // index 0, so the last address ends up on top. Id 101 can also be used by the
                    // shipping-address button in billingGroup.
                    radioButton.setId(100 + counter);
                    radioButton.setTag(customerAddress);
                    ViewFactory.displayAddress(addressView, customerAddress);
                    addressView.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
                    savedBillingGroup.addView(addressView, 0);
                    counter++;
                }
                // The saved group is placed at index 1 of otherAddressList. It is added each time
                // this runs, so calling it twice on the same views adds it again.
                otherAddressList.addView(savedBillingGroup, 1);

                if (hasShipToHomeItems) {
                    savedAddressText.setVisibility(View.VISIBLE);
                } else {
                    // With no ship-to-home items there is no shipping-address option, so the first
                    // saved address (id 101) is preselected.
                    savedBillingGroup.check(101);
                }
            } else {
                // With no saved addresses, id 300 is checked in the saved group.
                if (savedBillingGroup != null) savedBillingGroup.check(300);
            }

        }

        public void updateSelectedAddress() {
            if (billingGroup != null) {
                // Index 0 holds the shipping-address row added below. It is removed only when the
                // group has more than one child, so the fixed option after it is never removed and
                // the row is not duplicated on repeated calls.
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

                    // Checking 100 before 101 makes the group register a change to 101 even when
                    // 101 was already the checked id. This matters when the shipping row has just
                    // been re-added with the same id.
                    billingGroup.check(100);
                    billingGroup.check(101);
                }
            }
        }

        public void updateKlarnaPaymentView() {
            // When gift cards cover the order total or more, both card and Klarna options are
            // hidden and unchecked and paymentType becomes 3. Otherwise only the remainder goes to
            // Klarna.
            if (basket.getOrderTotal().doubleValue() <= OCAPIManager.getGiftCardTotal(basket).doubleValue()) {
                linearPaymentCard.setVisibility(View.GONE);
                linearPaymentKlarna.setVisibility(View.GONE);
                rbPaymentTypeKlarna.setChecked(false);
                rbPaymentTypeCard.setChecked(false);

                klarnaPaymentView.setVisibility(View.GONE);

                creditCardList.setVisibility(View.GONE);
                paymentType = 3;
            } else {
                try {
                    // Remainder in double arithmetic, e.g. order 50.00 with 20.00 in gift cards
                    // gives 30.0. Any exception from the Klarna update is logged and swallowed, so
                    // the view keeps its previous state.
                    double amountKlarna = basket.getOrderTotal().doubleValue() - OCAPIManager.getGiftCardTotal(basket).doubleValue();
                    checkoutFragment.updateKlarnaForGiftCard(amountKlarna);

                } catch (Exception exp) {
                    Timber.e(exp);
                }
            }
        }
    }
}
