package com.obreria.android;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.OCAPIRestClient;
import com.obreria.android.rest.models.InventoryCartRequest;
import com.obreria.android.rest.models.InventoryCartResponse;
import com.obreria.android.rest.models.OCAPI.ApproachingDiscount;
import com.obreria.android.rest.models.OCAPI.ApproachingDiscountResult;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.BasketPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.Fault;
import com.obreria.android.rest.models.OCAPI.FedexResponse;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.OrderPaymentCardRequest;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.BazaarVoiceManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.StringUtils;
import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.BreakDown;
import com.paypal.checkout.order.UnitAmount;
import com.paypal.checkout.order.patch.PatchOrderRequest;
import com.paypal.checkout.order.patch.fields.PatchAmount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShoppingBagFragment extends BaseFragment
        implements TaxPopupListener, PayPalClickListener, TieredAppliedListener {

    private static HashMap<String, Product> productHashMap = new HashMap<>();
    private static List<String> unavailableItems = new ArrayList<>();
    private static List<String> personalizedItems = new ArrayList<>();
    private OrderAddress shippingAddress;
    private OrderAddress billingAddress;
    private String sessionId = "";
    private String PaypalEmail = "";
    private static Basket basket;
    private TextView txt_discountmessaging;
    private RelativeLayout relativeLayoutdiscountmessaging;
    private boolean showCheckoutLayoutVisibility = false;
    private String clientToken = "";
    private BagAdapter bagAdapter;
    private static Context context;
    private BagFragment bagFragment;
    private MessageViewHolder messageViewHolder;

    private void checkFedEx(Response<Basket> response, OrderAddress orderAddress, int addressType, Approval approval) {

        // true once the address has been corrected or accepted and the basket update was started
        boolean addressUpdated = false;

        try {
            String responseErr = NetworkUtilitiesKt.getErrorString(response);
            Gson gson = new Gson();
            Fault fault = gson.fromJson(responseErr, Fault.class);

            // The status details argument of the fault holds a second JSON document, so the
            // address validation payload is parsed twice: once as the fault and again from that
            // nested string.
            FedexResponse fedexResponse = gson.fromJson(fault.getFault().getArguments().getStatusDetails(), FedexResponse.class);
            FedexResponse.ActualFedexResponse actualFedexResponse = fedexResponse.getFedexResponse();

            // A corrected address is used only when the carrier asks for customer validation and
            // also marks its suggestion valid. Null Boolean fields count as false, so they fall
            // through to the status code branch.
            if (actualFedexResponse != null && actualFedexResponse.getNeedCustomerValidation() != null
                    && actualFedexResponse.getNeedCustomerValidation()
                    && actualFedexResponse.getAddressValidationAttributes() != null
                    && actualFedexResponse.getAddressValidationAttributes().getValid() != null
                    && actualFedexResponse.getAddressValidationAttributes().getValid()) {
                FedexResponse.Address address = actualFedexResponse.getFedexAddress();
                OrderAddress orderAddressFedEx = new OrderAddress();
                // If either address is null, the new OrderAddress stays empty but is still stored
                // and sent. Name, phone and country are always taken from the customer's address,
                // and only street, city, zip and state come from the carrier.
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
                    // Bypass is set so that the resubmitted address is not sent back through
                    // carrier validation.
                    orderAddressFedEx.setcBypassValidation(true);
                }
                // An addressType of 0 means the shipping address. Any other value is treated as
                // billing.
                if (addressType == 0) {
                    this.shippingAddress = orderAddressFedEx;

                    // The classification is copied onto the new shipping address before the update
                    // is sent, so the basket receives it with the corrected address.
                    String classification = fedexResponse.getFedexResponse().getClassification();
                    if (shippingAddress != null) {
                        shippingAddress.setClassification(classification);
                    }

                    updateBasketShippingAddress(approval);
                } else {
                    this.billingAddress = orderAddressFedEx;
                    updateBasketBillingAddress(approval);
                }
                // This flag is set only after an update call has been started. Any parse failure
                // or unmatched response leaves it false, and the error popup is shown instead.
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
        if (!addressUpdated) {
            showAddressErrorPopup();
        }

        // This runs on every path, including after an update has started. That update is expected
        // to show its own loading state.
        hideLoadingIndicator();
    }

    /**
     * Adds a PayPal payment instrument for the basket total minus gift cards. On success it saves
     * the returned basket, refreshes the bag, and then moves on to the inventory check. Each step
     * runs only after the previous call returns.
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
        basketPaymentInstrumentRequest.setAmount(basket.getOrderTotalMinusGiftCards());
        showLoadingIndicator();
        OCAPIManager.getInstance().addPayment(basketPaymentInstrumentRequest,new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                Basket basket = response.body();
                if (basket != null) {
                    // The saved basket must be replaced before updateBasket(), because
                    // updateBasket() reloads from the saved copy.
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
     * Places the order only when the basket holds exactly one payment. If it holds more, the
     * customer is sent through the multi-payment recovery flow and nothing is submitted.
     */
    private void placeOrder(Approval approval, String email) {
        showLoadingIndicator();


        CheckoutFragment.isExistingEmailID(email);

        if (basket.getAllPayment().size() > 1) {

            // The preference records that a multi-payment error was already shown once. The first
            // time, the customer is offered a retry. The second time, the customer is sent to the
            // website. Either way, all payments are deleted before the loading indicator is
            // hidden.
            if (PreferencesManager.getInstance().getBoolean("IS_MULTIPLE_PAYMENT_OCCUR", false)) {
                AnalyticsManager.getInstance().trackMultiPaymentIssue_2();
                DialogManager.getInstance().showMultiPaymentErrorMessage("Processor Error",
                        "We're sorry!  It looks like the app still has an issue processing your payment. Please enter a different payment method or retry your selected payment method on our website. Your payment method has not been charged.",
                        "GO TO shop.example", view -> {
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
                // The flag is set before the dialog appears, so the next occurrence takes the
                // website path.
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
            // Payment type 4 is passed both to submitBasket and to the confirmation screen and its
            // analytics, so these values must stay the same.
            int paymentType = 4;
            OCAPIManager.getInstance().submitBasket(this, paymentType, "", "", new OCAPIManager.OnOrderResponse() {
                @Override
                public void onSuccess(Order order) {
                    String status = null;
                    if (order != null && order.getStatus() != null) {
                        status = order.getStatus();
                    }

                    // A null status, from a null order or an order with no status, counts as
                    // success here. Only "failed" or "cancelled" count as failure, compared
                    // case-insensitively.
                    if (!"failed".equalsIgnoreCase(status) && !"cancelled".equalsIgnoreCase(status)) {
                        AnalyticsManager.getInstance().customerOrdersThisSession++;
                        AnalyticsManager.getInstance().customerOrderTotalThisSession = AnalyticsManager.getInstance().customerOrderTotalThisSession
                                .add(order.getOrderTotal());
                        CheckoutConfirmationFragment checkoutConfirmationFragment = new CheckoutConfirmationFragment();
                        checkoutConfirmationFragment.order = order;
                        checkoutConfirmationFragment.paymentType = paymentType;
                        // The bag is popped before the confirmation screen is added, so pressing
                        // back from the confirmation does not return to the submitted bag.
                        NavigationManager.getInstance().getFragmentManager().popBackStack();
                        NavigationManager.getInstance().add(checkoutConfirmationFragment);

                        CheckoutFragment.trackCheckoutEvent(AnalyticsManager.CommerceEventType.CHECKOUT_STEP_5_ENTERED_PAYMENT_DETAILS, order, paymentType);
                        CheckoutFragment.trackCheckoutEvent(AnalyticsManager.CommerceEventType.PURCHASE_ORDER_CONFIRMATION, order, -1);
                        // The static context is used here because this callback can run after the
                        // fragment has detached.
                        Configuration config = context.getResources().getConfiguration();
                        Locale locale = config.locale;
                        BazaarVoiceManager.getInstance().trackCheckoutEvent(order, productHashMap, locale);
                        PreferencesManager.getInstance().remove("FAVORITE_CATEGORIES_LAST_CHECKED");
                        // The address for the opt-in comes from the cached basket, not from the
                        // submitted order. All three send flags are "N", so this call only records
                        // the customer details.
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
                        // Dashes are stripped from the phone number. For example, 555-123-4567
                        // becomes 5551234567.
                        params.put("mobilePhone", billingAddress.getPhone().replace("-", ""));
                        params.put("sendMobileMessage", "N");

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
     * Checks stock for every basket line before the order is placed. The order is placed only when
     * the server reports that all items are available.
     */
    private void checkInventory(Approval approval) {

        // When the OFC preference is on, a product that ships from OFC is marked true. Otherwise
        // the product's own DC ATP flag is used. When the preference is off, the DC ATP flag is
        // always used.
        boolean includeOFCFlag = PreferencesManager.getInstance().getBoolean("IS_CHECK_SHIPS_FROM_OFC", false);

        InventoryCartRequest icr = new InventoryCartRequest();
        icr.setProductItems(basket.getProductItems());
        icr.setShipments(basket.getShipments());
        Map<String, String> uoms = new HashMap<>();
        Map<String, Boolean> sfs = new HashMap<>();
        Map<String, Boolean> isdcatp = new HashMap<>();
        // The maps are keyed by product id from productHashMap, not from the basket items.
        // Products missing from that map get no UOM or flag entry.
        for (Product product : productHashMap.values()) {
            uoms.put(product.getId(), product.getcArticleUOM());
            sfs.put(product.getId(), product.getcShipFromStore());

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
                        // When items are unavailable, a dialog opens a fresh bag screen so the
                        // customer can review the basket.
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
     * Builds the amount patch for the PayPal order from the basket totals. The discount is negated
     * because the breakdown expects a positive value. For example, a basket discount of -5.00
     * becomes "5.00".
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
     * This loads the basket lazily from the saved copy and keeps it in the static field shared by
     * all instances. getFreshBasket always reloads it.
     */
    private static Basket getBasket() {
        if (basket == null) {
            basket = OCAPIManager.getInstance().getSavedBasket();
        }
        return basket;
    }

    private static Basket getFreshBasket() {
        basket = OCAPIManager.getInstance().getSavedBasket();
        return basket;
    }

    public void updateBasket() {
        updateBasket(false);
    }

    public void updateBasket(boolean merge) {
        updateBasket(merge, null);
    }

    /**
     * Refreshes the bag UI from the saved basket. This does nothing unless bagFragment is resumed,
     * so afterDone is skipped too in that case.
     */
    public void updateBasket(boolean merge, Runnable afterDone) {

        if (bagFragment == null || !bagFragment.isResumed()) {
            return;
        }

        try {
            if (merge) {
                if (messageViewHolder != null) {
                    messageViewHolder.showMergedBagMessage(false);
                }
            }

            // The RecyclerView is reset to wrap_content when it has measured zero height, so that
            // items added later become visible.
            if (bagFragment.rcView != null && bagFragment.rcView.getMeasuredHeight() == 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bagFragment.rcView.setLayoutParams(lp);
            }

            basket = OCAPIManager.getInstance().getSavedBasket();

            // A basket with a count of zero or below, or a null basket, takes the empty-bag
            // branch.
            if (messageViewHolder != null && basket != null && !(basket.getItemCount() <= 0)) {
                messageViewHolder.showEmptyBagMessage(false);
                Basket development = getBasket();
                development.sortItemsByDestination();
                // Checkout visibility, the adapter refresh, the inventory check and afterDone all
                // wait for the coupon check. The empty branch runs afterDone synchronously
                // instead.
                checkShipmentsForCouponAvailability(new Runnable() {
                    @Override
                    public void run() {
                        if (basket != null && basket.getItemCount() > 0) {
                            showCheckoutLayoutVisibility = true;
                        } else {
                            showCheckoutLayoutVisibility = false;
                        }
                        bagAdapter.notifyDataSetChanged();
                        checkInventory(bagAdapter);
                        if (afterDone != null) {
                            afterDone.run();
                        }
                    }
                });
            } else {
                // An empty cart is tracked only during a merge, so an ordinary refresh of an empty
                // bag is not counted.
                if (merge && basket != null && basket.getItemCount() == 0) {
                    AnalyticsManager.getInstance().trackEmptyCart();
                }
                // New lists are created rather than cleared, so any holder of the old lists keeps
                // its old contents.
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

            if (basket == null) {
                basket = OCAPIManager.getInstance().getSavedBasket();
            }

            // The approaching discount request needs a basket id. Without one the banner is left
            // as it was.
            if (basket != null && basket.getBasketId() != null) {
                checkApproachingDiscountMessage();
            }

            updateTabCount(merge);
        } catch (Throwable e) {
            Timber.e(e, "Error while updating user basket");
            hideLoadingIndicator();
            NavigationManager.getInstance().openShoppingBag();
        }
    }

    /**
     * Shows the first approaching discount, if there is one. The banner is hidden on an empty
     * body, an empty list or a network failure.
     */
    private void checkApproachingDiscountMessage() {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The success body is read here. getErrorString is used only for logging when that
                // body is empty.
                String errorString = NetworkUtilitiesKt.getResponseString(response);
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
        // The static basket must be non-null here. updateBasket checks this before calling.
        OCAPIRestClient.getAuthorizedService().getApproachingDiscount(basket.getBasketId()).enqueue(callback);

        relativeLayoutdiscountmessaging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
