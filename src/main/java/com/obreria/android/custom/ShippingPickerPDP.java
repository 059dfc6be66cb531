/*
 * A product-page widget with two rows, ship to home and pick up in store, which works out which
 * rows are enabled and selected from the product's stock fields and from one store's inventory.
 * setProduct and setLocation store their argument, set shipTo, copy the choice onto the product
 * through updateProductLocation, and call refresh. refresh resets both rows, applies the product's
 * own stock and sales-channel rules, picks a store (the given one, else the saved one, else the
 * closest), and requests that store's inventory. setUpStore then applies the response against a
 * limited-stock threshold read from a site preference. Row clicks and setUpStore both write the
 * shipping method onto the product and notify shippingPickedListener.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.obreria.android.NarvarErrorScreen;
import com.obreria.android.R;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.InventoryRequest;
import com.obreria.android.rest.models.InventoryResponse;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.TextUtilsKt;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShippingPickerPDP extends LinearLayout {
    /**
     * shipTo takes one of these two codes; shipToHome() compares against SHIP_TO_HOME, so any
     * value other than 0 counts as store pickup.
     */
    private static int SHIP_TO_HOME = 0;
    private static int SHIP_TO_STORE = 1;

    /**
     * shippingPicked fires after a row click or once through maybeCallListener; shippingStatus
     * fires at the end of every setUpStore with the store quantity.
     */
    public interface OnShippingPickedListener {
        void shippingPicked();

        void shippingStatus(int locationAts, Product product);
    }

    /**
     * Fired only when the store row is tapped while locationAts is 0, that is before any stocked
     * store response has been applied.
     */
    public interface OnChangeStoreListener {
        void onSelectStoreClicked();
    }

    private Context context;

    private LinearLayout homeLayout;
    private LinearLayout storeLayout;

    private TextView textViewSelectStyleColor;
    private TextView textViewHome;
    private TextView textViewHomeMessage;
    private TextView textViewStore;
    private TextView textViewStoreMessage;
    private TextView textViewEmailMe;
    private TextView textViewChangeStore;
    private TextView textViewHomeTitle;
    private TextView textViewStoreTitle;
    private ImageView imgShipToHome;
    private ImageView imgPickupFromStore;

    public OnChangeStoreListener changeStoreListener;
    public OnShippingPickedListener shippingPickedListener;

    /**
     * The store whose inventory is shown; refresh fills it from preferences when null, and
     * setUpStore compares the callback's store with it by identity to drop responses for a store
     * that has since changed.
     */
    Location location;

    Product product;

    private int shipTo = SHIP_TO_HOME;

    /**
     * Store quantities at or below this value make pickup unavailable; it stays 1 until the site
     * preference arrives, so with the default a store holding 1 shows Limited Stock.
     */
    private int limitedStockThreshold = 1;

    /**
     * Quantity from the last setUpStore for the current store; the store-row click handler treats
     * 0 as no stock.
     */
    int locationAts = 0;

    /**
     * When true, setUpStore may auto-select the store row if shipping to home is disabled; see
     * setPerformClickOnStoreSetup.
     */
    boolean performClickOnStoreSetup = true;

    public ShippingPickerPDP(Context context) {
        super(context);

        initializeViews(context, null);
    }

    public ShippingPickerPDP(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeViews(context, attrs);
    }

    public ShippingPickerPDP(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeViews(context, attrs);
    }

    /**
     * Inflates the layout with this view as its parent, so the child views become direct
     * descendants looked up in onFinishInflate.
     */
    private void initializeViews(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.shipping_picker_pdp, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All view fields are assigned here, and refresh dereferences them, so setProduct and
        // setLocation need this to have run first.
        textViewSelectStyleColor = findViewById(R.id.textViewSelectStyleColor);

        textViewHome = findViewById(R.id.textViewHome);
        textViewHomeMessage = findViewById(R.id.textViewHomeMessage);

        textViewEmailMe = findViewById(R.id.textViewEmailMe);
        textViewStore = findViewById(R.id.textViewStore);
        textViewStoreMessage = findViewById(R.id.textViewStoreMessage);
        textViewChangeStore = findViewById(R.id.textViewChangeStore);
        textViewHomeTitle = findViewById(R.id.text_home_title);
        textViewStoreTitle = findViewById(R.id.text_store_title);
        imgShipToHome = findViewById(R.id.img_ship_to_home);
        imgPickupFromStore = findViewById(R.id.img_pickup_button);

        //LinearLayout for Home
        homeLayout = findViewById(R.id.linear_home);
        storeLayout = findViewById(R.id.linear_store);

        homeLayout.setOnClickListener(onClickListener);
        storeLayout.setOnClickListener(onClickListener);

        // OR-ing the flag keeps the existing paint flags and only adds an underline.
        textViewEmailMe.setPaintFlags(textViewEmailMe.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewChangeStore.setPaintFlags(textViewChangeStore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The preference value arrives as a String and goes through Double before the int cast, so
        // "3.0" becomes 3 and "2.9" becomes 2; a store response handled before this callback runs
        // used the previous threshold.
        OCAPIManager.getInstance().getCachedSitePreference("Bopis", "limitedStockQuantityValue", true, new OCAPIManager.OnPreferenceReceivedListener() {
            @Override
            public void onPreferenceReceived(Object value) {
                limitedStockThreshold = (int) Double.parseDouble((String) value);
            }

            @Override
            public void onPreferenceError() {
            }
        });

        refresh();
    }

    /**
     * Skips everything when the same instance is passed again, which avoids a repeat inventory
     * request; a different product resets shipTo from its own ship-to-home flag.
     */
    public void setProduct(Product product) {
        if (product == this.product) {
            return;
        }

        this.product = product;

        shipTo = product.isShipToHome() ? SHIP_TO_HOME : SHIP_TO_STORE;

        updateProductLocation();

        refresh();
    }

    public void setLocation(Location location) {
        setLocation(location, true);
    }

    /**
     * Always switches to store pickup; shouldCallListener lets the next maybeCallListener fire
     * shippingPicked once, after the new store's availability is known.
     */
    public void setLocation(Location location, boolean shouldCallListener) {
        if (location == this.location) {
            return;
        }

        this.location = location;

        shipTo = SHIP_TO_STORE;
        this.shouldCallListener = shouldCallListener;

        updateProductLocation();

        refresh();
    }

    public Location getLocation() {
        return location;
    }

    public int getLocationATS() {
        return locationAts;
    }

    /**
     * Shared handler for both rows: it updates the row selection, then the product's shipping
     * method and location, then notifies the listener.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_home:

                    homeLayout.setSelected(true);
                    storeLayout.setSelected(false);

                    break;

                case R.id.linear_store:

                    // A store with no known stock cannot be selected; home stays selected and the
                    // change-store listener is asked to let the user choose a store.
                    if (locationAts != 0) {
                        homeLayout.setSelected(false);
                        storeLayout.setSelected(true);
                        storeLayout.setEnabled(true);
                    } else {
                        homeLayout.setSelected(true);
                        storeLayout.setSelected(false);
                        if (changeStoreListener != null) {
                            changeStoreListener.onSelectStoreClicked();
                        }
                    }
                    break;
            }

            // Returns before touching the product when it exists and either row's selection
            // already matches the product's ship-to-home flag, so neither the shipping method nor
            // the listener is updated in that case.
            if (product != null && (homeLayout.isSelected() == product.isShipToHome() || storeLayout.isSelected() == !product.isShipToHome())) {
                return;
            }

            // The method is set only for a row that is both selected and enabled; a selected but
            // disabled row clears it to null.
            if (product != null) {
                if (homeLayout.isSelected() && homeLayout.isEnabled()) {
                    product.setShippingMethod("Ship");
                } else if (storeLayout.isSelected() && storeLayout.isEnabled()) {
                    product.setShippingMethod("Pick-up");
                } else {
                    product.setShippingMethod(null);
                }
            }

            // A store tap with zero stock leaves home selected, so shipTo ends up as home here.
            shipTo = homeLayout.isSelected() ? SHIP_TO_HOME : SHIP_TO_STORE;

            updateProductLocation();

            if (shippingPickedListener != null)
                shippingPickedListener.shippingPicked();
        }
    };

    /**
     * One-shot flag consumed by maybeCallListener; setLocation(location, false) leaves it false so
     * no callback fires.
     */
    boolean shouldCallListener = false;

    public boolean shipToHome() {
        return shipTo == SHIP_TO_HOME;
    }

    /**
     * True only when store pickup is chosen and setUpStore has not disabled the store row for low
     * stock, no pickup, or channel "W".
     */
    public boolean selectedStoreHasInventory() {
        return !shipToHome() && storeLayout.isEnabled();
    }

    /**
     * refresh re-enables the home row and rewrites its text, so this lasts only until the next
     * refresh.
     */
    public void temporarilyDisableShipping() {
        textViewHome.setText("Out of Stock");

        homeLayout.setSelected(false);
        homeLayout.setEnabled(false);
    }

    /**
     * Each call first restores both rows to their default text and enabled state, so only the
     * rules below decide what gets disabled; the store row is settled later in setUpStore.
     */
    public void refresh() {
        textViewSelectStyleColor.setVisibility(GONE);

        homeLayout.setEnabled(true);
        textViewHomeTitle.setText("Select a color to see availability");
        textViewHome.setText("");
        textViewHomeMessage.setText("");
        textViewHomeMessage.setVisibility(View.GONE);
        textViewEmailMe.setVisibility(View.GONE);

        storeLayout.setEnabled(true);
        textViewStoreTitle.setText("Select a color to see availability");
        textViewStore.setText(String.format("Curbside or in-store"));
        textViewStoreMessage.setText("");
        textViewStoreMessage.setVisibility(View.GONE);
        textViewChangeStore.setVisibility(View.VISIBLE);

        // Selection starts from shipTo and may be changed by the stock rules below.
        if (shipToHome()) {
            homeLayout.setSelected(true);
            storeLayout.setSelected(false);
        } else {
            homeLayout.setSelected(false);
            storeLayout.setSelected(true);
        }

        // Without a product there is nothing to look up, but a pending setLocation callback still
        // fires.
        if (product == null) {
            maybeCallListener();
            return;
        }

        String label = "";
        // Builds a minimum-quantity label, for example 3 with unit "YD" gives "3 yards min." and 3
        // with any other unit gives "3 ITEM MINIMUM".
        if (product.getcShippedminOrderQuantity() != null && product.getcShippedminOrderQuantity() > 1) {
            if (product.getcArticleUOM() != null && product.getcArticleUOM().equalsIgnoreCase("YD")) {
                label = "yards min.";
            } else {
                label = "ITEM MINIMUM";
            }

            textViewHome.setText(String.format("%s %s", product.getcShippedminOrderQuantity(), label));
            textViewHome.setVisibility(View.VISIBLE);
        }

        // A master product has no stock of its own until a variant is chosen, so both rows are
        // disabled and no inventory request is made.
        if (product.isMaster()) {
            textViewSelectStyleColor.setVisibility(VISIBLE);

            homeLayout.setSelected(false);
            homeLayout.setEnabled(false);

            storeLayout.setSelected(false);
            storeLayout.setEnabled(false);
            textViewChangeStore.setVisibility(GONE);

            return;
        }

        int ats = product.getATS();
        boolean freeStndShip = product.getFreeStndShip();
        boolean isReplenishable = product.getIsReplenishable();
        String Saleschannel = product.getSalesChannel();
        boolean shipFromStore = product.getShipFromStore();
        boolean isVariant = product.isVariant();

        // With stock, the home message is chosen in this order: free shipping, oversize charge,
        // minimum-shipment tooltip, then plain "In Stock".
        if (ats > 0) {
            textViewHomeTitle.setText("Ship to me");

            if (freeStndShip) {
                textViewHome.setText("In Stock + FREE SHIPPING");
            } else if (product.getOversizeShippingCharge()) {
                textViewHome.setText(getResources().getString(R.string.oversized_shipping_message));

            } else if (product.hasMinShipmentThreshold()) {
                // The tooltip action casts the view's context to AppCompatActivity to get a
                // fragment manager, so this view must sit in such an activity for the tap to work.
                TextUtilsKt.setTooltipText(textViewHome, context, product.getMinShipmentTitle(), () -> {
                    FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                    NarvarErrorScreen errorScreen = new NarvarErrorScreen();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", product.getMinShipmentTitle());
                    bundle.putString("CONTENT", product.getMinShipmentTooltip());
                    errorScreen.setArguments(bundle);
                    errorScreen.show(fm, "MIN_SHIPMENT");
                    return Unit.INSTANCE;
                });
            } else {
                textViewHome.setText("In Stock");
            }
            imgShipToHome.setImageResource(R.drawable.ic_ship_to_home);
        } else {
            homeLayout.setSelected(false);
            homeLayout.setEnabled(false);
            imgShipToHome.setImageResource(R.drawable.ic_ship_to_home_not_available);

            // Both branches show the same title and text; only the second also adds the
            // minimum-quantity line under the home row.
            if (isReplenishable && !Saleschannel.equals("S")) {
                textViewHomeTitle.setText("Ship to me");
                textViewHome.setText("Out of Stock");
            } else {
                textViewHomeTitle.setText("Ship to me");
                textViewHome.setText("Out of Stock");

                if (product.getcShippedminOrderQuantity() != null && product.getcShippedminOrderQuantity() > 1) {
                    if (product.getcArticleUOM() != null && product.getcArticleUOM().equalsIgnoreCase("YD")) {
                        label = "yards min.";
                    } else {
                        label = "ITEM MINIMUM";
                    }

                    textViewHomeMessage.setText(String.format("%s %s", product.getcShippedminOrderQuantity(), label));
                    textViewHomeMessage.setVisibility(View.VISIBLE);
                }
            }
        }

        // Channel "S" without ship-from-store disables the home row even when ats is positive.
        if (Saleschannel.equals("S") && !shipFromStore) {
            homeLayout.setSelected(false);
            homeLayout.setEnabled(false);
            textViewHomeTitle.setText("Ship to me");
            textViewHome.setText("Out of Stock");
            imgShipToHome.setImageResource(R.drawable.ic_ship_to_home_not_available);
        }

        // For stocked products the minimum-quantity line is also shown below the home row, so the
        // amount appears in both text views.
        if (ats > 0) {
            if (product.getcShippedminOrderQuantity() != null && product.getcShippedminOrderQuantity() > 1) {
                if (product.getcArticleUOM() != null && product.getcArticleUOM().equalsIgnoreCase("YD")) {
                    label = "yards min.";
                } else {
                    label = "ITEM MINIMUM";
                }

                textViewHomeMessage.setText(String.format("%s %s", product.getcShippedminOrderQuantity(), label));
                textViewHomeMessage.setVisibility(View.VISIBLE);
            }
        }

        // Fall back to the saved store, then the closest one
        if (location == null) {
            // Each fallback runs only when the previous source gave nothing, and the result is
            // kept in the field, so later refreshes reuse it.
            location = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
        }

        if (location == null)
            location = PreferencesManager.getInstance().getObject("CLOSEST_STORE", Location.class);

        if (location != null) {
            // The final copy goes to the callback, and setUpStore compares it by identity with the
            // field to detect a store change during the request.
            final Location finalLocation = location;

            // A missing product id is reported to analytics, but the request is still sent.
            if (product.getId() == null || product.getId().equals("")) {
                AnalyticsManager.getInstance().trackArticleIssue("Shipping_picker", product.getcArticleUOM(), "refresh");
            }

            // Asks for inventory at exactly one store, identified by its client key.
            InventoryRequest request = new InventoryRequest(product.getId(), product.getcArticleUOM(), Collections.singletonList(location.getClientkey()));

            ObreriaRestClient.getService().getInventory(request).enqueue(new Callback<List<InventoryResponse>>() {
                @Override
                public void onResponse(Call<List<InventoryResponse>> call, Response<List<InventoryResponse>> response) {
                    // An unsuccessful response, an empty body or an empty list all count as zero
                    // stock, just like a network failure.
                    int inventory = 0;
                    if (response.isSuccessful() && response.body() != null) {
                        List<InventoryResponse> inventories = response.body();
                        if (inventories.size() > 0) {
                            InventoryResponse resp = inventories.get(0);
                            inventory = resp.getInvqtyAsInt();
                        }
                    }

                    setUpStore(inventory, finalLocation);
                }

                @Override
                public void onFailure(Call<List<InventoryResponse>> call, Throwable t) {
                    setUpStore(0, finalLocation);
                }
            });
        } else {
            // With no store available, the store row asks the user to pick one instead of showing
            // stock.
            maybeCallListener();
            textViewStoreTitle.setText("Select a store to see availability");
            textViewStore.setText(String.format("Curbside or in-store"));
        }
    }

    /**
     * Runs from the inventory callback; the row state it sets depends on ats,
     * limitedStockThreshold and the product's pickup and sales-channel fields.
     */
    void setUpStore(int ats, Location location) {
        // A response for a store that is no longer current only resets the store text, but the
        // shippingStatus call at the end still runs with its quantity.
        if (this.location != location) {
            textViewStoreTitle.setText("Select a store to see availability");
            textViewStore.setText(String.format("Curbside or in-store"));
        } else {
            boolean bopisAvailable = product.getAvailableForInStorePickup();
            String Saleschannel = product.getSalesChannel();

            String city = location.getCity();
            String state = location.getState();

            locationAts = ats;

            // Pickup needs the product to allow it and a quantity above the threshold; with a
            // threshold of 1, ats 1 gives Limited Stock, 0 gives out of stock, and 5 gives
            // Pick-up.
            if (!bopisAvailable || ats <= limitedStockThreshold) {
                if (product.isShipToHome()) {
                    homeLayout.setSelected(true);
                } else {
                    // The simulated click runs onClickListener, which records "Ship" on the
                    // product and notifies the listener, unlike setting the row as selected
                    // directly.
                    if (homeLayout.isEnabled()) {
                        homeLayout.performClick();
                    }
                }
                storeLayout.setSelected(false);
                storeLayout.setEnabled(false);
                if (bopisAvailable && ats > 0 && ats <= limitedStockThreshold) {
                    imgPickupFromStore.setImageResource(R.drawable.img_pickup_not_available);
                    textViewStoreTitle.setText(String.format("Limited Stock in %s, %s", city, state));
                    textViewStore.setText(String.format("Curbside or in-store\n%s available", ats));
                } else if (ats > 0) {
                    imgPickupFromStore.setImageResource(R.drawable.img_pickup_not_available);
                    textViewStoreTitle.setText(String.format("Out of stock in %s, %s", city, state));
                    textViewStore.setText(String.format("Curbside or in-store\n%s available", ats));
                } else {
                    imgPickupFromStore.setImageResource(R.drawable.img_pickup_not_available);
                    textViewStoreTitle.setText(String.format("Out of stock in %s, %s", city, state));
                    textViewStore.setText(String.format("Curbside or in-store\n%s available", ats));
                }
            } else {
                imgPickupFromStore.setImageResource(R.drawable.ic_bopis_selection);
                textViewStoreTitle.setText(String.format("Pick-up in  %s, %s", city, state));
                if (ats > 0) {
                    textViewStore.setText(String.format("Curbside or in-store\n%s available", ats));

                    // Auto-selects pickup when home shipping is disabled; the click passes the
                    // handler's stock check because locationAts was set above.
                    if (product.getAvailableForInStorePickup() && !homeLayout.isEnabled() && performClickOnStoreSetup) {
                        storeLayout.performClick();
                    }
                } else {
                    imgPickupFromStore.setImageResource(R.drawable.img_pickup_not_available);
                    textViewStore.setText(String.format("Out of Stock at %s, %s", city, state));
                }
            }

            // Channel "W" overrides the stock result: pickup is disabled, the store text is
            // cleared and the change-store link is hidden.
            if (Saleschannel.equals("W")) {
                storeLayout.setSelected(false);
                storeLayout.setEnabled(false);
                textViewStoreTitle.setText(String.format("Not Sold In-Stores in %s, %s", city, state));
                textViewStore.setText(String.format("Curbside or in-store\n%s available", ats));
                storeLayout.setEnabled(false);
                textViewStore.setText("");
                textViewChangeStore.setVisibility(GONE);
            }

            // The selection may have changed above, so the shipping method is recomputed from the
            // final row state.
            if (product != null) {
                if (homeLayout.isSelected() && homeLayout.isEnabled()) {
                    product.setShippingMethod("Ship");
                } else if (storeLayout.isSelected() && storeLayout.isEnabled()) {
                    product.setShippingMethod("Pick-up");
                } else {
                    product.setShippingMethod(null);
                }
            }

            maybeCallListener();
        }

        // bopisAvailable is cleared, then set true only when the store row is enabled but not
        // selected; in that case the shipping method is left as it was.
        if (shippingPickedListener != null) {
            if (product != null) {
                product.setBopisAvailable(false);

                if (homeLayout.isSelected() && homeLayout.isEnabled()) {
                    product.setShippingMethod("Ship");
                } else if (storeLayout.isSelected() && storeLayout.isEnabled()) {
                    product.setShippingMethod("Pick-up");
                } else if (storeLayout.isEnabled()) {
                    product.setBopisAvailable(true);
                } else {
                    product.setShippingMethod(null);
                }
            }

            shippingPickedListener.shippingStatus(ats, product);
        }
    }

    /**
     * Fires shippingPicked at most once per setLocation, because the flag is cleared before the
     * call.
     */
    void maybeCallListener() {
        if (shouldCallListener && shippingPickedListener != null) {
            shouldCallListener = false;
            shippingPickedListener.shippingPicked();
        }
    }

    /**
     * The location is always cleared first, so only store pickup carries a store and home shipping
     * never keeps a stale one.
     */
    void updateProductLocation() {
        if (product != null) {
            product.setShipToHome(shipToHome());

            product.setLocation(null);
            if (!shipToHome()) {
                product.setLocation(location);
            }
        }
    }

    /**
     * Pass false to stop setUpStore from auto-selecting the store row when home shipping is
     * disabled.
     */
    public void setPerformClickOnStoreSetup(boolean performClickOnStoreSetup) {
        this.performClickOnStoreSetup = performClickOnStoreSetup;
    }
}
