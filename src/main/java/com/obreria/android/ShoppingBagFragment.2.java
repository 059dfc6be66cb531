package com.obreria.android;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.custom.BottomSheetDialog;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.rest.models.CheckoutBanner;
import com.obreria.android.rest.models.CheckoutBannerResponse;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerProductListItemResult;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.ShippingMethod;
import com.obreria.android.rest.models.OCAPI.ShippingMethodResult;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.StringUtils;
import com.obreria.android.utilities.ViewFactory;
import com.paypal.checkout.approve.Approval;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShoppingBagFragment extends BaseFragment implements TaxPopupListener, PayPalClickListener,
        TieredAppliedListener {

    private static Basket basket;
    private static Context context;
    private static ShippingMethod selectedShipping;
    private static HashMap<String, Product> productHashMap = new HashMap<>();
    private BagFragment bagFragment;
    private static String taxContentInfo = "";
    private OrderAddress billingAddress;
    private OrderAddress shippingAddress;
    private TextSwitcher bagCountView;
    private ValueAnimator bagScaleAnimator;
    private View bagTab;
    private LinearLayout linearLayoutCheckoutBanner;
    private ShoppingBagPagerAdapter pagerAdapter;
    private TextSwitcher savedCountView;
    private ValueAnimator savedScaleAnimator;
    private View savedTab;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Fetches a price for each applicable shipping method and then shows a bottom sheet with one
     * radio button per non-pickup method. The selection is kept in the static selectedShipping.
     */
    private void updateShippingMethods(ShippingMethodResult shippingMethods, ImageButton button) {
        showLoadingIndicator();
        // The first argument is one less than the number of applicable methods, so the prices
        // request is driven from the last index of the same list that is later iterated. An empty
        // list gives -1 here.
        OCAPIManager.getInstance().getBasketShippingPrices(shippingMethods.getApplicableShippingMethods().size() - 1, shippingMethods.getApplicableShippingMethods(), new HashMap<String, String>(), new OCAPIManager.OnBasketResponse() {
            @Override
            public void onFailure(String message) {
                // Callers pass a button that they disabled so it cannot be tapped twice. Every
                // path that ends this flow turns it back on, and a null button is allowed.
                if (button != null) {
                    button.setClickable(true);
                }
                hideLoadingIndicator();
                Timber.w(message);
            }

            @Override
            public void onSuccess(Basket basket) {
                // The sheet is only built while the fragment still has a context. Otherwise only
                // the button is re-enabled, and the loading indicator is left as it is.
                if ( getContext() != null ) {
                    BottomSheetDialog bottomSheetShipping = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
                    View btCheckout = getLayoutInflater().inflate(R.layout.dialog_select_shippingmethod, null);
                    bottomSheetShipping.setContentView(btCheckout);
                    bottomSheetShipping.setCancelable(true);
                    bottomSheetShipping.setCanceledOnTouchOutside(true);
                    bottomSheetShipping.show();
                    LinearLayout linearLayoutShipping = btCheckout.findViewById(R.id.relativeStandard);
                    TextView cancelButton = bottomSheetShipping.findViewById(R.id.cancelButton);
                    Button checkoutButton = bottomSheetShipping.findViewById(R.id.checkoutButtonBag);
                    if (linearLayoutShipping != null) {
                        linearLayoutShipping.removeAllViews();
                    }
                    // Each cell's radio button is nested inside an inflated layout, not added
                    // directly. RadioGroupPlus is used so those nested buttons still act as one
                    // exclusive group.
                    RadioGroupPlus rg = new RadioGroupPlus(getContext());
                    int id = 1;
                    for (ShippingMethod shippingMethod : shippingMethods.getApplicableShippingMethods()) {
                        // Methods flagged for store pickup are left out, and so are their ids. A
                        // null flag counts as not pickup, so the method is listed.
                        if (shippingMethod.getCStorePickupEnabled() == null || !shippingMethod.getCStorePickupEnabled()) {
                            View radioButtonView = getLayoutInflater().inflate(R.layout.radio_button_shipping_method, linearLayoutShipping, false);
                            View itemCellView = getLayoutInflater().inflate(R.layout.item_cell_shipping, null);
                            TextView shippingMethodName = itemCellView.findViewById(R.id.nameTextShipping);
                            TextView shippingMethodDescription = itemCellView.findViewById(R.id.detailTextShipping);
                            TextView shippingMethodPrice = itemCellView.findViewById(R.id.priceTextShipping);
                            itemCellView.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
                            shippingMethodName.setPadding(ViewFactory.dpToPx(17), ViewFactory.dpToPx(2), 0, 0);
                            shippingMethodDescription.setPadding(ViewFactory.dpToPx(17), 0, 0, 0);
                            shippingMethodDescription.setPadding(ViewFactory.dpToPx(17), 0, 0, 0);
                            RadioButton rb = itemCellView.findViewById(R.id.radioButtonShipping);
                            // Radio button ids start at 101, so the first method is checked by id 101
                            rb.setId(id + 100);
                            rb.setTag(shippingMethod);
                            shippingMethodName.setText(shippingMethod.getName());
                            if ( shippingMethod.getDescription() != null) {
                                shippingMethodDescription.setText(StringUtils.capitaliseAllWords(shippingMethod.getDescription().toLowerCase()));
                            }

                            // The price map from the response is keyed by shipping method id. The
                            // string is compared as-is, so both a bare "0.00" and a "$0.00" form
                            // count as free.
                            String price = basket.getShippingPrices().get(shippingMethod.getId());

                            if (price.equals("0.00") || price.equals("$0.00")) {
                                String shippingMethodPriceText = "FREE";
                                shippingMethodPrice.setText(shippingMethodPriceText);
                            } else {
                                OCAPIUtils.check$SymbolAvailable(shippingMethodPrice, price, "", "");
                            }
                            radioButtonView.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
                            rg.addView(itemCellView);
                            // The id only goes up for methods that are shown, so the buttons are
                            // numbered 101, 102, 103 and so on with no gaps. For example, with
                            // three shipping methods where the middle one is pickup, the ids are
                            // 101 and 102.
                            id++;
                        }
                    }

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel does not keep a choice the user made in the sheet. It goes
                            // back to the first listed method, stores that as the selection, and
                            // does not send it to the basket.
                            rg.check(101);
                            RadioButton rb = rg.findViewById(rg.getCheckedRadioButtonId());
                            selectedShipping = (ShippingMethod) rb.getTag();
                            bottomSheetShipping.dismiss();
                            if (button != null) {
                                button.setClickable(true);
                            }
                        }
                    });

                    checkoutButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomSheetShipping.dismiss();
                            if (button != null) {
                                button.setClickable(true);
                            }

                            RadioButton rb = rg.findViewById(rg.getCheckedRadioButtonId());
                            selectedShipping = (ShippingMethod) rb.getTag();
                            updateBasketShippingMethod();
                        }
                    });
                    // Id 101 is the first button added to the group. Checking it before the change
                    // listener is attached sets the default selection without going through that
                    // listener.
                    rg.check(101);
                    RadioButton rb = rg.findViewById(rg.getCheckedRadioButtonId());
                    selectedShipping = (ShippingMethod) rb.getTag();
                    rg.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                            RadioButton rb = group.findViewById(group.getCheckedRadioButtonId());
                            selectedShipping = (ShippingMethod) rb.getTag();
                        }
                    });

                    if (linearLayoutShipping != null) {
                        linearLayoutShipping.addView(rg);
                    }
                    hideLoadingIndicator();
                } else {
                    if (button != null) {
                        button.setClickable(true);
                    }
                }
            }

            @Override
            public void onCallComplete() {

            }
        });
    }

    /**
     * Sends selectedShipping to the basket of the current user ("me"). When a basket comes back,
     * it is cached under "OCAPI_BASKET" before the views are refreshed, and then a PayPal order is
     * created for the new totals.
     */
    private void updateBasketShippingMethod() {
        showLoadingIndicator();
        OCAPIManager.getInstance().setShippingMethod("me", selectedShipping, new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                Basket updatedBasket = response.body();
                if (updatedBasket != null) {
                    PreferencesManager.getInstance().putObject("OCAPI_BASKET", updatedBasket);

                    // The loading indicator stays up on success. Only the null-body path and the
                    // failure path hide it here.
                    updateBasket();
                    createPayPalOrder(false, null);
                } else {
                    hideLoadingIndicator();
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                Timber.w(t);
                hideLoadingIndicator();
            }
        });
    }

    private void getTaxInformation() {
        OCAPIUtils.getTaxInformation("tax-cart-information", new OCAPIUtils.ContentListener() {
            @Override
            public void contentReceived(String content) {
                // This is stored in a static field and later passed as the content of the tax
                // popup. It becomes empty when the content request fails.
                taxContentInfo = content;
            }

            @Override
            public void onContentFailure() {
                taxContentInfo = "";
            }
        });
    }

    private void getCheckoutBanners() {
        PreferencesManager.getInstance().getCheckoutBanners(new PreferencesManager.CheckoutBannerListener() {
            @Override
            public void checkoutBannerReceived(CheckoutBannerResponse checkoutBannerResponse) {
                // Only the first banner is shown. A missing context, a null response or an empty
                // list hides the container.
                if (getContext() != null && checkoutBannerResponse != null && checkoutBannerResponse.getCheckoutBanners() != null &&
                        checkoutBannerResponse.getCheckoutBanners().size() > 0) {
                    CheckoutBanner checkoutBanner = checkoutBannerResponse.getCheckoutBanners().get(0);
                    View mView = ViewFactory.getCheckoutBannerView(checkoutBanner, getActivity(), getContext(), linearLayoutCheckoutBanner);
                    linearLayoutCheckoutBanner.setVisibility(View.VISIBLE);
                    linearLayoutCheckoutBanner.removeAllViews();
                    linearLayoutCheckoutBanner.addView(mView);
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

    @Override
    public void onPause() {
        hideLoadingIndicator();
        super.onPause();
    }

    /**
     * The product map is static, so it is cleared here. Otherwise it would outlive this fragment
     * instance.
     */
    @Override
    public void onDestroy() {
        hideLoadingIndicator();
        // The receiver and the preference listener are removed so they are not called after the
        // fragment is destroyed.
        productHashMap.clear();
        unregisterReceiver();
        unregisterPreferenceListener();
        ObreriaRecommendations.INSTANCE.dispose();
        super.onDestroy();
    }

    void registerReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_LOGOUT");
        intentFilter.addAction("USER_INFO_SAVED");
        // Unregistering first means that calling this more than once leaves a single registration
        // and does not add duplicates.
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

    @Override
    public void hideLoadingIndicator() {
        super.hideLoadingIndicator();
        // The tab badges are refreshed 100 ms after any hide, and only while bagFragment is
        // active. This lets updates started by the finished request show up in the counts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FragmentHelperKt.isFragmentActive(bagFragment)) {
                    updateTabCount(true);
                }
            }
        }, 100);
    }

    /**
     * Does nothing unless this fragment is active, because it touches resources and views that
     * need an attached fragment.
     */
    private void resetPagerAdapter() {
        if (FragmentHelperKt.isFragmentActive(this)) {
            viewPager.setAdapter(pagerAdapter);

            // The indicator height of 4 dp is scaled by screen density. For example, at density
            // 2.0 it is 8 px.
            tabLayout.setSelectedTabIndicatorHeight((int) (4 * getResources().getDisplayMetrics().density));
            tabLayout.setupWithViewPager(viewPager);

            // Tab 0 is the bag and tab 1 is save-for-later. setupWithViewPager must run first so
            // that both tabs exist.
            tabLayout.getTabAt(0).setCustomView(bagTab);
            tabLayout.getTabAt(1).setCustomView(savedTab);

            savedCountView = savedTab.findViewById(R.id.savedCountView);
            TextView tabTextView = savedTab.findViewById(R.id.tabTextView);
            tabTextView.setText("Save for Later");

            // Both tab layouts use the same view id for their count, so each lookup is made on its
            // own tab view.
            bagCountView = bagTab.findViewById(R.id.savedCountView);
            tabTextView = bagTab.findViewById(R.id.tabTextView);
            tabTextView.setText("My Bag");

            ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(layoutParams);
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    Typeface typeface = FontFactory.getInstance().getAvenirNextDemiBold();
                    textView.setTypeface(typeface);
                    textView.setTextSize(12);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    return textView;
                }
            };

            // Both switchers share one factory. The factory builds the two child views that each
            // TextSwitcher alternates between.
            savedCountView.setFactory(viewFactory);
            savedCountView.setInAnimation(getContext(), R.anim.slide_in_down_appear);
            savedCountView.setOutAnimation(getContext(), R.anim.slide_down_disappear);

            bagCountView.setFactory(viewFactory);
            bagCountView.setInAnimation(getContext(), R.anim.slide_in_down_appear);
            bagCountView.setOutAnimation(getContext(), R.anim.slide_down_disappear);

            updateTabCount(false);

            // Reaches into the TabLayout's own child views to restyle the tab text views. This
            // depends on that internal view layout.
            ViewGroup tabs = ((ViewGroup) tabLayout.getChildAt(0));
            for (int i = 0, count = tabs.getChildCount(); i < count; i++) {
                ViewGroup tab = ((ViewGroup) tabs.getChildAt(i));
                for (int j = 0, innerCount = tab.getChildCount(); j < innerCount; j++) {
                    View tabViewChild = tab.getChildAt(j);
                    if (tabViewChild instanceof TextView) {
                        TextView tabTextViewObj = (TextView) tabViewChild;
                        tabTextViewObj.setTypeface(FontFactory.getInstance().getAvenirNextBold());
                        tabTextViewObj.setAllCaps(false);
                    }
                }
            }
        }
    }

    /**
     * Shows the bag item count and the save-for-later total on the tab badges. A missing basket or
     * a missing list counts as 0.
     */
    private void updateTabCount(boolean shouldAnimate) {
        int productCount;

        if (getBasket() != null) {
            productCount = getBasket().getItemCount();
        } else {
            productCount = 0;
        }

        int savedCount = 0;
        CustomerProductListItemResult customerProductListItemResult = OCAPIManager.getInstance().getSavedSaveForLaterList();

        if (customerProductListItemResult != null) {
            savedCount = customerProductListItemResult.getTotal();
        }

        // The old texts are read before the new ones are set, so the scale animation only runs
        // when a count actually changed. For example, going from "2" to "3" animates, but "3" to
        // "3" does not.
        String bagCountText = "";
        String savedCountText = "";

        if (bagCountView != null && bagCountView.getCurrentView() != null &&
                ((TextView) bagCountView.getCurrentView()).getText() != null) {
            bagCountText = ((TextView) bagCountView.getCurrentView()).getText().toString();
        }

        if (savedCountView != null && savedCountView.getCurrentView() != null &&
                ((TextView) savedCountView.getCurrentView()).getText() != null) {
            savedCountText = ((TextView) savedCountView.getCurrentView()).getText().toString();
        }

        if (bagCountView != null) {
            bagCountView.setCurrentText(String.valueOf(productCount));
        }

        if (savedCountView != null) {
            savedCountView.setCurrentText(String.valueOf(savedCount));
        }

        if (shouldAnimate) {
            if (!bagCountText.equals(String.valueOf(productCount))) {
                bagScaleAnimator.start();
            }

            if (!savedCountText.equals(String.valueOf(savedCount))) {
                savedScaleAnimator.start();
            }
        }
    }

    @Override
    public void showPopup(Boolean isFromCart) {
        if (isFromCart)
            showPopupForTax();
    }

    @Override
    public void showPopup() {
        showPopup(true);
    }

    public void showPopupForTax() {

        // The arguments are set after show(). The "SCREEN" key selects which content the popup
        // shows.
        NarvarErrorScreen narvarErrorScreen = new NarvarErrorScreen();
        narvarErrorScreen.show(getFragmentManager(), "TAG");
        Bundle bundle = new Bundle();
        bundle.putString("SCREEN", "BAG_TAX_INFO");
        bundle.putString("CONTENT", taxContentInfo);
        narvarErrorScreen.setArguments(bundle);
        narvarErrorScreen.onDoneClickedListener = new NarvarErrorScreen.OnDoneClickedListener() {
            @Override
            public void OnDoneClicked() {
            }
        };
    }

    public void showPopupForShipping() {

        NarvarErrorScreen narvarErrorScreen = new NarvarErrorScreen();
        narvarErrorScreen.show(getFragmentManager(), "TAG");
        Bundle bundle = new Bundle();
        bundle.putString("SCREEN", "BAG_SHIPPING_INFO");
        bundle.putString("CONTENT", getString(R.string.shipping_info_content));
        narvarErrorScreen.setArguments(bundle);
        narvarErrorScreen.onDoneClickedListener = new NarvarErrorScreen.OnDoneClickedListener() {
            @Override
            public void OnDoneClicked() {
            }
        };
    }

    @Override
    public void checkTieredApplied() {
        // The flag is written once for each item, so the value that remains is the one from the
        // last item. It is only written when the basket has items.
        if (basket != null && basket.getItemCount() > 0 && basket.getProductItems() != null && ! basket.getProductItems().isEmpty()) {
            for (ProductItem productItem : basket.getProductItems()) {
                if ( productItem.getC_tieredPriceApplied() != null && productItem.getC_tieredPriceApplied() ) {
                    PreferencesManager.getInstance().putBoolean("IS_TIERED_APPLIED", productItem.getC_tieredPriceApplied());
                } else {
                    PreferencesManager.getInstance().putBoolean("IS_TIERED_APPLIED",false);
                }
            }
        }
    }

    @Override
    public void showShippingMethodDialog(ImageButton button) {
        getBasketShippingMethods(button);
    }

    @Override
    public void callCreatePayPalOrder(boolean isSecondTime, ImageButton payPal) {
        createPayPalOrder(isSecondTime, payPal);
    }

    /**
     * Billing is sent first. If there is a shipping address and at least one ship-to-home item,
     * the shipping address is sent next. Otherwise the PayPal order is patched with the basket
     * amounts and the payment instrument is set.
     */
    private void updateBasketBillingAddress(Approval approval) {
        if (billingAddress == null) {
            Timber.w("There is not billing address for this order!");
            return;
        }

        showLoadingIndicator();

        OCAPIManager.getInstance().addBillingAddress(billingAddress, new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                hideLoadingIndicator();

                Basket updatedBasket = response.body();
                if (updatedBasket != null) {
                    PreferencesManager.getInstance().putObject("OCAPI_BASKET", updatedBasket);

                    if (shippingAddress != null && basket.getShipToHomeItems().size() > 0) {
                        updateBasketShippingAddress(approval);
                    } else {
                        // This uses the static basket field, not updatedBasket.
                        approval.getOrderActions().patchOrder(updatePatchAmountOnPayPal(basket), () -> {
                            updateBasketPaymentInstrument(approval, basket);
                        });
                    }
                } else {
                    // When no basket comes back, the response goes to checkFedEx. The 1 marks a
                    // billing address, and 0 is used for the shipping address.
                    checkFedEx(response, billingAddress, 1, approval);
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                hideLoadingIndicator();
                Timber.w(t);
            }
        });
    }

    /**
     * Sends the shipping address, patches the PayPal order with the amounts from the returned
     * basket, and then sets the payment instrument from that same basket.
     */
    private void updateBasketShippingAddress(Approval approval) {
        if (shippingAddress == null) {
            Timber.d("There is not shipping address for this order!");
            return;
        }

        showLoadingIndicator();

        OCAPIManager.getInstance().addShippingAddress("me", shippingAddress, new Callback<Basket>() {
            @Override
            public void onResponse(Call<Basket> call, Response<Basket> response) {
                hideLoadingIndicator();

                Basket updatedBasket = response.body();
                if (updatedBasket != null) {
                    PreferencesManager.getInstance().putObject("OCAPI_BASKET", updatedBasket);
                    approval.getOrderActions().patchOrder(updatePatchAmountOnPayPal(updatedBasket), () -> {
                        updateBasketPaymentInstrument(approval, updatedBasket);
                    });
                } else {
                    checkFedEx(response, shippingAddress, 0, approval);
                }
            }

            @Override
            public void onFailure(Call<Basket> call, Throwable t) {
                hideLoadingIndicator();
                Timber.w(t);
            }
        });
    }

    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logging out or saving user info both mark the bag as signed in from the bag.
            signedInFromBag = true;
        }
    };
}
