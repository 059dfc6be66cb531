package com.obreria.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obreria.android.custom.CustomTabLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.extensions.ContextExtensionsKt;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.InventoryCartRequest;
import com.obreria.android.rest.models.InventoryCartResponse;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.BazaarVoiceManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CheckoutFragment extends BaseFragment implements
        TaxInfoPopupListener {
    public static Basket basket;
    public static HashMap<String, Product> productHashMap = new HashMap<>();
    private static Context context;
    public static boolean isPlacingOrder;
    BillingViewHolder billingViewHolderInstance;
    CheckoutFragment instance = this;
    private static String sessionId = "";
    private static String clientToken = "";
    private boolean isCheckedInventory = false;
    public boolean isServerErrorPopup = false;
    public boolean isCreditCardErrorPopup = false;
    public boolean guestCheckout = false;
    private FormTextField obreriaInput;
    private FormTextField billing_emailInput;
    private FormTextField billing_selectedCardInput;
    private FormTextField billing_card_securityInput;
    public static int paymentType;
    private static CustomTabLayout tabs;
    private static CustomerPaymentInstrument selectedPayment;
    private FancyButton continueButton;
    private String altPickupFirstName = "";
    private String altPickupLastName = "";

    /**
     * Starts checkout by asking the server whether every basket item is available, keyed by
     * product id. It sets isPlacingOrder and disables the toolbar cancel button first, so the user
     * cannot cancel while the request is in flight. Only an explicit true for all items available
     * leads on to placeOrder. A false or null answer shows the availability dialog instead.
     */
    private static void checkInventory(final CheckoutFragment instance) {
        isPlacingOrder = true;
        ToolBar.getInstance().disableCancelButton();
        boolean isCheckShipsFromOFC = PreferencesManager.getInstance().getBoolean("IS_CHECK_SHIPS_FROM_OFC", false);

        InventoryCartRequest requestBody = new InventoryCartRequest();
        requestBody.setProductItems(basket.getProductItems());
        requestBody.setShipments(basket.getShipments());

        // These three maps are keyed by product id and built from productHashMap, not from the
        // basket items. A product that is missing from productHashMap gets no entry here.
        Map<String, String> uoms = new HashMap<>();
        Map<String, Boolean> sfs = new HashMap<>();
        Map<String, Boolean> isdcatps = new HashMap<>();
        for (Product product : productHashMap.values()) {
            uoms.put(product.getId(), product.getcArticleUOM());
            sfs.put(product.getId(), product.getcShipFromStore());
            if (isCheckShipsFromOFC) {
                // A null ships-from-OFC value counts as false. When the preference is on and the
                // product ships from OFC, true is sent. Otherwise the product's send-DC-ATP value
                // is sent.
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
                        isPlacingOrder = false;
                        ToolBar.getInstance().enableCancelButton();
                        if (response.isSuccessful() && response.body() != null) {
                            InventoryCartResponse inventoryCartResponse = response.body();
                            if (inventoryCartResponse.getAllItemsAvailable() != null && inventoryCartResponse.getAllItemsAvailable()) {
                                // Recording the check here lets placeOrder skip checkDC_ATP, since
                                // the server has already confirmed availability.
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
                        // A network failure resets the in-progress state and re-enables Continue
                        // before leaving for the shopping bag, so the screen is usable if the user
                        // comes back.
                        isPlacingOrder = false;
                        ToolBar.getInstance().enableCancelButton();
                        instance.continueButton.setEnabled(true);
                        navigateToShoppingBag(instance);
                        Timber.w(t);
                    }
                });
    }

    /**
     * Requests fresh details for every cached product. Each successful response replaces the entry
     * under the returned id once it arrives, so the map is updated asynchronously and not before
     * this method returns.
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
     * Checks basket items locally in basket order. It stops at the first item that has no cached
     * product, or whose ship-to-home line has DC ATP turned off, so at most one dialog is shown.
     * Continue is re-enabled so the user can try again.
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
            // Unboxing getcsendDCATP means a null value here throws instead of counting as false.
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
     * Always hides the progress indicator. It navigates to the shopping bag only when the activity
     * is still available and is a MainActivity.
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
     * Submits the order. A basket with more than one credit card is never submitted. Instead, a
     * processor-error dialog is shown. Every button in that dialog deletes all payment instruments
     * before it navigates away.
     */
    private static void placeOrder(final CheckoutFragment instance) {
        isPlacingOrder = true;
        ToolBar.getInstance().disableCancelButton();
        if (basket.getCreditCards().size() > 1) {
            // This preference records whether a multi-payment error already happened. The first
            // time, it shows a retry message and sets the flag. Any later time, it offers the
            // website instead. Only a successful order clears the flag.
            boolean isMultiPaymentIssue = PreferencesManager.getInstance().getBoolean("IS_MULTIPLE_PAYMENT_OCCUR", false);
            if (isMultiPaymentIssue) {
                AnalyticsManager.getInstance().trackMultiPaymentIssue_2();
                DialogManager.getInstance().showMultiPaymentErrorMessage("Processor Error", "We're sorry!  It looks like the app still has an issue processing your payment. Please enter a different payment method or retry your selected payment method on our website. Your payment method has not been charged.", "GO TO shop.example", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.showProgress();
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
            // Returning here keeps the multi-card basket from reaching submitBasket.
            return;
        }

        // When checkInventory has already confirmed availability, the local DC ATP check is
        // skipped.
        if (!instance.isCheckedInventory) {
            checkDC_ATP(instance);
        }
        instance.showProgress();
        // A loyalty id is only sent if it is longer than one character. For example, "7" is sent
        // as "".
        final String loyaltyId = instance.obreriaInput.getTextString().length() > 1
                ? instance.obreriaInput.getTextString()
                : "";
        // Payment type 1 sends no security code. Other types read it from the saved-card field
        // when a saved payment is selected, and from the new-card field otherwise.
        final String securityCode = paymentType != 1
                ? (selectedPayment != null ? instance.billing_selectedCardInput : instance.billing_card_securityInput)
                .getTextString()
                : "";
        instance.showProgress();

        OCAPIManager.OnBasketResponse basketResponse = new OCAPIManager.OnBasketResponse() {
            @Override
            public void onSuccess(Basket basket) {
                OCAPIManager.OnOrderResponse orderResponse = new OCAPIManager.OnOrderResponse() {
                    @Override
                    public void onSuccess(Order order) {
                        isPlacingOrder = false;
                        ToolBar.getInstance().enableCancelButton();
                        instance.hideProgress();
                        // Status is compared case-insensitively. A null order or null status does
                        // not count as "failed" or "cancelled", so it takes the success path.
                        String status = order != null && order.getStatus() != null ? order.getStatus() : null;
                        if (!"failed".equalsIgnoreCase(status) && !"cancelled".equalsIgnoreCase(status)) {
                            AnalyticsManager.getInstance().customerOrdersThisSession = AnalyticsManager.getInstance().customerOrdersThisSession + 1;
                            AnalyticsManager.getInstance().customerOrderTotalThisSession = AnalyticsManager.getInstance().customerOrderTotalThisSession.add(order.getOrderTotal());
                            PreferencesManager.getInstance().putBoolean("IS_MULTIPLE_PAYMENT_OCCUR", false);
                            CheckoutConfirmationFragment confirmationFragment = new CheckoutConfirmationFragment();
                            confirmationFragment.order = order;
                            confirmationFragment.isGuestLogin = instance.guestCheckout;
                            confirmationFragment.paymentType = paymentType;
                            // Popping checkout before adding the confirmation keeps Back from
                            // returning to a checkout that has already been submitted.
                            NavigationManager.getInstance().getFragmentManager().popBackStack();
                            NavigationManager.getInstance().add(confirmationFragment);
                            // Step 5 is tracked with the payment type. The purchase event passes
                            // -1 in its place.
                            trackCheckoutEvent(AnalyticsManager.CommerceEventType.CHECKOUT_STEP_5_ENTERED_PAYMENT_DETAILS, order, paymentType);
                            trackCheckoutEvent(AnalyticsManager.CommerceEventType.PURCHASE_ORDER_CONFIRMATION, order, -1);

                            Locale language = context.getResources().getConfiguration().locale;
                            BazaarVoiceManager.getInstance().trackCheckoutEvent(order, productHashMap, language);

                            PreferencesManager.getInstance().remove("FAVORITE_CATEGORIES_LAST_CHECKED");

                            // Opt-in details come from the static basket's billing address. The
                            // basket passed to this callback is not used here.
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
                            // Dashes are removed before sending. For example, "123-456-7890"
                            // becomes "1234567890".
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
                        // Only the exact string "shipping error" sends the user back to the first
                        // tab with the address popup. Any other error shows the server-error
                        // dialog.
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
                // The order is submitted only after the alternate pickup step succeeds, or after
                // that step is skipped.
                OCAPIManager.getInstance().submitBasket(instance, paymentType, securityCode, loyaltyId, orderResponse, clientToken, sessionId, null, "");
            }

            @Override
            public void onCallComplete() {
                isPlacingOrder = false;
                ToolBar.getInstance().enableCancelButton();
            }

            @Override
            public void onFailure(String error) {
                isPlacingOrder = false;
                ToolBar.getInstance().enableCancelButton();
                instance.hideProgress();
                instance.continueButton.setEnabled(true);
                // This callback only covers the alternate pickup request. Order errors are handled
                // by orderResponse.
                DialogManager.getInstance().showMessageBottom(null, "There was an error when designating an alternate pick-up person. Please try again.", "Okay", false, 0, true, null);
                Timber.w(error);
            }
        };
        // The alternate pickup person is only added when a first name was entered. Otherwise the
        // saved basket is passed straight to onSuccess, synchronously.
        if (instance.altPickupFirstName.length() > 0) {
            OCAPIManager.getInstance().addAltPickupPerson(instance.altPickupFirstName, instance.altPickupLastName, basketResponse);
        } else {
            basketResponse.onSuccess(OCAPIManager.getInstance().getSavedBasket());
        }
    }

    /**
     * Runs complate after the gift cards are deleted, whether the deletion succeeds or fails, and
     * runs it at once when there are none. It is passed the last index, so 3 cards gives 2.
     */
    private void deleteAllGiftCards(Runnable complate) {
        if (basket.getGiftCards().size() > 0) {
            showProgress();
            OCAPIManager.getInstance().deleteAllGiftCards(basket.getGiftCards().size() - 1, new Callback<Basket>() {
                @Override
                public void onResponse(Call<Basket> call, Response<Basket> response) {
                    if (response.body() != null) {
                        // The returned basket is saved under OCAPI_BASKET only when the response
                        // has a body.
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
     * Deletes every payment instrument, starting from the last index, for example 2 of 3. A null
     * complate is allowed. Otherwise complate runs on response, on failure, or at once when the
     * basket is empty.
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
     * Asks for confirmation, then removes gift cards before returning to the shopping bag.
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
     * Leaves checkout by popping the back stack, with no confirmation dialog. It does nothing if
     * the activity is unavailable.
     */
    private void cancelCheckoutSkipWarning() {
        FragmentActivity activity = getActivity();
        if (ContextExtensionsKt.isAvailable(activity) && activity instanceof MainActivity) {
            (((MainActivity) activity)).showNavigationBar();
            NavigationManager.getInstance().getFragmentManager().popBackStack();
        }
    }

    private void moveToHome() {
        FragmentActivity activity = getActivity();
        if (ContextExtensionsKt.isAvailable(activity) && activity instanceof MainActivity) {
            (((MainActivity) activity)).showNavigationBar();
            NavigationManager.getInstance().openHome();
        }
    }

    /**
     * The first failing field decides the result. Every text field must be non-null and non-empty.
     * The phone must have exactly 10 characters once dashes are removed. For example,
     * "123-456-7890" passes, but "(123) 456-7890" fails, because its 13 remaining characters are
     * more than 10.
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
}
