/*
 * Lets the user choose between shipping to home and store pickup for one product, and shows stock
 * messages for each. setProduct and setLocation store their input, write the choice into the
 * product through updateProductLocation, and call refresh. refresh resets the views, fills the
 * home option from product fields, falls back to a saved store, and requests that store's
 * inventory asynchronously. A response is applied by setUpStore only if the product and location
 * are unchanged. setUpStore and the radio click listener then set the product's shipping method
 * and notify shippingPickedListener. Views are looked up in onFinishInflate, which also calls
 * refresh, so refresh and the setters depend on it having run.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.TextUtilsKt;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShippingPicker extends LinearLayout {

    public interface OnShippingPickedListener {
        void shippingPicked();
    }

    public interface OnChangeStoreListener {
        void onSelectStoreClicked();
    }

    private TextView textViewSelectStyleColor;
    private RadioButton radioButtonHome;
    private TextView textViewHome;
    private TextView textViewShippingMin;
    private TextView textViewHomeMessage;
    private TextView textViewEmailMe;

    private RadioButton radioButtonStore;
    private TextView textViewStore;
    private TextView textViewStoreMessage;
    private TextView textViewChangeStore;

    /**
     * The two values shipTo can hold. shipToHome compares against the first.
     */
    private static int SHIP_TO_HOME = 0;
    private static int SHIP_TO_STORE = 1;

    Context context;

    private int shipTo = SHIP_TO_HOME;

    /**
     * Store counts above this allow pickup. A positive count at or below it shows limited stock
     * and disables the store option. Overwritten from preferences in onFinishInflate.
     */
    private int limitedStockThreshold = 1;

    public OnShippingPickedListener shippingPickedListener;
    public OnChangeStoreListener changeStoreListener;

    public ShippingPicker(Context context) {
        super(context);
        initializeViews(context, null);
    }

    public ShippingPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public ShippingPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context, attrs);
    }

    private void initializeViews(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.shipping_picker, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textViewSelectStyleColor = findViewById(R.id.textViewSelectStyleColor);
        radioButtonHome = findViewById(R.id.radioButtonHome);
        textViewHome = findViewById(R.id.textViewHome);
        textViewShippingMin = findViewById(R.id.textViewShippingMin);
        textViewHomeMessage = findViewById(R.id.textViewHomeMessage);
        textViewEmailMe = findViewById(R.id.textViewEmailMe);

        radioButtonStore = findViewById(R.id.radioButtonStore);
        textViewStore = findViewById(R.id.textViewStore);
        textViewStoreMessage = findViewById(R.id.textViewStoreMessage);
        textViewChangeStore = findViewById(R.id.textViewChangeStore);
        radioButtonHome.setOnClickListener(onClickListener);

        radioButtonStore.setOnClickListener(onClickListener);

        textViewEmailMe.setPaintFlags(textViewEmailMe.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewChangeStore.setPaintFlags(textViewChangeStore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Only read here, so a preference change takes effect the next time the view is inflated.
        limitedStockThreshold = PreferencesManager.getInstance().getInt("LIMITED_STOCK_QUANTITY_VALUE", 1);

        refresh();
    }

    Product product;
    Location location;
    /**
     * Last store count applied by setUpStore. A store click with this at zero sends the user to
     * choose a store instead of selecting pickup.
     */
    int locationAts = 0;
    /**
     * When false, setUpStore does not auto-select the store option even if the store has stock.
     */
    boolean performClickOnStoreSetup = true;

    public void setProduct(Product product) {
        // Compared by reference, so passing the same object again does not refresh, even if its
        // fields changed.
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
     * Choosing a location selects store pickup. shouldCallListener lets the next completed refresh
     * or inventory result notify shippingPickedListener once.
     */
    public void setLocation(Location location, boolean shouldCallListener) {
        shipTo = SHIP_TO_STORE;
        if (location == this.location) {
            return;
        }
        this.location = location;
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

    public boolean shipToHome() {
        return shipTo == SHIP_TO_HOME;
    }

    /**
     * True only with store pickup chosen and the store option still enabled. setUpStore disables
     * it for low stock or when the sales channel is "W".
     */
    public boolean selectedStoreHasInventory(){

        return !shipToHome() && radioButtonStore.isEnabled();
    }


    /**
     * Lasts only until the next refresh, which re-enables the home option and rewrites its text.
     */
    public void temporarilyDisableShipping() {
        textViewHome.setText("Out of Stock");
        radioButtonHome.setChecked(false);
        radioButtonHome.setEnabled(false);
    }


    /**
     * One-shot flag consumed by maybeCallListener.
     */
    boolean shouldCallListener = false;

    /**
     * Resets every view to its default first, so text from a previous product or store does not
     * remain. The radios are then checked from shipTo before any product rule is applied.
     */
    public void refresh() {
        textViewSelectStyleColor.setVisibility(View.GONE);
        radioButtonHome.setEnabled(true);
        radioButtonHome.setText("Select a color to see availability");
        textViewHome.setText("");
        textViewShippingMin.setText("");
        textViewShippingMin.setVisibility(View.GONE);

        textViewHomeMessage.setText("");
        textViewHomeMessage.setVisibility(View.GONE);
        textViewEmailMe.setVisibility(View.GONE);

        radioButtonStore.setEnabled(true);
        radioButtonStore.setText("Select a color to see availability");
        textViewStore.setText("");
        textViewStoreMessage.setText("");
        textViewStoreMessage.setVisibility(View.GONE);
        textViewChangeStore.setVisibility(View.VISIBLE);

        if (shipToHome()) {
            radioButtonHome.setChecked(true);
            radioButtonStore.setChecked(false);
        } else {
            radioButtonHome.setChecked(false);
            radioButtonStore.setChecked(true);
        }

        if (product != null ) {

            // A master product shows a style/color prompt, disables both options, and returns
            // before any inventory request, so the listener is not called here.
            if(product.isMaster()) {
                // Product is master variant
                textViewSelectStyleColor.setVisibility(View.VISIBLE);
                radioButtonHome.setChecked(false);
                radioButtonHome.setEnabled(false);
                radioButtonStore.setChecked(false);
                radioButtonStore.setEnabled(false);
                textViewChangeStore.setVisibility(View.GONE);
                return;
            }

            int ats = product.getATS();
            boolean freeStndShip = product.getFreeStndShip();
            boolean replenishable = product.getIsReplenishable();
            String salesChannel = product.getSalesChannel();
            boolean shipFromStore = product.getShipFromStore();

            if (ats > 0) {
                radioButtonHome.setText("Ship to me");
                if (freeStndShip) {
                    textViewHome.setText("In Stock + FREE SHIPPING");
                } else {
                    textViewHome.setText("In Stock");
                }
            } else {
                // Out of stock disables home shipping. If the product is replenishable and its
                // channel is not "S", only the text changes and the radio keeps the reset prompt
                // label.
                radioButtonHome.setChecked(false);
                radioButtonHome.setEnabled(false);

                if(replenishable && !salesChannel.equals("S")){
                    textViewHome.setText("Out of Stock");
                }
                else{
                    radioButtonHome.setText("Ship to me");
                    textViewHome.setText("Out of Stock");
                    if(product.getcShippedminOrderQuantity()!=null && product.getcShippedminOrderQuantity() > 1){
                        // Example: a minimum of 3 with UOM "yd" gives "3 yards min.", and any
                        // other UOM gives "3 ITEM MINIMUM".
                        String units = product.getcArticleUOM() != null && product.getcArticleUOM().equalsIgnoreCase("YD") ? "yards min." : "ITEM MINIMUM";
                        textViewHomeMessage.setText(String.format("%s %s",product.getcShippedminOrderQuantity(),units));
                        textViewHomeMessage.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Channel "S" without ship-from-store disables home shipping even when ats is
            // positive. The second setText leaves the label empty.
            if(salesChannel.equals("S") && !shipFromStore){
                radioButtonHome.setChecked(false);
                radioButtonHome.setEnabled(false);
                radioButtonHome.setText("Ship to me");

                textViewHome.setText("Out of Stock");
                textViewHome.setText("");
            }

            // Shows the same minimum-quantity message for in-stock products that the out-of-stock
            // branch shows.
            if (ats > 0) {
                if (product.getcShippedminOrderQuantity()!=null && product.getcShippedminOrderQuantity() > 1) {
                    String units = (product.getcArticleUOM() != null && product.getcArticleUOM().equalsIgnoreCase("YD")) ? "yards min."
                            : "ITEM MINIMUM";
                    textViewHomeMessage.setText(String.format("%s %s", product.getcShippedminOrderQuantity(), units));
                    textViewHomeMessage.setVisibility(View.VISIBLE);
                }
            }

            // Tapping the label opens a NarvarErrorScreen dialog with the product's
            // minimum-shipment title and tooltip. The cast requires context to be an
            // AppCompatActivity.
            if (ats > 0 && product.hasMinShipmentThreshold()) {
                TextUtilsKt.setTooltipText(textViewShippingMin, context, product.getMinShipmentTitle(), () -> {
                    FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
                    NarvarErrorScreen narvarErrorScreen = new NarvarErrorScreen();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE",product.getMinShipmentTitle());
                    bundle.putString("CONTENT",product.getMinShipmentTooltip());
                    narvarErrorScreen.setArguments(bundle);
                    narvarErrorScreen.show(fm, "MIN_SHIPMENT");
                    // The tooltip helper takes a Kotlin function, so the lambda has to return
                    // Unit.
                    return Unit.INSTANCE;
                });
                textViewShippingMin.setVisibility(View.VISIBLE);
            }

            // Falls back to the saved MY_STORE, then CLOSEST_STORE. Each fallback calls
            // updateProductLocation so the product records the store that was picked.
            if (location == null) {
                location = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
                updateProductLocation();
            }

            if (location == null) {
                location = PreferencesManager.getInstance().getObject("CLOSEST_STORE", Location.class);
                updateProductLocation();
            }

            // Captured so the async callbacks can detect that the product or location was replaced
            // while the request was in flight.
            final Location finalLocation = location;
            final Product finalProduct = product;

            if (location != null) {

                // An empty or missing id is reported to analytics, but the inventory request is
                // still sent.
                if(product.getId()==null || product.getId().equals("")){
                    AnalyticsManager.getInstance().trackArticleIssue("Shipping_picker", product.getcArticleUOM(), "refresh");
                }

                InventoryRequest request = new InventoryRequest(product.getId(), product.getcArticleUOM(),
                        Collections.singletonList(location.getClientkey()));

                Call<List<InventoryResponse>> atsCall = ObreriaRestClient.getService().getInventory(request);

                atsCall.enqueue(new Callback<List<InventoryResponse>>() {

                    @Override
                    public void onResponse(@NonNull Call<List<InventoryResponse>> call, @NonNull Response<List<InventoryResponse>> response) {
                        // Stays zero on an unsuccessful response, an empty body, or an empty list.
                        // Otherwise it is the first entry's quantity.
                        int locationAts = 0;

                        if (response.isSuccessful() && response.body() != null) {
                            List<InventoryResponse> inventoryResponses = response.body();
                            if (inventoryResponses.size() > 0) {
                                locationAts = inventoryResponses.get(0).getInvqtyAsInt();
                            }
                        }
                        // Pass locationAts and location to setUpStore() to update the UI.
                        if (finalProduct == product) {
                            setUpStore(locationAts, finalLocation);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<InventoryResponse>> call, Throwable t) {
                        // A failed request is treated as zero stock at the store.
                        if (finalProduct == product) {
                            setUpStore(0, finalLocation);
                        }
                    }

                });

            } else {
                // Without any store no inventory request is made, so a pending listener call is
                // made here instead.
                maybeCallListener();
                radioButtonStore.setText("Select a store to see availability");
            }

        } else {
            maybeCallListener();
        }
    }

    // Updates the UI based on InventoryResponses
    void setUpStore(int locationAts, Location inventoryLocation) {

        // Update the UI only if the current location matches the one used to make the inventory call.
        if (this.location == inventoryLocation) {

            boolean availableForInStorePickup = product.getAvailableForInStorePickup();
            String salesChannel = product.getSalesChannel();

            String city = inventoryLocation.getCity();
            String state = inventoryLocation.getState();

            // Stored before any performClick below, because the click listener reads locationAts
            // to decide whether the store can be selected.
            this.locationAts = locationAts;

            // Example with threshold 1: a count of 5 offers pickup. A count of 1 shows limited
            // stock and disables the store option. A count of 0 shows out of stock.
            if(availableForInStorePickup && locationAts > limitedStockThreshold){
                radioButtonStore.setText(String.format("Pick-up in  %s, %s", city, state));
                if (locationAts > 0) {
                    textViewStore.setText(String.format("Curbside or in-store %s available", locationAts));

                    // performClick goes through onClickListener. Because locationAts is now
                    // positive, that selects the store and can notify shippingPickedListener.
                    if (product.getAvailableForInStorePickup() && !shipToHome() && performClickOnStoreSetup) {
                        radioButtonStore.performClick();
                    }
                }else{
                    textViewStore.setText(String.format("Out of Stock at %s, %s", city, state));
                }
            }
            else{
                if(!product.isShipToHome()){
                    if(radioButtonHome.isEnabled()) {
                        // Clicking, rather than only checking, runs onClickListener, which updates
                        // shipTo and the product and notifies the listener.
                        radioButtonHome.performClick();
                    }
                }
                else{
                    radioButtonHome.setChecked(true);
                }

                radioButtonStore.setChecked(false);
                radioButtonStore.setEnabled(false);
                if(availableForInStorePickup && locationAts > 0 && locationAts <= limitedStockThreshold){
                    radioButtonStore.setText(String.format("Limited Stock in %s, %s", city, state));
                    textViewStore.setText(String.format("Curbside or in-store %s available", locationAts));
                }
                else if(locationAts > 0){
                    radioButtonStore.setText(String.format("Out of Stock in %s, %s", city, state));
                    textViewStore.setText(String.format("Curbside or in-store %s available", locationAts));
                }
                else{
                    radioButtonStore.setText(String.format("Out of Stock in %s, %s", city, state));
                    textViewStore.setText(String.format("Curbside or in-store %s available", locationAts));
                }
            }

            // Channel "W" disables pickup and hides the change-store link, whatever the stock. The
            // last setText leaves the store detail empty.
            if (salesChannel.equals("W")) {
                radioButtonStore.setChecked(false);
                radioButtonStore.setEnabled(false);
                radioButtonStore.setText(String.format("Not Sold In-Stores in %s, %s", city, state));
                textViewStore.setText(String.format("Curbside or in-store %s available", locationAts));
                radioButtonStore.setEnabled(false);
                textViewStore.setText("");
                textViewChangeStore.setVisibility(View.GONE);
            }

            if(product != null ) {
                // The method comes from the radio that is both checked and enabled, giving "Ship",
                // "Pick-up", or null when neither qualifies.
                if(radioButtonHome.isChecked() && radioButtonHome.isEnabled()) {
                    product.setShippingMethod("Ship");
                } else if (radioButtonStore.isChecked() && radioButtonStore.isEnabled()) {
                    product.setShippingMethod("Pick-up");
                } else {
                    product.setShippingMethod(null);
                }
            }

            maybeCallListener();

        } else {
            // The location changed after the request was sent, so the stale result is not shown
            // and the user is prompted instead.
            radioButtonStore.setText("Select a store to see availability");
        }
    }

    void maybeCallListener() {
        if (shouldCallListener && shippingPickedListener != null) {
            // Cleared before the call so the notification fires only once per setLocation.
            shouldCallListener = false;
            shippingPickedListener.shippingPicked();
        }
    }

    /**
     * Location is cleared first and set back only for store pickup, so home shipping leaves the
     * product with a null location.
     */
    void updateProductLocation() {
        if (product != null) {
            product.setShipToHome(shipToHome());
            product.setLocation(null);
            if(!shipToHome()) {
                product.setLocation(this.location);
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.radioButtonHome:
                    radioButtonHome.setChecked(true);
                    radioButtonStore.setChecked(false);
                    break;
                case R.id.radioButtonStore:
                    // Choosing a store with zero recorded stock keeps home selected and asks
                    // changeStoreListener for another store.
                    if (locationAts != 0) {
                        radioButtonHome.setChecked(false);
                        radioButtonStore.setChecked(true);
                        radioButtonStore.setSelected(true);
                        radioButtonStore.setEnabled(true);
                    } else {
                        radioButtonHome.setChecked(true);
                        radioButtonStore.setChecked(false);
                        if (changeStoreListener != null) {
                            changeStoreListener.onSelectStoreClicked();
                        }
                    }
                    break;
            }

            // Runs only when the radios now differ from the product's stored mode, or there is no
            // product. Example: the product is ship-to-home and the store is selected, so home
            // unchecked (false ≠ true) and store checked (true == true) match the condition.
            // Tapping home when it is already home does nothing.
            if (product == null || (radioButtonHome.isChecked() != product.isShipToHome() && radioButtonStore.isChecked() == product.isShipToHome())) {
                if(product != null ) {
                    if(radioButtonHome.isChecked() && radioButtonHome.isEnabled()) {
                        product.setShippingMethod("Ship");
                    } else if (radioButtonStore.isChecked() && radioButtonStore.isEnabled()) {
                        product.setShippingMethod("Pick-up");
                    } else {
                        product.setShippingMethod(null);
                    }
                }

                shipTo = radioButtonHome.isChecked() ? SHIP_TO_HOME : SHIP_TO_STORE;
                updateProductLocation();

                if(shippingPickedListener!=null) shippingPickedListener.shippingPicked();
            }

        }
    };


    /**
     * Takes effect on the next setUpStore, which reads the flag before auto-clicking the store.
     */
    public void setPerformClickOnStoreSetup(boolean performClick){
        performClickOnStoreSetup = performClick;
    }
}
