package com.obreria.android;
import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.obreria.android.custom.ShippingPicker;
import com.obreria.android.extensions.BoltExtensionsKt;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.rest.models.PreCut;
import com.obreria.android.rest.models.PreCutDetails;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.StringUtils;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShoppingBagFragment extends BaseFragment implements TaxPopupListener, PayPalClickListener, TieredAppliedListener {

    private static Basket basket;
    private boolean updatingFromBag = false;
    private Activity activity;
    private BagFragment bagFragment;
    public static TieredAppliedListener tieredAppliedListener;

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout preCutLayout;
        private final TextView nameText;
        private final TextView detailText;
        private final TextView promoText;
        private final TextView totalText;
        private final TextView priceText;
        private final TextView originalPriceText;
        private final TextView itemNumText;
        private final ImageView thumbImage;
        private final TextView textViewQtyLabel;
        private final CheckBox checkBoxQty;
        private final LinearLayout qtyBorder;
        private final CheckBox checkBoxPreCutQty;
        private final ShippingPicker shippingPicker;
        private final TextView badgeFinalSaleView;
        private final ViewGroup saveMoreAnnouncement;
        Activity activity;
        ShoppingBagFragment bagFragment;
        HashMap<String, Location> selectedLocations = new HashMap<>();
        Product product;
        Integer ATS;
        ProductItem item;
        private final ArrayList<PreCutDetails> preCutsList = new ArrayList<>();
        private PreCut preCut = new PreCut();
        private int red;
        private int black;


        public ProductViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.pli_text);
            this.detailText = (TextView) view.findViewById(R.id.pli_detail);
            this.itemNumText = (TextView) view.findViewById(R.id.pli_item);
            this.totalText = (TextView) view.findViewById(R.id.pli_total);
            this.priceText = (TextView) view.findViewById(R.id.pli_price);
            this.originalPriceText = (TextView) view.findViewById(R.id.pli_unit_price);
            this.textViewQtyLabel = (TextView) view.findViewById(R.id.textView_quantity_label);
            this.promoText = (TextView) view.findViewById(R.id.pli_promo);
            this.thumbImage = (ImageView) view.findViewById(R.id.pli_image);
            this.checkBoxQty = (CheckBox) view.findViewById(R.id.checkBox_quantity);
            this.checkBoxPreCutQty = view.findViewById(R.id.checkBox_quantity_precut);
            this.preCutLayout = view.findViewById(R.id.precut_available_layout);
            this.shippingPicker = (ShippingPicker) view.findViewById(R.id.shipping_picker);
            this.badgeFinalSaleView = (TextView) view.findViewById(R.id.pli_final_sale);
            this.qtyBorder = (LinearLayout) view.findViewById(R.id.linearLayout_quantity_box);
            this.saveMoreAnnouncement = view.findViewById(R.id.textView_save_more);
        }

        public void bindData(ProductItem item, Product product) {
            this.item = item;
            this.product = product;
            // A missing item or quantity counts as zero, so the pre-cut and save-more checks below
            // still get a number.
            int quantity = item != null && item.getQuantity() != null ? item.getQuantity().intValue() : 0;

            //checking available precut values

            if (product != null) {
                final boolean preCutAvailable = setPreCutValues(quantity);
                checkPreCutDropDownVisibility(preCutLayout, preCutAvailable, quantity);
                checkSaveMoreVisibility(saveMoreAnnouncement, product, quantity);
            }

            //Listener for the quantity dropdown selection

            ShopQtyDialog.OnQtySelectedListener qtySelectedListener = new ShopQtyDialog.OnQtySelectedListener() {

                @Override
                public void qtySelected(final int qty) {
                    checkBoxQty.setText(String.format("%s", qty));

                    // Reset the cut size quantity dropdown
                    if (preCut != null) {
                        preCut.resetValue();
                    }

                    // Pre-cut availability depends on the quantity, so the list and the dropdown's
                    // visibility are rebuilt for the newly picked value before the basket call.
                    final boolean preCutAvailable = setPreCutValues(qty);

                    checkPreCutDropDownVisibility(preCutLayout, preCutAvailable, qty);

                    // In both branches the dropdown shows the "no pre-cut" label, matching the
                    // reset above; only its enabled state and background differ.
                    if (preCutAvailable) {
                        checkBoxPreCutQty.setEnabled(true);
                        checkBoxPreCutQty.setText(activity.getResources().getString(R.string.no_pre_cut));
                        checkBoxPreCutQty.setBackground(activity.getResources().getDrawable(R.drawable.grey_template));
                    } else {
                        checkBoxPreCutQty.setEnabled(false);
                        checkBoxPreCutQty.setText(activity.getResources().getString(R.string.no_pre_cut));
                        checkBoxPreCutQty.setBackgroundColor(ContextCompat.getColor(activity, R.color.disabledGray));
                    }

                    // Marks the row as mid-update so the fragment can tell a basket change came
                    // from this row; every outcome below (success with or without a basket, and
                    // failure) clears the flag again.
                    bagFragment.updatingFromBag = true;
                    bagFragment.showLoadingIndicator();
                    OCAPIManager.getInstance().updateBasketItemQuantity(false, item, product, qty, preCut, new OCAPIManager.OnBasketResponse() {
                        @Override
                        public void onSuccess(Basket basket) {
                            bagFragment.hideLoadingIndicator();
                            if (basket != null) {
                                PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);
                                bagFragment.updatingFromBag = false;
                                bagFragment.updateBasket(true);
                                bagFragment.tieredAppliedListener.checkTieredApplied();
                                AnalyticsManager.getInstance().logEvent("cart_updatequantity", "Cart", "Update Quantity", product.getName() + " | " + qty);


                            } else {
                                bagFragment.updatingFromBag = false;
                                // A null basket on success is treated as a stock shortfall: the
                                // quantity still shown in the checkbox is compared with
                                // available-to-sell, and a missing product counts as zero stock so
                                // any positive quantity shows the warning.
                                if (StringUtils.parseInt(checkBoxQty.getText().toString()) > (product != null ? product.getATS() : 0)) {
                                    addTextView("You requested more of this item than what is currently available. Please adjust quantity to proceed.", true, true);
                                    qtyBorder.setBackgroundColor(red);
                                }
                            }
                        }

                        @Override
                        public void onCallComplete() {
                            bagFragment.hideLoadingIndicator();
                        }

                        @Override
                        public void onFailure(String error) {
                            bagFragment.hideLoadingIndicator();
                            bagFragment.updatingFromBag = false;
                            Timber.w(error);
                        }
                    });
                }
            };

            ShopPreCutDialog.OnPreCutSelectedListener preCutSelectedListener = details -> {
                checkBoxPreCutQty.setEnabled(true);
                checkBoxPreCutQty.setText(details.getName());
                checkBoxPreCutQty.setBackground(activity.getResources().getDrawable(R.drawable.grey_template));

                // Picking the "no pre-cut" entry clears the pre-cut instead of storing a size; the
                // entry is matched by its display name, ignoring case.
                if (!details.getName().equalsIgnoreCase(activity.getResources().getString(R.string.no_pre_cut))) {
                    // Recreated here because the field can have been left null, which the null
                    // checks in the other listeners allow for.
                    if (preCut == null) {
                        preCut = new PreCut();
                    }
                    preCut.setPreCutAvailable(true);
                    preCut.setPrecutCutSize(details.getPreCutSize());
                    preCut.setPrecutQty(details.getQty());
                    if (product != null) {
                        // The article id is looked up from the chosen size on the product, so it
                        // is left unset when there is no product.
                        preCut.setPrecutArticleId(getPreCutArticleId(details.getPreCutSize(), product));
                    }
                } else {
                    if (preCut != null) {
                        preCut.resetValue();
                    }
                }

                // The quantity is read back from the checkbox text, which the quantity listener
                // keeps in step with the last selection.
                int qty = StringUtils.parseInt(checkBoxQty.getText().toString());
                bagFragment.showLoadingIndicator();
                OCAPIManager.getInstance().updateBasketItemQuantity(false, item, product, qty, preCut, new OCAPIManager.OnBasketResponse() {
                    @Override
                    public void onSuccess(Basket basket) {
                        if (basket != null) {
                            PreferencesManager.getInstance().putObject("OCAPI_BASKET", basket);
                            bagFragment.updateBasket(true);
                            bagFragment.tieredAppliedListener.checkTieredApplied();
                            AnalyticsManager.getInstance().logEvent("cart_updatequantity", "Cart", "Update Quantity", product.getName() + " | " + qty);

                        } else {

                            // Unlike the quantity listener, this path dereferences product without
                            // a null check, so it relies on product being set for any row that
                            // offers pre-cut sizes.
                            if (StringUtils.parseInt(checkBoxQty.getText().toString()) > product.getATS()) {
                                addTextView("You requested more of this item than what is currently available. Please adjust quantity to proceed.", true, true);
                                qtyBorder.setBackgroundColor(red);
                            }
                            bagFragment.hideLoadingIndicator();

                        }
                    }

                    @Override
                    public void onCallComplete() {
                        bagFragment.hideLoadingIndicator();

                    }

                    @Override
                    public void onFailure(String error) {
                        bagFragment.hideLoadingIndicator();
                        Timber.w(error);
                    }
                });
            };

            //On Click listener for regular quantity dropdown
            checkBoxQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBoxQty.setChecked(false);
                    String quantity = checkBoxQty.getText().toString();
                    int qty = StringUtils.parseInt(quantity);
                    if (product != null) {
                        ViewFactory.initQuantityDropdown(activity, product, qty, shippingPicker, qtySelectedListener);
                    }
                }
            });

            // item is dereferenced here without a null check, so callers must bind a non-null item
            // even though the quantity line above tolerates null.
            nameText.setText(item.getProductName());

            checkBoxQty.setText(String.valueOf(item.getQuantity()));

            //On Click listener for precut layout dropdown
            checkBoxPreCutQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBoxPreCutQty.setChecked(false);
                    String precutSize = checkBoxPreCutQty.getText().toString();
                    // With no sizes loaded, a click opens nothing.
                    if (!preCutsList.isEmpty()) {
                        //  Make "No Precut option selected" along with available Precut sizes
                        if (!preCutsList.get(0).getName().equalsIgnoreCase(activity.getResources().getString(R.string.no_pre_cut))) {
                            // Zero size and zero quantity mark this entry as the option that
                            // removes the pre-cut.
                            preCutsList.add(0, new PreCutDetails(0, 0, activity.getResources().getString(R.string.no_pre_cut)));
                        }
                        ViewFactory.initPreCutQuantityDropdown(activity, precutSize, preCutsList, preCutSelectedListener);
                    }
                }
            });

            // Rows are recycled, so texts, colours and the strikethrough price are reset before
            // this item's values are applied.
            priceText.setText("");
            priceText.setTextColor(black);
            originalPriceText.setText("");
            originalPriceText.setVisibility(View.GONE);
            totalText.setText("");
            totalText.setTextColor(black);

            // Unit suffix for the price: "EA" or a blank unit keeps "/ea", any other unit is
            // lower-cased, e.g. "YD" becomes "/yd".
            String priceFlag = "/ea";

            if (product != null && product.getcArticleUOM() != null && !product.getcArticleUOM().equals("") && !product.getcArticleUOM().equals("EA")) {
                priceFlag = "/" + product.getcArticleUOM().toLowerCase();
            }

            if (item.getBasePrice() != null) {
                // The unit price is passed through the Bolt pricing extension with the current
                // quantity before it is formatted.
                String finalPrice = BoltExtensionsKt.applyBoltPrice(product, quantity, item.getBasePrice());
                OCAPIUtils.check$SymbolAvailable(priceText, finalPrice, "", priceFlag);
                OCAPIUtils.check$SymbolAvailable(totalText, item.getPriceAfterItemDiscount().toString(), "", "");
            }
            if (product != null) {

                Basket basket = getBasket();
                final Shipment shipment = basket != null ? basket.getShipmentById(item.getShipmentId()) : null;
                // No remote lookup is needed when there is no shipment, the shipment is marked
                // "me", or a location is already cached for this product; the cached one is
                // reapplied if present.
                if (shipment == null || "me".equals(shipment.getcFromStoreId()) || selectedLocations.get(product.getId()) != null) {
                    if (selectedLocations.get(product.getId()) != null) {
                        shippingPicker.setLocation(selectedLocations.get(product.getId()), false);
                    }
                } else {
                    String pickupStoreId = shipment.getcFromStoreId();
                    if (!StringUtils.isNullOrEmpty(pickupStoreId)) {
                        // The store is fetched asynchronously; once it arrives the picker is set
                        // without triggering a change and the location is cached by product id so
                        // rebinding skips the request.
                        ObreriaRestClient.getService().getLocation(pickupStoreId).enqueue(new Callback<Location>() {
                            @Override
                            public void onResponse(Call<Location> call, Response<Location> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    Location location = response.body();
                                    shippingPicker.setLocation(location, false);
                                    // Selecting a pickup store disables the pre-cut choice for
                                    // this row.
                                    enableDisablePreCutLayout(false, 1);
                                    shippingPicker.setPerformClickOnStoreSetup(true);
                                    selectedLocations.put(product.getId(), location);
                                }
                            }

                            @Override
                            public void onFailure(Call<Location> call, Throwable t) {
                                Timber.w(t);
                            }
                        });
                    }
                }

                if (product.getInventory() != null && product.getInventory().getAts() != null) {
                    // Only reached when getAts() is non-null, so the inner null check never yields
                    // null here; otherwise ATS falls back to the inventory for the item's selected
                    // shipment.
                    ATS = (product.getInventory().getAts() != null ? product.getInventory().getAts().intValue() : null);
                } else {
                    ATS = product.getInventoryForSelectedShipment();
                }

                if (product.isVariant()) {
                    detailText.setText("Color Style: " + product.getColorStyle());
                    detailText.setVisibility(View.VISIBLE);
                } else {
                    detailText.setVisibility(View.GONE);
                }

                if (product.getcPromoDetails() != null) {
                    promoText.setText(product.getcPromoDetails());
                    promoText.setVisibility(View.VISIBLE);
                } else {
                    promoText.setVisibility(View.GONE);
                }

                textViewQtyLabel.setText(product.getQtyLabel());

                Picasso.get().load(product.getFirstImageLink(60)).placeholder(R.drawable.placeholder).into(thumbImage);


                itemNumText.setText(String.format("Item #: %s", product.getId()));

                shippingPicker.setProduct(product);

                setItemMessages();

                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsManager.getInstance().trackCommerceSelectEvent("Shopping Bag", product, 1);
                        ShopPDPFragment.addInstance(product, "Shopping Bag");
                    }
                });

                // Repeats the suffix rule above; product is known to be non-null here.
                if (product.getcArticleUOM() != null && !product.getcArticleUOM().equals("") && !product.getcArticleUOM().equals("EA")) {
                    priceFlag = "/" + product.getcArticleUOM().toLowerCase();
                }

                // A promo price overrides the base price shown earlier, shows in red, and shows
                // the regular price struck through when one exists.
                if (product.getcPromoPrice() != null) {
                    priceText.setTextColor(red);
                    totalText.setTextColor(red);

                    String finalPrice = BoltExtensionsKt.applyBoltPrice(product, quantity, product.getcPromoPrice());
                    OCAPIUtils.check$SymbolAvailable(priceText, finalPrice, "", priceFlag);

                    if (product.getcRegPrice() != null) {
                        originalPriceText.setVisibility(View.VISIBLE);
                        // Takes the flags from the main price view and adds strikethrough, so the
                        // original price copies its paint settings plus the line.
                        originalPriceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        OCAPIUtils.check$SymbolAvailable(originalPriceText, product.getcRegPrice(), "", priceFlag);
                    }
                }

                // A line total that differs from the undiscounted price is marked red even when
                // there is no product promo price.
                if (item.getPriceAfterItemDiscount() != null && !item.getPriceAfterItemDiscount().equals(item.getPrice())) {
                    totalText.setTextColor(red);
                }

                // Shown only when the final-sale flag is explicitly true; null counts as false.
                badgeFinalSaleView.setVisibility(Boolean.TRUE.equals(product.getFinalSale()) ? View.VISIBLE : View.GONE);
            }
        }
    }
}
