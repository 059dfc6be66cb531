package com.obreria.android;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.obreria.android.custom.ShippingPicker;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerProductListItem;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.PreCut;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.StringUtils;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShoppingBagFragment extends BaseFragment implements TaxPopupListener, PayPalClickListener, TieredAppliedListener {

    private Activity activity;
    private BagFragment bagFragment;
    private boolean updatingFromBag = false;
    private SavedListAdapter savedListAdapter;
    private static final String IS_NEW_ITEM_ADDED_TAG = "IS_NEW_ITEM_ADDED";

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final TextView itemNumText;
        private final TextView promoText;
        private final TextView textViewQtyLabel;
        private final CheckBox checkBoxQty;
        private final CheckBox checkBoxPreCutQty;
        private final TextView priceText;
        private final TextView totalText;
        private final TextView originalPriceText;
        private final LinearLayout container;
        private final ImageView thumbImage;
        private final TextView detailText;
        private final TextView badgeFinalSaleView;
        private final ShippingPicker shippingPicker;
        private final TextView removeButton;
        private final TextView saveButton;
        Activity activity;
        ShoppingBagFragment bagFragment;
        Product product;
        ProductItem item;
        private final LinearLayout itemMessagesLayout;
        private  final LinearLayout qtyBorder;
        private PreCut preCut = new PreCut();

        private int red;
        private int black;
        private int white;
        private int shadowGray;
        private int highlightRed;

        HashMap<String, Location> selectedLocations = new HashMap<>();
        private Drawable errorDrawable;

        private final ViewGroup saveMoreAnnouncement;
        private final LinearLayout preCutLayout;

        public ProductViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.container);
            thumbImage = view.findViewById(R.id.thumbImage);
            nameText = view.findViewById(R.id.nameText);
            itemNumText = view.findViewById(R.id.itemNumText);
            detailText = view.findViewById(R.id.detailText);
            promoText = view.findViewById(R.id.promoText);
            textViewQtyLabel = view.findViewById(R.id.textViewQtyLabel);
            qtyBorder = view.findViewById(R.id.qtyBorder);
            checkBoxQty = view.findViewById(R.id.checkBoxQty);
            priceText = view.findViewById(R.id.priceText);
            totalText = view.findViewById(R.id.totalText);
            originalPriceText = view.findViewById(R.id.originalPriceText);
            badgeFinalSaleView = view.findViewById(R.id.badgeFinalSale);
            shippingPicker = view.findViewById(R.id.shippingPicker);
            itemMessagesLayout = view.findViewById(R.id.itemMessagesLayout);

            removeButton = view.findViewById(R.id.removeButton);
            saveButton = view.findViewById(R.id.saveButton);
            checkBoxPreCutQty = view.findViewById(R.id.checkPreCutQty);
            saveMoreAnnouncement = view.findViewById(R.id.saveMoreAnnouncement);
            preCutLayout = view.findViewById(R.id.preCutLayout);

            // The Save for Later button is always shown here, whatever the layout's default
            // visibility.
            saveButton.setVisibility(View.VISIBLE);

            removeButton.setPaintFlags(removeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // A null product means the holder has not been bound yet, so tapping Remove
                     // does nothing.
                     if(product != null){

                         DialogManager.getInstance().showRemoveItemFromBag(item, product, new Runnable() {
                             @Override
                             public void run() {
                                 // The basket is refreshed only after the user confirms removal in
                                 // the dialog.
                                 bagFragment.updateBasket(true);
                             }
                         });
                    }
                }
            });
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving for later needs an account, so signed-out users get the login dialog
                    // and no request is made.
                    if (!AccountManager.getInstance().isSignedIn()) {
                        DialogManager.getInstance().showLoginDialog(null, activity.getString(R.string.sign_in_coupon_header), "You must be signed in to save items for later.");
                    } else if (product!=null) {
                            bagFragment.showLoadingIndicator();
                            OCAPIManager.getInstance().addItemToSaveForLaterList(product, new Callback<CustomerProductListItem>() {
                                @Override
                                public void onResponse(Call<CustomerProductListItem> call, Response<CustomerProductListItem> response) {
                                    AnalyticsManager.getInstance().trackNonEcomEvents("cart_save_for_later", "cart", null);
                                    bagFragment.showLoadingIndicator();
                                    // The save-for-later list is refetched before the bag line is
                                    // removed, so the item reaches the saved list even if the
                                    // removal below fails.
                                    OCAPIManager.getInstance().getSaveForLaterList();
                                    // Moving an item is two calls: add to the saved list, then
                                    // remove from the basket. If removal fails the item is in both
                                    // places, and onFailure refreshes the basket to show the real
                                    // state.
                                    OCAPIManager.getInstance().removeItemFromBasket(item, new OCAPIManager.OnBasketResponse() {
                                        @Override
                                        public void onSuccess(Basket basket) {
                                            bagFragment.updateBasket(true, new Runnable() {
                                                @Override
                                                public void run() {
                                                    DialogManager.getInstance().showGreenMessage("Item moved to Save for Later!");
                                                    // The saved-list adapter is told about the change
                                                    // only after the basket refresh finishes, inside the
                                                    // refresh callback.
                                                    bagFragment.savedListAdapter.dataChanged();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCallComplete() {
                                            bagFragment.hideLoadingIndicator();
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            bagFragment.hideLoadingIndicator();
                                            bagFragment.updateBasket(true);
                                            Timber.w(message);
                                        }
                                    });
                                    // This runs right after removeItemFromBasket is started, not
                                    // after it finishes, so the indicator can be hidden while the
                                    // removal is still in flight; the removal callbacks hide it
                                    // again.
                                    bagFragment.hideLoadingIndicator();
                                }

                                @Override
                                public void onFailure(Call<CustomerProductListItem> call, Throwable t) {
                                    DialogManager.getInstance().showErrorMessage("Sorry, there was a problem adding your item to Save for Later.");
                                    bagFragment.hideLoadingIndicator();
                                    Timber.w(t);
                                }
                            });
                        }

                }
            });
            TextView textViewChangeStore = view.findViewById(R.id.textViewChangeStore);
            textViewChangeStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no product the lookup key is the empty string, so the dialog gets
                    // whatever location is stored under that key, normally none.
                    ShopLocatorDialog.show(activity, activity, selectedLocations.get(product != null ? product.getId() : ""), product, bagFragment.locationSelectedListener);
                    AnalyticsManager.getInstance().trackNonEcomEvents("cart_changestore_search", "cart", null);
                }
            });
            // Opening the store setup must not fire a click by itself; the store is chosen only
            // through the listeners below.
            shippingPicker.setPerformClickOnStoreSetup(false);
            shippingPicker.shippingPickedListener = new ShippingPicker.OnShippingPickedListener() {
                @Override
                public void shippingPicked() {
                    // Ship to home clears the location (null); store pickup needs a product id to
                    // record the chosen store under.
                    if (shippingPicker.shipToHome()) {
                        // Both branches clear the new-item flag, because the user has now handled
                        // the item's shipping choice.
                        PreferencesManager.getInstance().putBoolean(IS_NEW_ITEM_ADDED_TAG, false);
                        updateItemShipping(null);
                    }
                    else if (product != null) {
                        PreferencesManager.getInstance().putBoolean(IS_NEW_ITEM_ADDED_TAG, false);
                        // The chosen store is recorded per product id so the change-store dialog
                        // can open on the current selection.
                        selectedLocations.put(product.getId(), shippingPicker.getLocation());
                        updateItemShipping(shippingPicker.getLocation());
                    }
                    else{
                        Timber.w("Shipping picker has failed. Product object is null.");
                    }
                }
            };

            shippingPicker.changeStoreListener = new ShippingPicker.OnChangeStoreListener() {
                @Override
                public void onSelectStoreClicked() {
                    // The picker's "select store" action reuses the change-store link's handler,
                    // so both open the same dialog.
                    textViewChangeStore.performClick();
                }
            };
        }

        /**
         * A null location means ship to home. Does nothing if the holder has no product yet.
         */
        private void updateItemShipping(Location location) {
            // Re-adds the item with the new pickup location (null means ship to home)
            if (product == null) {
               return;
            }

            product.setLocation(location);
            int quantity = StringUtils.parseInt(checkBoxQty.getText().toString());
            // The typed quantity is snapped to the product's allowed step for the chosen
            // fulfilment mode, since ship-to-home and store pickup may have different step sizes.
            int newQuantity = product.getNearestStepQty(quantity, shippingPicker.shipToHome());

            // Set before the request and cleared in both onSuccess and onFailure; onCallComplete
            // leaves it alone, so a call that reaches neither keeps it true.
            bagFragment.updatingFromBag = true;
            bagFragment.showLoadingIndicator();
            // Passing false and the holder's preCut re-adds the same product with the new location
            // and snapped quantity instead of editing the existing line.
            OCAPIManager.getInstance().addItemToBasket(false, product, newQuantity, preCut, new OCAPIManager.OnBasketResponse() {
                @Override
                public void onSuccess(Basket basket) {
                    bagFragment.updatingFromBag = false;
                    // The loading indicator stays up until the refreshed basket is applied,
                    // because onCallComplete here is empty and does not hide it.
                    bagFragment.updateBasket(true, () -> bagFragment.hideLoadingIndicator());
                }

                @Override
                public void onCallComplete() {
                }

                @Override
                public void onFailure(String message) {
                    bagFragment.hideLoadingIndicator();
                    bagFragment.updatingFromBag = false;
                    Timber.w(message);
                }
            });
            // Analytics postfix is "ship" for ship to home, otherwise the store's client key.
            String postfix = location == null ? "ship" : location.getClientkey();

            AnalyticsManager.getInstance().logEvent("cart_changestore_pickup_at_store", "cart   ", "Change Shipping Option", postfix);
        }

        /**
         * Must be called before binding, because colors and the error drawable are resolved from
         * this activity and activity is also used by the click handlers.
         */
        public void setActivity(Activity act) {
            activity = act;

            red = ContextCompat.getColor(activity, R.color.primaryRed);
            black = ContextCompat.getColor(activity, R.color.primaryDark);
            white = ContextCompat.getColor(activity, R.color.white);
            shadowGray = ContextCompat.getColor(activity, R.color.shadowGray);
            highlightRed = ContextCompat.getColor(activity, R.color.highlightRed);

            errorDrawable = ContextCompat.getDrawable(activity, R.drawable.x_error_red_circle);
        }
    }

}
