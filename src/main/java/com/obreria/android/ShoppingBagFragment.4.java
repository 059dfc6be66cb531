package com.obreria.android;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.InventoryCartRequest;
import com.obreria.android.rest.models.InventoryCartResponse;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.rest.models.OCAPI.ShippingMethodResult;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;
import com.selviren.mobile.sdk.api.KlarnaEnvironment;
import com.selviren.mobile.sdk.api.KlarnaTheme;
import com.selviren.mobile.sdk.api.osm.KlarnaOSMView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShoppingBagFragment extends BaseFragment implements TaxPopupListener, PayPalClickListener, TieredAppliedListener {

    private static Basket basket;
    private static Context context;
    public static PayPalClickListener payPalClickListener;
    public static TaxPopupListener popupListener;
    private static HashMap<String, Product> productHashMap = new HashMap<>();
    private static List<String> unavailableItems = new ArrayList<>();
    private static List<String> personalizedItems = new ArrayList<>();
    private static String taxContentInfo = "";
    private Activity activity;
    private BagFragment bagFragment;
    private boolean inventoryCheckCompleted = false;
    private boolean showCheckoutButton = false;
    private boolean showCheckoutLayoutVisibility = false;

    /**
     * Runs updateRunnable exactly once on every path: directly when no refresh is needed, or after
     * the shipping-price refresh succeeds or fails. When the method result is null or the fragment
     * is detached, it is not run at all.
     */
    private void checkShipmentsForCouponAvailability(Runnable updateRunnable) {
        // Refresh shipping prices when a coupon is present but not yet reflected in the basket
        if (basket != null && basket.getShipToHomeItems() != null && basket.getShipToHomeItems().size() > 0
                && basket.getCouponCount() > 0
                && basket.getPriceAdjustmentByCouponCode(basket.getFirstCouponItem().getCode()) == null
                && basket.getItemPriceAdjustmentByCouponCode(basket.getFirstCouponItem().getCode()) == null
                && !basket.couponAffectsShipping()) {
            // Shipping prices are refreshed only for a basket with ship-to-home items and a coupon
            // that matches neither an order nor an item price adjustment and does not affect
            // shipping.
            OCAPIManager.getInstance().getShippingMethodsForShipment("me", new Callback<ShippingMethodResult>() {
                @Override
                public void onResponse(Call<ShippingMethodResult> call, Response<ShippingMethodResult> response) {
                    ShippingMethodResult result = response.body();
                    if (result != null && result.getApplicableShippingMethods() != null && getContext() != null) {
                        // The index starts at the last applicable method; the manager receives the
                        // whole list along with an empty map to fill.
                        OCAPIManager.getInstance().getBasketShippingPrices(
                                result.getApplicableShippingMethods().size() - 1,
                                result.getApplicableShippingMethods(),
                                new HashMap<String, String>(),
                                new OCAPIManager.OnBasketResponse() {
                                    @Override
                                    public void onSuccess(Basket updatedBasket) {
                                        // Replaces the shared static basket, then re-sorts it by
                                        // destination so the adapter's ship-to-home and pickup
                                        // grouping matches the new data.
                                        basket = updatedBasket;
                                        getBasket().sortItemsByDestination();
                                        updateRunnable.run();
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        updateRunnable.run();
                                        Timber.w(error);
                                    }

                                    @Override
                                    public void onCallComplete() {
                                    }
                                });
                    }
                }

                @Override
                public void onFailure(Call<ShippingMethodResult> call, Throwable t) {
                    updateRunnable.run();
                    Timber.w(t);
                }
            });
            return;
        }
        updateRunnable.run();
    }

    /**
     * Static because SummaryViewHolder and BagAdapter share this state; it reads and replaces the
     * static basket, productHashMap, unavailableItems and personalizedItems, so every fragment
     * instance sees the same lists.
     */
    private static void checkInventory(BagAdapter bagAdapter) {
        // Runs only once product details for every basket item have been loaded
        if (basket != null && basket.getProductItems() != null
                && basket.getProductItems().size() <= productHashMap.size()) {
            boolean checkShipsFromOfc = PreferencesManager.getInstance().getBoolean("IS_CHECK_SHIPS_FROM_OFC", false);
            // Fresh lists replace the old ones on each run so items flagged by an earlier check do
            // not carry over; the inventory callback then appends to these new lists.
            unavailableItems = new ArrayList<>();
            personalizedItems = new ArrayList<>();

            InventoryCartRequest request = new InventoryCartRequest();
            request.setProductItems(basket.getProductItems());
            request.setShipments(basket.getShipments());

            Map<String, String> uoms = new HashMap<>();
            Map<String, Boolean> shipFromStore = new HashMap<>();
            Map<String, Boolean> dcatp = new HashMap<>();
            for (ProductItem item : basket.getProductItems()) {
                Product product = productHashMap.get(item.getProductId());
                // A basket item whose product details are missing is left out of the uom,
                // ship-from-store and DCATP maps, so the request carries no entry for it.
                if (product == null) {
                    continue;
                }
                if ((product.getcPersonalizable() != null && product.getcPersonalizable().equalsIgnoreCase("p"))
                        || (product.getcIsWeaveUpProduct() != null && product.getcIsWeaveUpProduct())) {
                    personalizedItems.add(product.getId());
                }
                // Channel "S" items placed for shipping are marked unavailable here before the
                // service answers; the response can only add to this list, never clear it.
                if (product.getSalesChannel().equals("S") && basket.itemIsShipToHome(item)) {
                    unavailableItems.add(product.getId());
                }
                uoms.put(product.getId(), product.getcArticleUOM());
                shipFromStore.put(product.getId(), product.getcShipFromStore());
                // When the preference is on and the product ships from OFC, that flag takes the
                // DCATP slot; otherwise the product's own DCATP flag is sent, so every mapped
                // product gets exactly one value.
                if (checkShipsFromOfc && product.getC_shipsFromOfc() != null && product.getC_shipsFromOfc()) {
                    dcatp.put(product.getId(), product.getC_shipsFromOfc());
                } else {
                    dcatp.put(product.getId(), product.getcsendDCATP());
                }
            }
            request.setUoms(uoms);
            request.setSfs(shipFromStore);
            request.setisdcatp(dcatp);

            bagAdapter.bagFragment.showLoadingIndicator();
            ObreriaRestClient.getService().getCartInventory(request).enqueue(new Callback<InventoryCartResponse>() {
                @Override
                public void onResponse(Call<InventoryCartResponse> call, Response<InventoryCartResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        InventoryCartResponse inventoryResponse = response.body();
                        if (inventoryResponse.getAllItemsAvailable() != null && !inventoryResponse.getAllItemsAvailable()) {
                            // Only appended when the service reports that not all items are
                            // available; a null flag leaves the list as built locally.
                            unavailableItems.addAll(inventoryResponse.getUnavailableItems());
                        }
                    }
                    // Success, an error body and a network failure all end the same way, so the
                    // loading indicator is always hidden and the adapter redraws with whatever
                    // unavailability was found.
                    bagAdapter.bagFragment.inventoryCheckCompleted = true;
                    bagAdapter.notifyDataSetChanged();
                    bagAdapter.bagFragment.hideLoadingIndicator();
                }

                @Override
                public void onFailure(Call<InventoryCartResponse> call, Throwable t) {
                    bagAdapter.bagFragment.inventoryCheckCompleted = true;
                    bagAdapter.notifyDataSetChanged();
                    bagAdapter.bagFragment.hideLoadingIndicator();
                    Timber.w(t);
                }
            });
        }
    }

    private void moveToHome() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showNavigationBar();
            NavigationManager.getInstance().openHome();
        }
    }

    /**
     * Passes the last payment instrument's index to the manager. The runnable runs whether
     * deletion succeeds, fails or is skipped because there are no payments; basket must be
     * non-null here.
     */
    private void deleteAllPayment(Runnable runnable) {
        if (basket.getPaymentInstruments().size() > 0) {
            OCAPIManager.getInstance().deleteAllPayments(basket, basket.getPaymentInstruments().size() - 1, new Callback<Basket>() {
                @Override
                public void onResponse(Call<Basket> call, Response<Basket> response) {
                    if (response.body() != null) {
                        // The saved basket is overwritten only when the response has a body; a
                        // failed delete leaves the stored copy as it was.
                        PreferencesManager.getInstance().putObject("OCAPI_BASKET", response.body());
                    }
                    if (runnable != null) {
                        runnable.run();
                    }
                }

                @Override
                public void onFailure(Call<Basket> call, Throwable t) {
                    if (runnable != null) {
                        runnable.run();
                    }
                    Timber.w(t);
                }
            });
        } else if (runnable != null) {
            runnable.run();
        }
    }

    public static class SummaryViewHolder extends RecyclerView.ViewHolder {
        private TextView subtotalText;
        private LinearLayout discountLayout;
        private TextView discountText;
        private TextView shippingText;
        private TextView taxText;
        private TextView taxLabel;
        private ImageView taxIcon;
        private LinearLayout giftCardTotalLayout;
        private TextView giftCardLabel;
        private TextView giftCardTotalText;
        private TextView totalText;
        private TextView termsButton;
        private KlarnaOSMView klarnaOsmView;
        private LinearLayout shippingLayout;
        private FrameLayout checkoutLayout;
        private FancyButton checkoutButton;
        private LinearLayout basketMessagesLayout;
        private RelativeLayout paypalContainer;
        private ImageButton paypalBtn;
        Activity activity;


        private ProductRecommendationsLayout recommendationLayout;
        private CheckBox policyExpander;
        private LinearLayout policyListView;

        public SummaryViewHolder(View itemView) {
            super(itemView);

            subtotalText = itemView.findViewById(R.id.subtotalText);
            discountLayout = itemView.findViewById(R.id.discountLayout);
            discountText = itemView.findViewById(R.id.discountText);
            shippingText = itemView.findViewById(R.id.shippingText);
            taxText = itemView.findViewById(R.id.taxText);
            taxLabel = itemView.findViewById(R.id.taxLabel);
            taxIcon = itemView.findViewById(R.id.imgTaxIcon);
            giftCardTotalLayout = itemView.findViewById(R.id.giftCardTotalLayout);
            giftCardLabel = itemView.findViewById(R.id.giftCardLabel);
            giftCardTotalText = itemView.findViewById(R.id.giftCardTotalText);
            totalText = itemView.findViewById(R.id.totalText);
            termsButton = itemView.findViewById(R.id.termsButton);
            klarnaOsmView = itemView.findViewById(R.id.klarnaOsmView);
            shippingLayout = itemView.findViewById(R.id.shippingLayoutShoppingSummary);

            checkoutLayout = itemView.findViewById(R.id.checkoutLayout);
            checkoutButton = itemView.findViewById(R.id.checkoutButtonBag);

            basketMessagesLayout = itemView.findViewById(R.id.basketMessagesLayout);
            paypalContainer = itemView.findViewById(R.id.paypalContainer);
            paypalBtn = itemView.findViewById(R.id.paypalBtn);

            termsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelpCenterContentFragment frag = new HelpCenterContentFragment();
                    frag.contentId = "terms-conditions";

                    NavigationManager.getInstance().add(frag);
                }
            });

            checkoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OBRERIA+ members with a tiered discount applied cannot check out while a
                    // coupon is also on the basket; they get an error dialog with a no-op handler
                    // instead.
                    if (PreferencesManager.getInstance().getBoolean("IS_JOANNPLUS", false) &&
                            PreferencesManager.getInstance().getBoolean("IS_TIERED_APPLIED", false) &&
                            basket.getCouponCount() > 0) {
                        DialogManager.getInstance().showErrorForOBRERIAPlus(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    } else {
                        CheckoutFragment frag = new CheckoutFragment();
                        NavigationManager.getInstance().add(frag);
                    }
                }
            });
            // Checkout starts disabled; bindData and setButtonStatus enable it only after the
            // fragment's flags allow it.
            checkoutButton.setEnabled(false);


            policyExpander = itemView.findViewById(R.id.policyExpander);
            policyListView = itemView.findViewById(R.id.policyListView);

            if (PreferencesManager.getInstance().isPayPalEnabled()) {
                paypalContainer.setVisibility(View.VISIBLE);
            } else {
                paypalContainer.setVisibility(View.GONE);
            }
            paypalBtn.setOnClickListener(v -> {
                // Disabled until the PayPal listener re-enables it, which blocks double taps that
                // would create two orders.
                paypalBtn.setClickable(false);
                // Reloads the saved basket instead of trusting the static copy, which may be out
                // of date by the time of the click.
                basket = OCAPIManager.getInstance().getSavedBasket();
                if (basket != null) {
                    basket.sortItemsByDestination(false);
                }

                // Ship-to-home items need a shipping method chosen before the order exists;
                // pickup-only baskets go straight to order creation.
                if (basket != null && basket.getShipToHomeItems() != null && basket.getShipToHomeItems().size() > 0) {
                    payPalClickListener.showShippingMethodDialog(paypalBtn);
                } else {
                    payPalClickListener.callCreatePayPalOrder(true, paypalBtn);
                }
            });

            policyExpander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox expander = (CheckBox) view;
                    if (!expander.isChecked()) {
                        policyListView.setVisibility(View.GONE);
                    } else {
                        policyListView.setVisibility(View.VISIBLE);
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Rect r = new Rect(0, 0, policyListView.getWidth(), policyListView.getHeight());
                                policyListView.requestRectangleOnScreen(r, false);
                            }
                        };
                        // The short delay lets the list lay out after becoming visible, so
                        // getWidth and getHeight are non-zero when the rectangle is requested.
                        policyListView.postDelayed(runnable, 50);
                    }
                }
            });
            // Opens collapsed on every bind so the checkbox state and the list visibility start in
            // agreement.
            policyExpander.setChecked(false);
            policyListView.setVisibility(View.GONE);
            itemView.findViewById(R.id.bottomRule).setVisibility(View.VISIBLE);

            recommendationLayout = itemView.findViewById(R.id.recommendationLayout);
            recommendationLayout.setVisibility(View.VISIBLE);
            ObreriaRecommendations.INSTANCE.getRecommendations("app-cart-one", recommendationsModel -> {
                recommendationLayout.setRecommendations(recommendationsModel);
                return kotlin.Unit.INSTANCE;
            });
        }

        public void setButtonStatus(boolean enabled) {
            if (checkoutButton == null || paypalBtn == null) {
                return;
            }
            // A Handler on the current thread's looper; calling this off the main thread requires
            // a looper.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    checkoutButton.setEnabled(enabled);
                    if (PreferencesManager.getInstance().isPayPalEnabled()) {
                        paypalBtn.setEnabled(enabled);
                    }
                    // Re-applies the basket errors after the delayed enable, because a
                    // minimum-shipment error must leave checkout disabled even when enabled is
                    // true.
                    updateBasketErrors();
                }
            };
            handler.postDelayed(runnable, 100);
        }

        public void setLayoutStatus(boolean visible) {
            if (checkoutLayout == null || paypalContainer == null) {
                return;
            }
            checkoutLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (PreferencesManager.getInstance().isPayPalEnabled()) {
                paypalContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
            ViewFactory.inflatePoliciesResourcesMenu(activity, policyListView, true);
        }

        public void bindData(ShoppingBagFragment fragment) {
            Basket basket = getBasket();
            if (basket == null) {
                checkoutLayout.setVisibility(View.GONE);
                return;
            }

            OCAPIUtils.check$SymbolAvailable(subtotalText, basket.getProductSubTotal().toString(), "", "");

            if (basket.getFirstOrderPriceAdjustment() != null && basket.getFirstOrderPriceAdjustment().getPrice() != null) {
                // The price adjustment is negative; the sign is stripped and a leading "-" is
                // passed in its place, so -5.00 shows as "-$5.00" rather than "--".
                String couponDiscount = basket.getFirstOrderPriceAdjustment().getPrice().toString().replace("-", "");
                OCAPIUtils.check$SymbolAvailable(discountText, couponDiscount, "-", "");
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountText.setText("$0.00");
                discountText.setTextColor(activity.getResources().getColor(R.color.primaryDark));
            }

            OCAPIUtils.check$SymbolAvailable(shippingText, basket.getShippingTotal().toString(), "", "");

            OCAPIUtils.check$SymbolAvailable(taxText, basket.getTaxTotal().toString(), "", "");

            OCAPIUtils.check$SymbolAvailable(totalText, basket.getOrderTotal().toString(), "", "");
            loadOSMView(activity, basket.getOrderTotal().toString());

            // A zero tax total, written either "0.00" or "0", is shown as "---" instead of $0.00;
            // both branches keep the estimated-tax label and the icon.
            if (basket.getTaxTotal().toString().equals("0.00") || basket.getTaxTotal().toString().equals("0")) {

                taxLabel.setText(context.getString(R.string.estimated_tax));
                taxText.setText("---");
                taxIcon.setVisibility(View.VISIBLE);
            } else {

                taxLabel.setText(context.getString(R.string.estimated_tax));
                taxIcon.setVisibility(View.VISIBLE);
            }
            taxIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!taxContentInfo.isEmpty()) {
                        popupListener.showPopup();
                    }
                }
            });
            giftCardTotalLayout.setVisibility(View.GONE);
            // Reads the static field directly, not the local basket from getBasket(), so both must
            // refer to the same basket.
            if (ShoppingBagFragment.basket.getGiftCards().size() > 0) {
                giftCardTotalLayout.setVisibility(View.VISIBLE);
                giftCardLabel.setText(
                        "Gift Card" +
                        (ShoppingBagFragment.basket.getGiftCards().size() > 1 ? " (" + ShoppingBagFragment.basket.getGiftCards().size() + " Applied)" : "")
                );

                OCAPIUtils.check$SymbolAvailable(giftCardTotalText, ShoppingBagFragment.basket.getGiftCardTotal().toString(), "-", "");
            } else {
                giftCardTotalLayout.setVisibility(View.GONE);
            }
            shippingLayout.setVisibility(View.GONE);
            for (Shipment shipment : ShoppingBagFragment.basket.getShipments()) {
                // The shipping row shows if any shipment is not store pickup and has a product
                // total of at least 1; intValue truncates, so a 0.50 total does not count.
                if (!shipment.getShippingMethod().getCStorePickupEnabled() && shipment.getProductTotal() != null && shipment.getProductTotal().intValue() >= 1) {
                    shippingLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // Runs before updateBasketErrors, which may disable checkout again when the
            // minimum-shipment threshold is not met.
            checkoutButton.setEnabled(fragment.showCheckoutButton);
            checkoutLayout.setVisibility(fragment.showCheckoutLayoutVisibility ? View.VISIBLE : View.GONE);
            if (PreferencesManager.getInstance().isPayPalEnabled()) {
                paypalContainer.setVisibility(fragment.showCheckoutLayoutVisibility ? View.VISIBLE : View.GONE);
                paypalBtn.setEnabled(fragment.showCheckoutButton);
            }
            updateBasketErrors();
        }

        private void updateBasketErrors() {
            // Cleared first so messages from earlier binds do not stack up.
            basketMessagesLayout.setVisibility(View.GONE);
            basketMessagesLayout.removeAllViews();
            Basket basket = getBasket();
            if (basket != null && basket.hasMinShipmentThreshold()) {
                addBasketTextView(basket.getMinShipmentError(), true);
                basketMessagesLayout.setVisibility(View.VISIBLE);
                checkoutButton.setEnabled(false);
            }
        }

        private void loadOSMView(Activity activity, String orderTotal) {

            if (PreferencesManager.getInstance().isKlarnaEnabled()) {
                klarnaOsmView.setVisibility(View.VISIBLE);
                klarnaOsmView.setClientId("YOUR_KLARNA_CLIENT_ID");
                klarnaOsmView.setPlacementKey("credit-promotion-auto-size");
                klarnaOsmView.setHostActivity(activity);
                klarnaOsmView.setTheme(KlarnaTheme.LIGHT);
                klarnaOsmView.setEnvironment(KlarnaEnvironment.PRODUCTION);

                long orderTotalAsCents = 0;
                try {
                    // Converts dollars to cents for Klarna, e.g. "12.34" to 1234. longValue
                    // truncates, so floating-point error can lose a cent. An unparsable total
                    // sends 0.
                    orderTotalAsCents = Double.valueOf(Double.parseDouble(orderTotal) * 100).longValue();
                } catch(Exception e) {
                    Timber.e(e);
                }
                klarnaOsmView.setPurchaseAmount(orderTotalAsCents);
                // The callback logs at error level whether or not an error object arrives.
                klarnaOsmView.render(error -> {
                    if (error != null) {
                        Timber.e(error.getMessage());
                    } else {
                        Timber.e("OSMView error");
                    }
                });
            } else {
                klarnaOsmView.setVisibility(View.GONE);
            }
        }

        private void addBasketTextView(String error, boolean error_exists) {
            int color = ContextCompat.getColor(activity, R.color.primaryRed);
            int DARK = ContextCompat.getColor(activity, R.color.primaryDark);
            int highlightBackground = ContextCompat.getColor(activity, R.color.highlightRed);
            Drawable x_error_icon = ContextCompat.getDrawable(activity, R.drawable.x_error_red_circle);

            TextView error_text_view = new TextView(activity);
            // The message is treated as HTML, so markup in the server text is rendered.
            error_text_view.setText(Html.fromHtml(error));
            error_text_view.setTextColor(DARK);
            error_text_view.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
            error_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.font_size_14));
            error_text_view.setLineSpacing(ViewFactory.dpToPx(4), 1f);
            error_text_view.setCompoundDrawablePadding(activity.getResources().getDimensionPixelOffset(R.dimen.padding_small));
            if (error_exists) {
                error_text_view.setCompoundDrawablesRelativeWithIntrinsicBounds(x_error_icon, null, null, null);
                error_text_view.setGravity(Gravity.CENTER_VERTICAL);
                error_text_view.setTextColor(color);
                basketMessagesLayout.setBackgroundColor(highlightBackground);

                // These two phrases switch to the exclamation icon and a bold font in place of the
                // X icon; the check is case-sensitive substring matching on the English text.
                if (error.contains("no longer available") || error.contains("please select store")) {
                    Drawable error_alert_icon = ContextCompat.getDrawable(activity, R.drawable.exclamation_point_red_empty);
                    error_text_view.setCompoundDrawablesRelativeWithIntrinsicBounds(error_alert_icon, null, null, null);
                    error_text_view.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                }
            }

            basketMessagesLayout.addView(error_text_view);
        }

    }
}
