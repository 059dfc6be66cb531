package com.obreria.android;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.custom.ShippingPicker;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CouponItem;
import com.obreria.android.rest.models.OCAPI.PriceAdjustment;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.rest.models.PreCutDetails;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.StringUtils;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import timber.log.Timber;

public class ShoppingBagFragment extends BaseFragment implements
        TaxPopupListener,
        PayPalClickListener,
        TieredAppliedListener {


    private Activity activity;
    private BagAdapter bagAdapter;
    private BagFragment bagFragment;
    private TabLayout tabLayout;
    private boolean adjustToProceed = false;

    private boolean inventoryCheckCompleted = false;
    private boolean showCheckoutButton = false;

    private static Basket basket;
    private static List<String> unavailableItems = new ArrayList<>(); // product ids
    private static List<String> personalizedItems = new ArrayList<>(); // product ids


    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        Activity activity;
        private Drawable errorDrawable;
        ShoppingBagFragment bagFragment;
        private int shadowGray;
        private int red;
        private int highlightRed;
        private int white;
        private int black;
        private final LinearLayout container;
        private final LinearLayout preCutLayout;
        private final LinearLayout itemMessagesLayout;
        private final LinearLayout qtyBorder;
        private final CheckBox checkBoxQty;
        private final CheckBox checkBoxPreCutQty;
        private final ShippingPicker shippingPicker;
        private final TextView saveButton;
        private final ArrayList<PreCutDetails> preCutsList = new ArrayList<>();
        ProductItem item;
        Product product;
        Integer ATS;

        private void setItemMessages() {
            itemMessagesLayout.removeAllViews();
            container.setBackgroundColor(white);
            itemMessagesLayout.setBackgroundColor(white);
            qtyBorder.setBackgroundColor(this.shadowGray);

            // coupon
            CouponItem couponItem = ShoppingBagFragment.getBasket().getFirstCouponItem();

            PriceAdjustment price = null;
            if (couponItem != null) {
                price =  ShoppingBagFragment.getBasket().getItemPriceAdjustmentByCouponCodeForItem(couponItem.getCode(), item);
            }
            if (price != null && (price.getCouponCode() != null || price.getBopisCouponCode() != null)) {
                String coupon = price.getCouponCode() != null ? price.getCouponCode() : price.getBopisCouponCode();
                String message = "";
                // A price that already carries a "$" is shown as is; otherwise "$" is prepended.
                // The "-" is stripped either way, so an adjustment of -2.50 reads "Savings:
                // $2.50".
                if (OCAPIUtils.checkOnly$SymbolAvailable(price.getPrice().toString())){
                     message = "<b>Code Applied:</b> " + coupon + "<br/>Savings: " + price.getPrice().toString().replace("-", "");
                }
                else {
                     message = "<b>Code Applied:</b> " + coupon + "<br/>Savings: $" + price.getPrice().toString().replace("-", "");
                }
                addTextView(message, false);
            }
            // This reads the static basket field, while later checks use the local copy from
            // getBasket(); both are expected to be the same basket.
            if (product.getcNondiscountable() != null && product.getcNondiscountable() && basket.getCouponCount() > 0) {
                // item is not eligible for a coupon
                addTextView("This item is excluded from this coupon. See Promotion Code Exclusions", false);
            } else {
                // Any item that takes the coupon clears the fragment-wide "all items excluded"
                // flag and refreshes the coupon row, so a single eligible item is enough to drop
                // the exclusion state.
                this.bagFragment.bagFragment.allItemsExcludedFromCoupon = false;
                this.bagFragment.bagFragment.bagAdapter.updateCoupons();
            }

            if (product.getcMaxQuanityAllowed() != null && item.getQuantity().intValue() > product.getcMaxQuanityAllowed()) {
                // quantity exceeds the maximum allowed for this item
                addTextView("There is a maximum quantity of " + product.getcMaxQuanityAllowed() + " for this item. Please adjust the quantity.", true);
                qtyBorder.setBackgroundColor(red);
                this.bagFragment.adjustToProceed = true;

                // When the summary row has not been bound yet, the flag is stored instead so the
                // checkout button starts out disabled once it is created.
                if (this.bagFragment.bagAdapter.summaryViewHolder != null) {
                    this.bagFragment.bagAdapter.summaryViewHolder.setButtonStatus(false);
                    this.bagFragment.showCheckoutButton = false;
                } else {
                    this.bagFragment.showCheckoutButton = false;
                }
            }

            boolean isBopis = false;
            Basket basket = ShoppingBagFragment.getBasket();
            if(basket!=null) {
                Shipment shipment = basket.getShipmentById(item.getShipmentId());
                if( shipment != null &&
                        "me".equals(shipment.getcFromStoreId())) {
                    isBopis = true;
                }
            }
            if (item.getQuantity().intValue() < product.getQtyMin(isBopis)) {
                // quantity is below the minimum allowed for this item
                addTextView("There is a minimum quantity of " + product.getQtyMin(isBopis) + " for this item. Please adjust the quantity.", true);
                qtyBorder.setBackgroundColor(red);
                this.bagFragment.adjustToProceed = true;
            }

            // The two bolt checks are exclusive. A quantity at or below the bolt size gets the
            // one-cut notice, and a quantity above it gets the multiple-cuts notice. With a bolt
            // of 10 yards, 10 gives one cut and 11 gives multiple.
            if (product.getcBoltSize() != null && item.getQuantity().intValue() <= product.getcBoltSize()) {
                addTextView("We will do our best to fulfill your order in one continuous cut, you may receive it in up to two cuts.", false);
            }

            if (product.getcBoltSize() != null && item.getQuantity().intValue() > 0 && item.getQuantity().intValue() > product.getcBoltSize()) {
                addTextView("The bolt size of this fabric is " + product.getcBoltSize() + " yards, you will receive your order in multiple cuts.", false);
            }

            if (product.getcNoExpressShip() != null && product.getcNoExpressShip()) {
                // not available for Express Shipping
                addTextView("Sorry, this item is not available for Express Shipping and cannot be shipped to a P.O. Box.", false);
            }

            if (product.getcWebSource() != null && product.getcWebSource().equals("D")) {
                addTextView("Ships directly from supplier.", false);
            }

            // ATS is the available-to-sell count. The check only runs for items already flagged
            // unavailable, and it compares both the stored quantity and the quantity typed in the
            // field.
            if (ATS != null && ShoppingBagFragment.unavailableItems.contains(product.getId())) {
                int qty = 0;
                // An unparsable quantity field is logged and treated as 0, so the comparison then
                // rests only on the item quantity.
                try {
                    qty = StringUtils.parseInt(checkBoxQty.getText().toString());
                } catch (NumberFormatException e) {
                    Timber.w(e);
                }
                // intValueExact throws ArithmeticException for a fractional or out-of-range
                // quantity. Unlike the other checks, which use intValue, this one does not
                // truncate.
                if (item.getQuantity().intValueExact() > ATS || qty > ATS) {
                    String message = null;
                    // With nothing left to sell, the item cannot be saved for later, so the save
                    // option is hidden.
                    if (ATS==0) {
                        saveButton.setVisibility(View.GONE);
                        message = "This item is no longer available.";
                    } else {
                        message = "You requested more of this item than what is currently available. Please adjust quantity to proceed.";
                    }

                    addTextView(message, true);
                    qtyBorder.setBackgroundColor(red);

                    if (ShoppingBagFragment.unavailableItems.contains(product.getId())) {
                        this.shippingPicker.temporarilyDisableShipping();
                    }

                    this.bagFragment.adjustToProceed = true;
                }
            }

            // This message is added for every unavailable item, even when ATS is null or the
            // quantity fits, so the message from the block above can appear alongside it.
            if (ShoppingBagFragment.unavailableItems != null && ShoppingBagFragment.unavailableItems.contains(product.getId())) {
                addTextView(Application.getContext().getResources().getString(R.string.dc_atp_error), true);

                if (this.bagFragment.bagAdapter.summaryViewHolder != null) {
                    this.bagFragment.bagAdapter.summaryViewHolder.setButtonStatus(false);
                    this.bagFragment.showCheckoutButton = false;
                } else {
                    this.bagFragment.showCheckoutButton = false;
                }
            }

            if(product.getOversizeShippingCharge() && isBopis) {
                String message = Application.getContext().getResources().getString(R.string.oversized_bag_message);
                addTextView(message,false);
            }

            // Personalized items block checkout in the same way as quantity errors, and they
            // highlight the row even though no message is added here.
            if (ShoppingBagFragment.personalizedItems.contains(product.getId())) {
                this.shippingPicker.temporarilyDisableShipping();
                this.bagFragment.adjustToProceed = true;

                container.setBackgroundColor(highlightRed);
                itemMessagesLayout.setBackgroundColor(highlightRed);
            }

                // Add a divider above the messages, if any exist, and show the layout
                if (itemMessagesLayout.getChildCount() > 0) {
                    View header = new View(activity);
                    header.setBackgroundColor(shadowGray);
                    header.setMinimumHeight(ViewFactory.dpToPx(1));
                    itemMessagesLayout.addView(header, 0);
                    itemMessagesLayout.setVisibility(View.VISIBLE);
                }
        }


            private void addTextView(String message, boolean showError) {
                addTextView(message, showError, false);
            }

            /**
             * When showError is set, the text turns red and the whole row is highlighted. Every
             * error message therefore marks the item, not only the text.
             */
            private void addTextView(String message, boolean showError, boolean atFirstIndex) {
                TextView textView = new TextView(activity);
                textView.setText(Html.fromHtml(message));
                textView.setTextColor(black);
                textView.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.font_size_14));
                textView.setLineSpacing(ViewFactory.dpToPx(4), 1);
                textView.setPadding(0, activity.getResources().getDimensionPixelOffset(R.dimen.padding_medium), 0, 0);
                textView.setCompoundDrawablePadding(activity.getResources().getDimensionPixelOffset(R.dimen.padding_small));

                if (showError) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(errorDrawable, null, null, null);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(red);
                    container.setBackgroundColor(highlightRed);
                    itemMessagesLayout.setBackgroundColor(highlightRed);

                    // These two messages are matched by their wording to swap in the empty
                    // exclamation icon and a bold face. Changing the message text elsewhere drops
                    // this styling.
                    if (message.contains("no longer available") || message.contains("please select store")) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.exclamation_point_red_empty), null, null, null);
                        textView.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                    }
                }
                if (atFirstIndex) {
                    itemMessagesLayout.addView(textView, 0);
                } else {
                    itemMessagesLayout.addView(textView);
                }
            }

        /**
         * This lists the ways to split a whole-yard quantity into equal 2, 3 or 4 yard cuts. Only
         * quantities above 3 qualify, and a split into a single cut is skipped. For 12 it gives
         * 6x2, 4x3 and 3x4; for 5 it gives none. It returns true if at least one split exists.
         */
        private boolean setPreCutValues(Integer purchaseQuantity) {
            int[] cutArray = {2, 3, 4};
            preCutsList.clear();
            if (purchaseQuantity > 3) {
                for (int i = 0; i < 3; i++) {
                    int cutSize = cutArray[i];
                    int remainder = 0;
                    remainder = (purchaseQuantity) % cutSize;
                    if (remainder == 0) {
                        int cuts = purchaseQuantity / cutSize;
                        if (cuts != 1) {
                            String preCutText = cuts + " - " + cutSize + " YD Cuts";
                            preCutsList.add(new PreCutDetails(cuts, cutSize, preCutText));
                        }
                    }
                }
                return !preCutsList.isEmpty();
            } else {
                return false;
            }
        }

        /**
         * Only cut sizes 2, 3 and 4 map to an article id; any other size returns "".
         */
        private String getPreCutArticleId(int cutSize, Product product) {
            String articleId = "";
            switch (cutSize) {
                case 2:
                    articleId = product.getC_twoYdPrecutArticle();
                    break;
                case 3:
                    articleId = product.getC_threeYdPrecutArticle();
                    break;
                case 4:
                    articleId = product.getC_fourYdPrecutArticle();
                    break;
            }
            return articleId;
        }

        /**
         * The dropdown shows only when the product is cut-down eligible and the preference flag is
         * on. The flag defaults to false when it is unset.
         */
        private void checkPreCutDropDownVisibility(LinearLayout preCutLayout, boolean isPreCutEnable, int quantity) {
            if (product.getC_isCutDownEligible() != null && product.getC_isCutDownEligible()) {
                Boolean isCutDownEligibleEnable = Boolean.valueOf(PreferencesManager.getInstance().getBoolean("IS_PRE_CUT_ENABLE_DROP_DOWN", false));
                if (isCutDownEligibleEnable) {
                    preCutLayout.setVisibility(View.VISIBLE);
                    enableDisablePreCutLayout(isPreCutEnable, quantity);
                }
                else{
                    preCutLayout.setVisibility(View.GONE);
                }
            }
            else{
                preCutLayout.setVisibility(View.GONE);
            }
        }

        private void checkSaveMoreVisibility(ViewGroup savemoreLayout, Product product, int quantity) {
             // The save-more option shows once the quantity reaches the bolt size, at or above it.
             // This is not the same boundary as the cut messages, which switch only above the bolt
             // size.
             int visibility = product.getcBoltSize() != null && quantity >= product.getcBoltSize() ?View.VISIBLE :View.GONE;
             savemoreLayout.setVisibility(visibility);

        }


        private void enableDisablePreCutLayout(boolean isPreCutEnable, int quantity) {
            // Items not shipped to home never get the pre-cut option, even when the quantity
            // allows it.
            if(product != null && !product.isShipToHome()) {
                preCutLayout.setVisibility(View.GONE);
            } else if (quantity > 3  && isPreCutEnable) {
                checkBoxPreCutQty.setEnabled(true);
                checkBoxPreCutQty.setBackground(activity.getResources().getDrawable(R.drawable.grey_template));
                // A stored pre-cut of 1 means no split, so the "no pre-cut" label is shown
                // instead.
                if (item.getPrecutQty() != null && item.getPrecutCutSize() != null && item.getPrecutQty().intValue() != 1) {
                    String text = item.getPrecutQty() + " - " + item.getPrecutCutSize() + " YD Cuts";
                    checkBoxPreCutQty.setText(text);
                } else {
                    checkBoxPreCutQty.setText(activity.getResources().getString(R.string.no_pre_cut));
                }
            } else {
                // Below the threshold the dropdown stays visible but disabled, so the user sees
                // that pre-cutting exists but cannot pick it.
                preCutLayout.setVisibility(View.VISIBLE);
                checkBoxPreCutQty.setEnabled(false);
                checkBoxPreCutQty.setText(activity.getResources().getString(R.string.no_pre_cut));
                checkBoxPreCutQty.setBackgroundColor(ContextCompat.getColor(activity, R.color.disabledGray));
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView textView;
        Activity activity;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }

        public void bindData(int position) {

            // Sorted items mix header titles with products, so the adapter must only bind this
            // holder at positions that hold a String.
            String title = (String) ShoppingBagFragment.getBasket().getSortedItems().get(position);
            textView.setText(title);

            // Every header other than "ship to home", compared without case, is treated as a
            // pickup group.
            if (!title.toLowerCase().equals("ship to home")) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.shipping_bopis_gray), null, null, null);
            } else {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.shipping_home), null, null, null);
            }

            // Only the first header gets a top margin. Other positions leave the existing margins
            // as they are, even on a recycled view.
            if (position == 0) {
                ((RecyclerView.LayoutParams) layout.getLayoutParams()).setMargins(0, ViewFactory.dpToPx(8), 0, 0);
            }
        }
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        Activity activity;
        BagAdapter bagAdapter;
        private TextView mergedBagText;
        private LinearLayout bagErrorLayout;
        private LinearLayout personalizedMessageLayout;
        private LinearLayout emptyBagView;
        private LinearLayout signInContainer;
        private FancyButton savedForLaterButton;
        ProductRecommendationsLayout recommendationLayout;
        ProductRecommendationsLayout recommendationLayout2;

        public MessageViewHolder(View view) {
            super(view);

            mergedBagText = (TextView) view.findViewById(R.id.mergedBagText);
            bagErrorLayout = (LinearLayout) view.findViewById(R.id.bagErrorLayout);
            personalizedMessageLayout = (LinearLayout) view.findViewById(R.id.personalizedMessageLayout);
            emptyBagView = (LinearLayout) view.findViewById(R.id.emptyBagView);
            signInContainer = (LinearLayout) view.findViewById(R.id.signInContainer);
            savedForLaterButton = (FancyButton) view.findViewById(R.id.savedForLaterButton);
            recommendationLayout = (ProductRecommendationsLayout) view.findViewById(R.id.recommendationLayout);
            recommendationLayout2 = (ProductRecommendationsLayout) view.findViewById(R.id.recommendationLayout2);

            if (AccountManager.getInstance().isSignedIn()) {
                savedForLaterButton.setVisibility(View.VISIBLE);
                savedForLaterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tab index 1 is taken to be the saved-for-later tab.
                        bagAdapter.bagFragment.tabLayout.getTabAt(1).select();
                    }
                });
            } else {
                signInContainer.setVisibility(View.VISIBLE);

                Button signInButton = (Button) view.findViewById(R.id.signInButton);
                Button createButton = (Button) view.findViewById(R.id.createAccountButton);

                signInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getInstance().showLoginDialog(null, activity.getString(R.string.sign_in_coupon_header), "You must be signed in to save items for later.");
                    }
                });

                createButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountManager.getInstance().showJasRegistrationUI();
                    }
                });
            }

            // The merge notice shows once after a basket merge, and only if the basket is not
            // empty. The flag is then cleared so it does not show again.
            if (PreferencesManager.getInstance().getBoolean("OCAPI_BASKET_MERGE", false) &&
                    basket != null &&
                    (basket.getItemCount() + basket.getCouponCount() > 0)) {
                showMergedBagMessage(true);
                PreferencesManager.getInstance().putBoolean("OCAPI_BASKET_MERGE", false);
            }
        }

        /**
         * Checkout is allowed only when nothing is unavailable, nothing is personalized and the
         * inventory check has finished. As in setItemMessages, the state is stored when the
         * summary row does not exist yet.
         */
        public void showErrorMessage() {
            if (bagAdapter.summaryViewHolder != null) {
                bagAdapter.summaryViewHolder.setButtonStatus(unavailableItems.size() == 0 &&
                        personalizedItems.size() == 0 &&
                        bagAdapter.bagFragment.inventoryCheckCompleted);
            } else {
                bagAdapter.bagFragment.showCheckoutButton = unavailableItems.size() == 0 &&
                        personalizedItems.size() == 0 &&
                        bagAdapter.bagFragment.inventoryCheckCompleted;
            }

            bagErrorLayout.setVisibility(basket != null && basket.getItemCount() > 0 && unavailableItems.size() > 0 ? View.VISIBLE : View.GONE);
            personalizedMessageLayout.setVisibility(basket != null && basket.getItemCount() > 0 && personalizedItems.size() > 0 ? View.VISIBLE : View.GONE);
        }

        public void showMergedBagMessage(boolean show) {
            mergedBagText.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void showEmptyBagMessage(boolean show) {
            if (show) {
                emptyBagView.setVisibility(View.VISIBLE);
                if(AccountManager.getInstance().isSignedIn()){
                    // Signed-in users get two recommendation slots, and guests get one. The second
                    // layout is hidden for guests.
                    ObreriaRecommendations.INSTANCE.getRecommendations("app-empty-cart-reg-one", result -> {
                        recommendationLayout.setRecommendations(result);
                        return Unit.INSTANCE;
                    });

                    ObreriaRecommendations.INSTANCE.getRecommendations("app-empty-cart-reg-two", result -> {
                        recommendationLayout2.setRecommendations(result);
                        return Unit.INSTANCE;
                    });

                    savedForLaterButton.setVisibility(View.VISIBLE);
                }else{
                    ObreriaRecommendations.INSTANCE.getRecommendations("app-empty-cart-guest-one", result -> {
                        recommendationLayout.setRecommendations(result);
                        return Unit.INSTANCE;
                    });
                    recommendationLayout2.setVisibility(View.GONE);
                    savedForLaterButton.setVisibility(View.GONE);
                    signInContainer.setVisibility(View.VISIBLE);
                }

                // An empty bag has no further content to load, so the loading indicator is
                // dismissed here.
                bagAdapter.bagFragment.hideLoadingIndicator();
            } else {
                emptyBagView.setVisibility(View.GONE);
            }
            //Refresh bag Items
            if (bagAdapter != null) bagAdapter.notifyDataSetChanged();
        }
    }

    }
