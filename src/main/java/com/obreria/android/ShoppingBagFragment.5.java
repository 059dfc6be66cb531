package com.obreria.android;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.custom.ShippingPicker;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerProductListItem;
import com.obreria.android.rest.models.OCAPI.CustomerProductListItemResult;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.PreCut;
import com.obreria.android.rest.models.PreCutDetails;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

import timber.log.Timber;

public class ShoppingBagFragment extends BaseFragment implements TaxPopupListener, PayPalClickListener,
        TieredAppliedListener {
    /**
     * Shared across all instances and filled asynchronously by product fetches; saved rows look up
     * their product here by product id.
     */
    private static HashMap<String, Product> productHashMap = new HashMap<>();

    private Activity activity;

    private SavedListAdapter savedListAdapter;
    private BagAdapter bagAdapter;
    private BagFragment bagFragment;

    /**
     * Two fixed pages: the bag at position 0 and save-for-later at position 1.
     */
    class ShoppingBagPagerAdapter extends FragmentPagerAdapter {
        public ShoppingBagPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "My Bag";
                case 1:
                    return "Save for Later";
            }
            // Only positions 0 and 1 exist, so any other position has no title.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                // The pager wires its pages to this fragment's adapters and keeps the bag page so
                // the outer fragment can reach it.
                fragment = new BagFragment();
                ((BagFragment) fragment).activity = activity;
                ((BagFragment) fragment).bagAdapter = bagAdapter;
                bagFragment = (BagFragment) fragment;
            } else {
                fragment = new SaveForLaterFragment();
                ((SaveForLaterFragment) fragment).savedListAdapter = savedListAdapter;
            }
            return fragment;
        }
    }

    public static class SaveForLaterFragment extends Fragment {

        View view;
        RecyclerView rcView;
        LinearLayoutManager layoutManager;
        SavedListAdapter savedListAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_shopping_bag_bag, container, false);

            // setup our list
            rcView = view.findViewById(R.id.rcView);
            layoutManager = new LinearLayoutManager(getContext());
            rcView.setLayoutManager(layoutManager);

            setupSaved(view);
            return view;
        }

        private void setupSaved(View v) {
            rcView.setVisibility(View.VISIBLE);
            rcView.setAdapter(savedListAdapter);

            // Saved-list data and product details both load asynchronously; the adapter is set
            // first so it can show the message row meanwhile.
            OCAPIManager.getInstance().getSaveForLaterList(new Runnable() {
                @Override
                public void run() {
                    OCAPIManager ocapiManager = OCAPIManager.getInstance();
                    CustomerProductListItemResult listItemResult = ocapiManager.getSavedSaveForLaterList();
                    if (listItemResult != null && listItemResult.getCount() != null && listItemResult.getCount() > 0) {
                        for (final CustomerProductListItem itemData : listItemResult.getData()) {
                            final String productId = itemData.getProductId();
                            // One fetch per saved item, each refreshing the whole list when it
                            // lands, so rows fill in as products arrive.
                            OCAPIManager.getProduct(productId, productHashMap, new Runnable() {
                                @Override
                                public void run() {
                                    Product product = productHashMap.get(productId);
                                    if (product != null) {
                                        // Saved items have no chosen shipment, so the
                                        // available-to-sell count stands in as the shown
                                        // inventory.
                                        product.setInventoryForSelectedShipment(product.getATS());
                                        if (savedListAdapter != null) {
                                            savedListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    public static class SavedListAdapter extends RecyclerView.Adapter {
        public static final int MESSAGE = 2;
        public static final int PRODUCT = 1;
        /**
         * Captures whatever saved list the manager holds when the adapter is built; dataChanged
         * must be called to pick up later changes.
         */
        CustomerProductListItemResult savedList = OCAPIManager.getInstance().getSavedSaveForLaterList();
        ShoppingBagFragment bagFragment;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type other than MESSAGE gets a product row.
            if (viewType != SavedListAdapter.MESSAGE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_save_for_later_product, parent, false);
                SavedProductViewHolder productViewHolder = new SavedProductViewHolder(v);
                productViewHolder.bagFragment = bagFragment;
                // Colors and drawables are resolved from the activity here, so bagFragment must be
                // set before holders are created.
                productViewHolder.setActivity(bagFragment.getActivity());
                return productViewHolder;
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_save_for_later_message, parent, false);
                SavedMessageViewHolder itemViewHolder = new SavedMessageViewHolder(v);
                itemViewHolder.activity = bagFragment.getActivity();
                itemViewHolder.listAdapter = this;
                return itemViewHolder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == PRODUCT) {
                // Rows map one to one onto the saved list's data by position, so the list's total
                // must match its data size.
                CustomerProductListItem item = (CustomerProductListItem) savedList.getData().get(position);
                if (item != null) {
                    // The product may still be null here if its fetch has not finished; bindData
                    // then shows only the fields taken from the list item.
                    Product product = productHashMap.get(item.getProductId());
                    ((SavedProductViewHolder) holder).bindData(item, product);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With no saved items the list still reports one row, and that row is the empty-list
            // message instead of a product.
            if (getItemCount() == 1 && (savedList == null || savedList.getTotal() == 0)) {
                return MESSAGE;
            }
            return PRODUCT;
        }

        @Override
        public int getItemCount() {
            // An empty or missing saved list yields a count of 1, so the message row always has a
            // slot; a total of 3 gives 3 product rows.
            int count = ((savedList != null) ? savedList.getTotal() : 0);
            if (count <= 0) {
                count = 1;
            }
            return count;
        }

        /**
         * Re-reads the saved list from the manager before redrawing, because the adapter keeps its
         * own reference to the list.
         */
        public void dataChanged() {
            savedList = OCAPIManager.getInstance().getSavedSaveForLaterList();
            this.notifyDataSetChanged();
        }

    }

    public static class SavedMessageViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        ProductRecommendationsLayout recommendationLayout;
        SavedListAdapter listAdapter;

        public SavedMessageViewHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.shoppingListButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is assumed to be MainActivity.
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.handleLink("menu");
                    ShoppingListFragment fragment = new ShoppingListFragment();
                    NavigationManager.getInstance().add(fragment);
                }
            });

            if (AccountManager.getInstance().isSignedIn()) {
                recommendationLayout = itemView.findViewById(R.id.recommendationLayout);

                // Recommendations load only for signed-in users; the callback fills the layout
                // when they arrive.
                ObreriaRecommendations.INSTANCE.getRecommendations("app-empty-saveforlater-one", (recommendation) -> {
                    recommendationLayout.setRecommendations(recommendation);
                    return Unit.INSTANCE;
                });
            }
        }
    }

    public static class SavedProductViewHolder extends RecyclerView.ViewHolder {

        Drawable errorDrawable;
        Activity activity;
        CustomerProductListItem item;
        Product product;
        int red, black, white, shadowGray, highlightRed;

        private FrameLayout outOfStockLayout;

        private ImageView thumbImage;
        private TextView nameText, itemNumText, detailText, priceText, originalPriceText;
        private FancyButton bagButton, removeButton;

        ShopLocatorDialog.OnLocationSelectedListener locationSelectedListener = new ShopLocatorDialog.OnLocationSelectedListener() {
            @Override
            public void locationSelected(Location location) {
                moveItemToBag(location);
            }
        };

        ShoppingBagFragment bagFragment;

        public SavedProductViewHolder(View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.thumbImage);
            nameText = itemView.findViewById(R.id.nameText);
            itemNumText = itemView.findViewById(R.id.itemNumText);
            detailText = itemView.findViewById(R.id.detailText);
            priceText = itemView.findViewById(R.id.priceText);
            originalPriceText = itemView.findViewById(R.id.originalPriceText);
            outOfStockLayout = itemView.findViewById(R.id.outOfStockLayout);
            removeButton = itemView.findViewById(R.id.removeButton);
            bagButton = itemView.findViewById(R.id.bagButton);

            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (product != null) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                bagFragment.savedListAdapter.dataChanged();
                            }
                        };
                        DialogManager.getInstance().showRemoveItemFromSavedList(item, product, runnable);
                    }
                }
            });
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
            red = ContextCompat.getColor(activity, R.color.primaryRed);
            black = ContextCompat.getColor(activity, R.color.primaryDark);
            white = ContextCompat.getColor(activity, R.color.white);
            shadowGray = ContextCompat.getColor(activity, R.color.shadowGray);
            highlightRed = ContextCompat.getColor(activity, R.color.highlightRed);
            errorDrawable = ContextCompat.getDrawable(activity, R.drawable.x_error_red_circle);
        }

        public void bindData(final CustomerProductListItem item, Product product) {
            this.item = item;
            this.product = product;

            if (item.getProduct() != null) {
                Picasso.get().load(item.getProduct().getFirstImageLink(60))
                        .placeholder(R.drawable.placeholder)
                        .fit()
                        .centerCrop()
                        .into(thumbImage);
                nameText.setText(item.getProduct().getName());
            }
            // get rid of any old stuff
            priceText.setText("");
            priceText.setTextColor(black);
            originalPriceText.setText("");
            originalPriceText.setVisibility(View.GONE);
            outOfStockLayout.setVisibility(View.GONE);

            if (product != null) {
                // Regular price shows first and is replaced by the promo price when one exists.
                OCAPIUtils.check$SymbolAvailable(priceText, product.getcRegPrice(), "", "");

                // first lines of detail text
                if (product.isVariant()) {
                    detailText.setText("Color Style: " + product.getColorStyle());
                    detailText.setVisibility(View.VISIBLE);
                } else {
                    detailText.setVisibility(View.GONE);
                }

                itemNumText.setText(String.format("Item #: %s", product.getId()));
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsManager.getInstance().trackCommerceSelectEvent("Shopping Bag", product, 1);
                        ShopPDPFragment.addInstance(product, "Shopping Bag");
                    }
                });

                // price
                if (product.getcPromoPrice() != null) {
                    priceText.setTextColor(red);
                    OCAPIUtils.check$SymbolAvailable(priceText, product.getcPromoPrice(), "", "");
                    if (product.getcRegPrice() != null) {
                        originalPriceText.setVisibility(View.VISIBLE);
                        // The struck-through regular price shows next to the promo price as the
                        // original.
                        originalPriceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        OCAPIUtils.check$SymbolAvailable(originalPriceText, product.getcRegPrice(), "", "");
                    }
                }

                bagButton.setText("Move to Bag");
                // Default action; replaced below when the product cannot ship.
                bagButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        moveItemToBag(null);
                    }
                });

                // check if out of stock
                if (!product.isAvailableForShipping()) {
                    outOfStockLayout.setVisibility(View.VISIBLE);
                    bagButton.setText("Check Stores");
                    bagButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopLocatorDialog.show(activity, activity, null, product, locationSelectedListener);
                        }
                    });
                }
            }
        }

        /**
         * A null location means the item ships as it is; product must be loaded or nothing
         * happens.
         */
        private void moveItemToBag(Location shipToStore) {
            if (product == null) {
                return;
            }

            int nearestQty;

            // Ship-to-home items drop any stored location; both paths ask for the nearest valid
            // quantity step from 1.
            if (product.isShipToHome()) {
                product.setLocation(null);
                nearestQty = product.getNearestStepQty(1, true);
            } else {
                nearestQty = product.getNearestStepQty(1, false);
            }

            bagFragment.showLoadingIndicator();
            OCAPIManager.getInstance().addItemToBasket(false, product, nearestQty, null, new OCAPIManager.OnBasketResponse() {
                @Override
                public void onSuccess(Basket basket) {
                    AnalyticsManager.getInstance().trackAddToCart(product);
                    bagFragment.hideLoadingIndicator();
                }

                @Override
                public void onFailure(String message) {
                    bagFragment.hideLoadingIndicator();
                    Timber.w(message);
                }

                // Runs after success or failure, so the item is taken off the saved list and the
                // bag refreshed either way.
                @Override
                public void onCallComplete() {
                    OCAPIManager.getInstance().removeItemFromSaveForLaterList(item, new Runnable() {
                        @Override
                        public void run() {
                            bagFragment.savedListAdapter.dataChanged();
                            bagFragment.updateBasket(true);
                            DialogManager.getInstance().showGreenMessage("Item moved to My Bag!");
                            bagFragment.hideLoadingIndicator();
                        }
                    });
                }
            });
            // Fires as soon as the request starts, not when the basket call succeeds.
            AnalyticsManager.getInstance().trackCommerceAddToBag(product, product.getMinOrderQuantity());
        }
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        Integer ATS;
        Activity activity;
        ShoppingBagFragment bagFragment;
        private int black;
        private Drawable errorDrawable;
        private int highlightRed;
        ProductItem item;
        Product product;
        private int red;
        private int shadowGray;
        private int white;
        private final ArrayList<PreCutDetails> preCutsList = new ArrayList<>();
        private PreCut preCut = new PreCut();
        HashMap<String, Location> selectedLocations = new HashMap<>();

        // remembers the store picked for this product and moves the item's shipping there
        ShopLocatorDialog.OnLocationSelectedListener locationSelectedListener = new ShopLocatorDialog.OnLocationSelectedListener() {
            @Override
            public void locationSelected(Location location) {
                // The location is remembered per product id and, when a picker exists, applied to
                // the item's shipping.
                if (location != null && product != null) {
                    PreferencesManager.getInstance().putBoolean("IS_NEW_ITEM_ADDED", false);
                    selectedLocations.put(product.getId(), location);
                    if (shippingPicker != null) {
                        shippingPicker.setLocation(location, false);
                        updateItemShipping(location);
                    }
                }
                // The picker is updated even with a null location so it reflects the dialog's
                // result.
                if (shippingPicker != null) {
                    shippingPicker.setLocation(location, false);
                }
            }
        };

        private final LinearLayout container;
        private final ImageView thumbImage;
        private final TextView nameText;
        private final TextView itemNumText;
        private final TextView detailText;
        private final TextView promoText;
        private final TextView textViewQtyLabel;
        private final LinearLayout qtyBorder;
        private final CheckBox checkBoxQty;
        private final TextView priceText;
        private final TextView totalText;
        private final TextView originalPriceText;
        private final TextView badgeFinalSaleView;
        private final ShippingPicker shippingPicker;
        private final LinearLayout itemMessagesLayout;
        private final TextView removeButton;
        private final TextView saveButton;
        private final CheckBox checkBoxPreCutQty;
        private final ViewGroup saveMoreAnnouncement;
        private final LinearLayout preCutLayout;
    }
}
