package com.obreria.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.obreria.android.custom.CustomTabLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.PriceAdjustment;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;
import java.util.HashMap;

import kotlin.Unit;

/**
 * Checkout screen; its nested classes read and write the static fields below, so every open
 * instance shares one basket, payment type, tab bar and tax text.
 */
public class CheckoutFragment extends BaseFragment implements TaxInfoPopupListener {

    /**
     * Product details cache keyed by product id, shared by both adapters. A missing entry makes
     * the row bind with a null product and asks OCAPIManager to fetch it, passing the adapter
     * along.
     */
    public static HashMap<String, Product> productHashMap = new HashMap<>();
    private static Context context;
    private static CustomTabLayout tabs;

    public static TaxInfoPopupListener popupListener;
    public static Basket basket;
    public static int paymentType;

    private String altPickupFirstName = "";
    private String altPickupLastName = "";

    /**
     * Set by whichever order summary header was bound most recently, so it reflects the last
     * header drawn, not the whole basket.
     */
    public static boolean HAS_BOPIS_ITEM = false;
    /**
     * Text for the tax info popup. It is empty until the request succeeds and is reset to empty
     * when it fails, and the popup only opens when it is non-empty.
     */
    private static String taxContent = "";

    /**
     * Order review tab of checkout. setCheckoutFragment must be called before onCreateView,
     * because the view setup dereferences checkoutFragment.
     */
    public static class OrderViewHolder extends Fragment {
        View view;
        private TextView billingText;
        private TextView editBillingButton;
        private TextView paymentText;
        private TextView editPaymentButton;
        private View billingAddress;
        private LinearLayout paymentLayout;
        private RecyclerView rcView;
        CheckoutFragment checkoutFragment;
        private TextView taxLabel;
        private ImageView taxIcon;

        private LinearLayout altPickupLayout;
        private LinearLayout pickUpPersonLayout;
        private TextView pickUpPerson1;
        private TextView pickUpPersonRemove1;
        private FancyButton addPickUpPersonButton;

        int black;
        int gray;

        /**
         * Links both ways: this holder keeps the fragment, and the fragment gets this holder as
         * its order view instance.
         */
        public void setCheckoutFragment(final CheckoutFragment checkoutFragment) {
            this.checkoutFragment = checkoutFragment;
            checkoutFragment.setOrderViewHolderInstance(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_checkout_order, container, false);

            //pick up
            altPickupLayout = view.findViewById(R.id.altPickupLayout);
            pickUpPersonLayout = view.findViewById(R.id.pickUpPersonLayout);
            pickUpPerson1 = view.findViewById(R.id.pickUpPerson1);
            pickUpPersonRemove1 = view.findViewById(R.id.pickUpPersonRemove1);
            addPickUpPersonButton = view.findViewById(R.id.addPickUpPersonButton);
            //pick up end

            rcView = view.findViewById(R.id.rcView);
            billingText = view.findViewById(R.id.billingText);
            editBillingButton = view.findViewById(R.id.editBillingButton);
            billingAddress = view.findViewById(R.id.billingAddress);
            paymentLayout = view.findViewById(R.id.paymentLayout);
            paymentText = view.findViewById(R.id.paymentText);
            editPaymentButton = view.findViewById(R.id.editPaymentButton);
            taxIcon = view.findViewById(R.id.imgTaxIcon);
            taxLabel = view.findViewById(R.id.taxLabel);

            // Sets up the views through runSafely on the parent checkout fragment. If that path
            // fails, the user is sent back to the shop instead of seeing a half-built screen.
            FragmentHelperKt.runSafely(checkoutFragment, () -> {
                setUpCheckoutFragment(checkoutFragment);
                return Unit.INSTANCE;
            }, () -> {
                    NavigationManager.getInstance().openShop();
                    return Unit.INSTANCE;
                }
            );

            return view;
        }

        /**
         * Wires the item list, the edit buttons, billing, payment, the optional alternate pickup
         * section and the summary, then starts the tax text request.
         */
        private void setUpCheckoutFragment(CheckoutFragment checkoutFragment) {
            rcView.setLayoutManager(new LinearLayoutManager(getContext()));
            OrderAdapter productAdapter = new OrderAdapter();
            productAdapter.checkoutFragment = checkoutFragment;
            productAdapter.activity = getActivity();
            // The adapter reads the static basket, so the basket must be assigned before this list
            // lays out.
            rcView.setAdapter(productAdapter);

            editBillingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both edit buttons step the tab bar back one position, to the tab just before
                    // this one.
                    tabs.selectTabAt(tabs.getSelectedTabPosition() - 1);
                }
            });

            editPaymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tabs.selectTabAt(tabs.getSelectedTabPosition() - 1);
                }
            });

            updateBillingAddress();
            updatePaymentMethod();

            // The alternate pickup person section appears only when the basket has ship-to-store
            // items. Otherwise it keeps its layout default and its listeners are never set.
            if (basket.getShipToStoreItems() != null && basket.getShipToStoreItems().size() > 0) {
                gray = ContextCompat.getColor(getContext(), R.color.inactiveMedium);
                black = ContextCompat.getColor(getContext(), R.color.primary);

                altPickupLayout.setVisibility(View.VISIBLE);

                // Starts with no alternate person: the row is hidden, the add button is enabled
                // and the stored names are cleared.
                hideAltPickup();

                addPickUpPersonButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final PickUpPersonDialog pickUpPersonDialog = new PickUpPersonDialog(getContext());
                        pickUpPersonDialog.pickupPersonListener = new PickUpPersonDialog.PickupPersonListener() {
                            @Override
                            public void add(String firstName, String lastName) {
                                // Only one alternate person can be held. The add button stays
                                // disabled until the remove control calls hideAltPickup.
                                addPickUpPersonButton.setEnabled(false);
                                pickUpPersonLayout.setVisibility(View.VISIBLE);
                                pickUpPerson1.setText(firstName + " " + lastName);
                                // The names are kept on the checkout fragment, not on this holder,
                                // and go back to empty strings when removed.
                                checkoutFragment.altPickupFirstName = firstName;
                                checkoutFragment.altPickupLastName = lastName;
                            }
                        };
                        pickUpPersonDialog.show();
                    }
                });

                pickUpPersonRemove1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        hideAltPickup();
                    }
                });

            }

            updateSummary();

            getTaxInformation();
        }

        /**
         * Shows progress while the tax text loads. Both the success and the failure callbacks hide
         * it again.
         */
        private void getTaxInformation() {
            checkoutFragment.showProgress();
            OCAPIUtils.getTaxInformation("tax-cart-information", new OCAPIUtils.ContentListener() {
                @Override
                public void contentReceived(String content) {
                    taxContent = content;
                    checkoutFragment.hideProgress();
                }

                @Override
                public void onContentFailure() {
                    taxContent = "";
                    checkoutFragment.hideProgress();
                }
            });
        }

        /**
         * Clears the alternate pickup person and lets the user add one again.
         */
        private void hideAltPickup() {
            pickUpPersonLayout.setVisibility(View.GONE);
            addPickUpPersonButton.setEnabled(true);
            checkoutFragment.altPickupFirstName = "";
            checkoutFragment.altPickupLastName = "";
        }

        /**
         * Rebuilds the totals area from the static basket, then swaps in this screen's labels for
         * shipping and order total.
         */
        public void updateSummary() {
            ViewFactory.setupSummaryView(getContext(), view, basket);

            TextView shippingLabel = view.findViewById(R.id.shippingLabel);
            shippingLabel.setText(getString(R.string.shipping_handling));

            TextView totalLabel = view.findViewById(R.id.totalLabel);
            totalLabel.setText("Order Total");

            // A zero tax total is detected by its text form, either "0.00" or "0". Any other form,
            // such as "0.0", takes the else branch and shows the tax label with no info icon.
            if (basket.getTaxTotal().toString().equals("0.00") || basket.getTaxTotal().toString().equals("0")) {
                ((ImageView) view.findViewById(R.id.imgTaxIcon)).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.imgTaxIcon)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap does nothing until tax text has arrived. It also needs
                        // popupListener to be set.
                        if (!taxContent.isEmpty()) {
                            popupListener.showPopup();
                        }
                    }
                });
            } else {
                taxIcon.setVisibility(View.GONE);
                // Uses the static context field, not this fragment's context.
                taxLabel.setText(context.getString(R.string.tax));
            }
        }

        /**
         * Refreshes the item rows as well, because address rows can show basket data, then fills
         * in the billing address only when the basket has one.
         */
        public void updateBillingAddress() {
            rcView.getAdapter().notifyDataSetChanged();

            if (basket.getBillingAddress() != null) {
                ViewFactory.displayAddress(billingAddress, basket.getBillingAddress());
            }
        }

        public void updatePaymentMethod() {
            // The trailing empty string is passed as is. paymentType comes from the static field
            // on CheckoutFragment.
            ViewFactory.setUpOrderPaymentView(
                    getContext(),
                    getActivity(),
                    basket,
                    paymentLayout,
                    paymentType,
                    ""
            );
        }
    }

    /**
     * Item list for the review tab. Rows come from basket.getSortedItems(): a String is a header,
     * a ProductItem is a product, and anything else is treated as an address row and cast to
     * Shipment.
     */
    public static class OrderAdapter extends RecyclerView.Adapter {
        public static final int HEADER = 0;
        public static final int PRODUCT = 1;
        public static final int ADDRESS = 2;

        Activity activity;
        CheckoutFragment checkoutFragment;
        CheckoutConfirmationFragment confirmationFragment;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case HEADER:
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header_shopping_bag, parent, false);
                    HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);
                    headerViewHolder.activity = this.activity;
                    return headerViewHolder;
                case PRODUCT:
                    View productView = LayoutInflater.from(parent.getContext()).inflate(R.layout.display_product_image_name_price, parent, false);
                    ProductViewHolder productViewHolder = new ProductViewHolder(productView);
                    productViewHolder.checkoutFragment = checkoutFragment;
                    productViewHolder.confirmationFragment = confirmationFragment;
                    productViewHolder.setActivity(activity);
                    return productViewHolder;
                case ADDRESS:
                    View addressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_checkout_address, parent, false);
                    AddressViewHolder addressViewHolder = new AddressViewHolder(addressView);
                    addressViewHolder.checkoutFragment = checkoutFragment;
                    return addressViewHolder;
                default:
                    // An unknown view type returns null, even though the method is marked
                    // @NonNull. getItemViewType only produces the three types above.
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            switch(getItemViewType(position)) {
                case HEADER:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.bindData(position);
                    return;
                case PRODUCT:
                    // The element may be null here. In that case the product stays null and
                    // bindData gets a null item.
                    ProductItem item = (ProductItem) basket.getSortedItems().get(position);
                    Product product = null;

                    if (item != null) {
                        String productId = item.getProductId();
                        product = productHashMap.get(productId);
                        if (product == null) {
                            // The row binds now with a null product, while the fetch for this
                            // product is started.
                            OCAPIManager.getProduct(productId, productHashMap, this);
                        }
                    }

                    ProductViewHolder productViewHolder = (ProductViewHolder) holder;

                    productViewHolder.bindData(item, product);
                    return;
                case ADDRESS:
                    Shipment shipment = (Shipment) basket.getSortedItems().get(position);
                    AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                    addressViewHolder.bindData(shipment);
                    return;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The order of these checks decides the row type. Any element that is neither a String
            // nor a ProductItem becomes ADDRESS.
            if (basket.getSortedItems().get(position) instanceof String) {
                return HEADER;
            } else if (basket.getSortedItems().get(position) instanceof ProductItem) {
                return PRODUCT;
            }
            return ADDRESS;
        }

        @Override
        public int getItemCount() {
            return basket.getSortedItemCount();
        }
    }


    /**
     * Section header for the review list, showing destination text from the sorted basket.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        TextView textView;
        LinearLayout layout;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            textView = itemView.findViewById(R.id.textView);
        }

        public void bindData(int position) {
            String text = (String) basket.getSortedItems().get(position);
            textView.setText(text);

            // Any header other than "ship to home" (compared case-insensitively) gets the pickup
            // icon. A reused holder keeps an icon set earlier, because the home case never clears
            // it.
            if (!text.toLowerCase().equals("ship to home")) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.shipping_bopis_gray),null,null,null);
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
            // Adds an 8 dp top gap above each header, changing its existing layout params in
            // place.
            layoutParams.setMargins(0, ViewFactory.dpToPx(8), 0, 0);
        }
    }


    /**
     * Summary list, built with the same row rules as OrderAdapter but with different layouts.
     * Address rows are created but never bound.
     */
    public static class OrderSummaryAdapter extends RecyclerView.Adapter {
        public static final int HEADER = 0;
        public static final int PRODUCT = 1;
        public static final int ADDRESS = 2;
        Activity activity;
        CheckoutFragment checkoutFragment;
        CheckoutConfirmationFragment confirmationFragment;

        /**
         * Replaces the static basket shared with CheckoutFragment, so every open checkout view now
         * shows this basket.
         */
        public OrderSummaryAdapter(Basket basket) {
            CheckoutFragment.basket = basket;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case HEADER:
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_summary_recycler_header, parent, false);
                    OrderSummaryHeaderViewHolder headerViewHolder = new OrderSummaryHeaderViewHolder(headerView);
                    headerViewHolder.activity = this.activity;
                    return headerViewHolder;
                case PRODUCT:
                    View productView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_summary_recycler_product_view, parent, false);
                    OrderSummaryProductViewHolder productViewHolder = new OrderSummaryProductViewHolder(productView);
                    productViewHolder.checkoutFragment = checkoutFragment;
                    productViewHolder.confirmationFragment = confirmationFragment;
                    productViewHolder.setActivity(activity);
                    return productViewHolder;
                case ADDRESS:
                    View addressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_summary_info_view, parent, false);
                    InfoViewHolder addressViewHolder = new InfoViewHolder(addressView);
                    addressViewHolder.activity = activity;
                    return addressViewHolder;
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            switch(getItemViewType(position)) {
                case HEADER:
                    OrderSummaryHeaderViewHolder headerViewHolder = (OrderSummaryHeaderViewHolder) holder;
                    headerViewHolder.bindData(position);
                    return;
                case PRODUCT:
                    // Checks the element type again before casting. A position whose element is
                    // not a ProductItem is left unbound.
                    if (basket.getSortedItems().get(position) instanceof ProductItem) {
                        ProductItem item = (ProductItem) basket.getSortedItems().get(position);

                        Product product = null;

                        if (item != null) {
                            String productId = item.getProductId();
                            product = productHashMap.get(productId);
                            if (product == null) {
                                OCAPIManager.getProduct(productId, productHashMap, this);
                            }
                        }

                        OrderSummaryProductViewHolder productViewHolder = (OrderSummaryProductViewHolder) holder;

                        productViewHolder.bindData(item, product);
                    }
                    return;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (basket.getSortedItems().get(position) instanceof String) {
                return HEADER;
            } else if (basket.getSortedItems().get(position) instanceof ProductItem) {
                return PRODUCT;
            }
            return ADDRESS;
        }

        @Override
        public int getItemCount() {
            // When no basket is set, falls back to the saved basket and sorts it by destination
            // before counting. This assumes getSavedBasket returns a basket.
            if (basket == null) {
                basket = OCAPIManager.getInstance().getSavedBasket();
                basket.sortItemsByDestination(true);
            }

            return basket.getSortedItemCount();
        }
    }

    /**
     * Summary header. Binding it also sets HAS_BOPIS_ITEM.
     */
    public static class OrderSummaryHeaderViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        TextView textView;
        RelativeLayout layout;
        ImageView icon;

        public OrderSummaryHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            icon = itemView.findViewById(R.id.icon);
            textView = itemView.findViewById(R.id.textView);
        }

        public void bindData(int position) {
            String text = (String) basket.getSortedItems().get(position);
            textView.setText(text);

            // Any header text other than "ship to home" (compared case-insensitively) counts as
            // pickup and marks HAS_BOPIS_ITEM true.
            if (!text.toLowerCase().equals("ship to home")) {
                HAS_BOPIS_ITEM = true;
                icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bopis_icon));
            } else {
                HAS_BOPIS_ITEM = false;
                icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.shipping_home));
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
            // Adds a 10 dp top gap above each summary header.
            layoutParams.setMargins(0, ViewFactory.dpToPx(10), 0, 0);
        }
    }

    public static class OrderSummaryProductViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout infoLinearView;

        private ImageView itemThumb;
        private TextView priceText;
        private TextView originalPriceText;
        private TextView nameText;
        private TextView quantityText;
        private TextView discountText;
        private TextView precutText;
        private LinearLayout container;
        CheckoutFragment checkoutFragment;
        CheckoutConfirmationFragment confirmationFragment;
        Product item;
        ProductItem productItem;

        Activity activity;

        int black;
        int red;

        public OrderSummaryProductViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            itemThumb = itemView.findViewById(R.id.itemThumb);
            nameText = itemView.findViewById(R.id.nameText);
            discountText = itemView.findViewById(R.id.discountText);
            priceText = itemView.findViewById(R.id.priceText);
            originalPriceText = itemView.findViewById(R.id.originalPriceText);
            quantityText = itemView.findViewById(R.id.quantityText);
            infoLinearView = itemView.findViewById(R.id.infoView);
            precutText = itemView.findViewById(R.id.precutText);

        }

        /**
         * Must be called before bindData, because the price colours are resolved from this
         * activity.
         */
        public void setActivity(Activity activity) {
            this.activity = activity;

            red = ContextCompat.getColor(activity, R.color.primaryRed);
            black = ContextCompat.getColor(activity, R.color.primaryDark);
        }

        /**
         * productItem must not be null; its name and quantity are read straight away. item may be
         * null while the product is still loading; then only the name, quantity, precut text and
         * discount text are filled.
         */
        public void bindData(ProductItem productItem, Product item) {
            //setup data
            this.item = item;
            this.productItem = productItem;
            nameText.setText(productItem.getProductName());
            quantityText.setText(String.valueOf(productItem.getQuantity()));

            // show that precut for 2 or more items, ignore for 1 qty
            if (productItem.getPrecutCutSize() != null && productItem.getPrecutQty() != null && productItem.getPrecutQty() > 1) {
                precutText.setVisibility(View.VISIBLE);
                precutText.setText(String.format("%s - %s YD Cuts", productItem.getPrecutQty(), productItem.getPrecutCutSize()));
            }

            String code;
            // Only the first price adjustment is checked, and only when it is marked custom. The
            // discount line is never hidden here either.
            if (productItem.getPriceAdjustments() != null && productItem.getPriceAdjustments().size() > 0
                    && ((PriceAdjustment) productItem.getPriceAdjustments().get(0)).getCustom()) {
                code = "Code Applied: " + ((PriceAdjustment) productItem.getPriceAdjustments().get(0)).getCouponCode();
                discountText.setText(code);
                discountText.setVisibility(View.VISIBLE);
            }

            if (item != null) {
                // Requests the image link sized 60 and shows a placeholder until it loads.
                Picasso.get().load(item.getFirstImageLink(60)).placeholder(R.drawable.imagenotfound).into(itemThumb);

                // Resets to the plain state first: strike price hidden, price shown after item
                // discount, in the normal colour.
                originalPriceText.setVisibility(View.GONE);
                OCAPIUtils.check$SymbolAvailable(
                    priceText, productItem.getPriceAfterItemDiscount().toString(), "", ""
                );
                priceText.setTextColor(black);

                // The price turns red when a promo price exists, or when the price after item
                // discount differs from the base price (both must be non-null for that test).
                if (item.getcPromoPrice() != null || ((productItem.getPriceAfterItemDiscount() != null && productItem.getPrice() != null) && !productItem.getPriceAfterItemDiscount().equals(productItem.getPrice()))) {
                    priceText.setTextColor(red);

                    // The struck-through base price only shows when a regular price exists. It
                    // reuses the price text's paint flags plus strike-through.
                    if (item.getcRegPrice() != null) {
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        OCAPIUtils.check$SymbolAvailable(
                            originalPriceText, productItem.getPrice().toString(), "", ""
                        );
                    }
                }
            }
        }
    }

    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        LinearLayout layout;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
