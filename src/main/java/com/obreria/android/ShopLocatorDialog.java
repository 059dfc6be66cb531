/*
 * Shows a full-screen store picker: building an instance inflates the locator layout, wires the
 * close and search controls, runs an empty search and shows the dialog. Each search geocodes the
 * query on a worker thread, then posts the location request from the UI thread. A non-empty result
 * replaces the locations list, and resetLocations rebuilds it into rows. When a product is given,
 * getInventory then asks for its stock at every listed store and fills each matching row's
 * InventoryView. Each store choice goes through setSelectedLocation, which tells the listener, and
 * then the dialog closes.
 */
package com.obreria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obreria.android.caching.InMemoryCacheManager;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.GenericSearchBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.InventoryRequest;
import com.obreria.android.rest.models.InventoryResponse;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import io.branch.referral.util.BranchEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Callers never get an instance: the static show methods construct one and drop the reference, and
 * the dialog's listeners and pending callbacks keep working against its fields.
 */
public class ShopLocatorDialog
{
    /**
     * Replaced by the response list on each non-empty result and cleared on empty or failed
     * searches; resetLocations and getInventory both walk it in this order.
     */
    private List<Location> locations = new ArrayList<>();

    // A map of all current location keys -> initialized inventory views
    private HashMap<String, InventoryView> inventoryViews = new HashMap<String, InventoryView>();

    // Stock at or below this quantity is shown as limited
    private int limitedStockThreshold = 1;

    // interfaces
    public interface OnLocationSelectedListener
    {
        void locationSelected(Location location);
    }

    /**
     * Handed to ViewFactory.getLocationView for each row when isHideButton is true; the
     * constructor's implementation selects the location and closes the dialog but does not run
     * onDismiss.
     */
    public interface MakeMyStoreDismissListener {
        public void onDismissed(Location location);
    }

    // views
    private Dialog dialog;
    /**
     * Created in code from the root view's context rather than found in the layout; shown when a
     * search starts and dismissed in every callback outcome.
     */
    private LoaderGif progressBar;
    private LinearLayout linearLayoutLocatorResults;
    /**
     * Set to INVISIBLE when a search is submitted and to GONE after results arrive; otherwise it
     * shows NO_RESULTS or NET_ERROR.
     */
    private TextView searchError;

    // data
    private Activity activity;
    private Context context;
    private Location selectedLocation;
    private Product selectedProduct;
    private OnLocationSelectedListener locationSelectedListener;
    private MakeMyStoreDismissListener makeMyStoreDismissListener;

    /**
     * When true and the product has an image link, each row's button becomes an add-to-bag action
     * instead of a pickup selection.
     */
    private boolean locationFromPDP;
    /**
     * Run after the dialog closes from the close button or a row button, but not from the
     * make-my-store listener given to ViewFactory.
     */
    private Runnable onDismiss;

    private static final String NO_RESULTS = "Sorry, we couldn't find any Stores for your search.";
    private static final String NET_ERROR = "A network error occurred.\nTry Again!";

    private ShopLocatorDialog(Activity activity, Context context,
                              Location selectedLocation,
                              Product selectedProduct,
                              OnLocationSelectedListener locationSelectedListener,
                              Runnable dismissHandler, boolean isHideButton)
    {
        // Passes locationFromPDP as false.
        this(activity, context, selectedLocation, selectedProduct, locationSelectedListener, dismissHandler, isHideButton, false);
    }


    private ShopLocatorDialog(Activity activity, Context context, Location selectedLocation,
                                Product selectedProduct,
                                OnLocationSelectedListener locationSelectedListener,
                                Runnable dismissHandler, boolean isHideButton, boolean locationFromPDP)
    {
        // Passes onDismiss as null, so neither this nor the shorter constructor sets it.
        this(activity, context, selectedLocation, selectedProduct, locationSelectedListener, dismissHandler, isHideButton, locationFromPDP, null);
    }

    /**
     * Does all the setup and ends by showing the dialog, so constructing an instance is enough to
     * display it; the initial search's results arrive later on the UI thread.
     */
    private ShopLocatorDialog(Activity activity, Context context, Location selectedLocation,
                              Product selectedProduct,
                              OnLocationSelectedListener locationSelectedListener, Runnable dismissHandler,
                              boolean isHideButton, boolean locationFromPDP, Runnable onDismiss)
    {
        this.activity = activity;
        this.context = context;
        this.locationFromPDP = locationFromPDP;
        this.onDismiss = onDismiss;


        // A null argument leaves the field null, which later code reads as no product (no
        // inventory lookup) or no listener to notify.
        if(selectedLocation != null)
            this.selectedLocation = selectedLocation;

        if(selectedProduct != null)
            this.selectedProduct = selectedProduct;

        if(locationSelectedListener != null)
            this.locationSelectedListener = locationSelectedListener;

        // Built on the activity rather than the context argument, so the window belongs to that
        // activity.
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_locator, null);
        dialog.setContentView(rootView);

        // get views
        TextView textViewTitle = (TextView) rootView.findViewById(R.id.textViewTitle);
        ImageButton imageButtonClose = (ImageButton) rootView.findViewById(R.id.imageButtonClose);
        GenericSearchBar searchBar = (GenericSearchBar) rootView.findViewById(R.id.searchBar);
        linearLayoutLocatorResults = (LinearLayout) rootView.findViewById(R.id.linearLayoutLocatorResults);
        progressBar = new LoaderGif(rootView.getContext());
        searchError = (TextView) rootView.findViewById(R.id.locationErrorTextView);

        // Selects the given location and closes the dialog
        makeMyStoreDismissListener = new MakeMyStoreDismissListener() {
            @Override
            public void onDismissed(Location location) {
                setSelectedLocation(location);
                dismiss();
            }
        };

        // Get the quantity that depicts limited stock
        limitedStockThreshold = PreferencesManager.getInstance().getInt("LIMITED_STOCK_QUANTITY_VALUE", 1);

        // set listeners
        imageButtonClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Closes first, then runs dismissHandler before onDismiss; either may be null.
                dialog.dismiss();
                if(dismissHandler != null)
                    dismissHandler.run();
                if(onDismiss != null)
                    onDismiss.run();
            }
        });

        searchBar.setSearchListener(new GenericSearchBar.SearchListener()
        {
            @Override
            public void onSearchRequested(String query)
            {
                // INVISIBLE keeps the error text's space in the layout while the new search runs.
                searchError.setVisibility(View.INVISIBLE);
                getLocations(query, isHideButton, makeMyStoreDismissListener);
            }

            @Override
            public void onSearchTextChanged(String query)
            {

            }

            @Override
            public void onSearchCanceled()
            {

            }
        });

        // An empty query makes getLocations skip geocoding and use the activity's current device
        // location instead, if it has one.
        getLocations("", isHideButton, makeMyStoreDismissListener);

        dialog.show();

    }

    /**
     * Only closes the window; callers that need onDismiss run it themselves.
     */
    private void dismiss()
    {
        if(dialog != null)
            dialog.dismiss();
    }

    /**
     * Each store choice funnels through here, so the listener hears of the selection before the
     * dialog closes.
     */
    private void setSelectedLocation(Location location)
    {
        this.selectedLocation = location;

        if(locationSelectedListener != null)
            locationSelectedListener.locationSelected(location);
    }


    /**
     * Shows with no dismiss handler, buttons not hidden, locationFromPDP false and no onDismiss.
     */
    public static void show(Activity activity, Context context, Location selectedLocation,
                            Product selectedProduct,
                            OnLocationSelectedListener locationSelectedListener)
    {
        new ShopLocatorDialog(activity, context, selectedLocation, selectedProduct, locationSelectedListener, null, false);
    }

    /**
     * Adds a dismiss handler for the close button and the isHideButton flag, still with
     * locationFromPDP false.
     */
    public static void show(Activity activity, Context context, Location selectedLocation,
                            Product selectedProduct, OnLocationSelectedListener locationSelectedListener, Runnable dismissHandler, boolean isHideButton)
    {
        new ShopLocatorDialog(activity, context, selectedLocation, selectedProduct, locationSelectedListener, dismissHandler, isHideButton);
    }

    public static void show(Activity activity, Context context, Location selectedLocation,
                            Product selectedProduct, OnLocationSelectedListener locationSelectedListener, Runnable dismissHandler, boolean isHideButton, boolean locationFromPDP,
                            Runnable onDismiss)
    {
        new ShopLocatorDialog(activity, context, selectedLocation, selectedProduct, locationSelectedListener, dismissHandler, isHideButton, locationFromPDP, onDismiss);
    }

    /**
     * Builds the request body from the query plus coordinates when they can be found. For example,
     * a city name that geocodes sends search, lat and lng; if geocoding fails or finds nothing,
     * only search is sent. An empty query instead takes lat and lng from the activity's last
     * location, if any.
     */
    private void getLocations(String search, boolean isHideButton, MakeMyStoreDismissListener makeMyStoreDismissListener)
    {
        HashMap<String, String> body = new HashMap<>();
        body.put("search", search);

        progressBar.show();
        // The Geocoder lookup blocks, so it runs off the UI thread; the body map is only touched
        // again inside runOnUiThread, which is posted after the worker's writes.
        new Thread(() -> {
        // Attempt to compute latitude/longitude
        if(!search.equals("") && Geocoder.isPresent()) {
            Geocoder geoCoder = new Geocoder(context, Locale.US);
            List<Address> addresses = null;

            try {
                // Asks for up to 10 matches, but only the first is used and only if it carries
                // both coordinates.
                addresses = geoCoder.getFromLocationName(search, 10);
            } catch(IOException e) {
                // Oh well, we'll do the location search without it
                Timber.e(e);
            }

            if(addresses != null &&addresses.size() > 0){
                Address address = addresses.get(0);

                // Use Geocoded param
                if(address.hasLatitude() && address.hasLongitude()) {
                    body.put("lat", Double.toString(address.getLatitude()));
                    body.put("lng", Double.toString(address.getLongitude()));
                }
            }
        }
        // Everything that touches views, the activity or the REST call happens here on the UI
        // thread.
        activity.runOnUiThread(() -> {

        if(search.equals("")) {
            // Attempt to send latitude/longitude
            android.location.Location location = ((MainActivity)activity).getLocation();

            if(location != null) {
                body.put("lat", Double.toString(location.getLatitude()));
                body.put("lng", Double.toString(location.getLongitude()));
            }
        }

        InMemoryCacheManager.INSTANCE.enqueueCaching(ObreriaRestClient.getService().getLocations(body),new Callback<List<Location>>() {
            @Override
            public void onResponse(@NonNull Call<List<Location>> call, @NonNull Response<List<Location>> response) {
                // A null or empty body is handled like a search with no matches; only a non-empty
                // list rebuilds the rows.
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    // show updated list
                    locations = response.body();
                    resetLocations(isHideButton, makeMyStoreDismissListener);

                    searchError.setVisibility(View.GONE);
                }
                else{
                    // Show 'no results' message
                    linearLayoutLocatorResults.removeAllViews();
                    // Both this path and onFailure drop the old rows and list, so rows from an
                    // earlier search never stay on screen beside an error.
                    locations.clear();
                    searchError.setText(NO_RESULTS);
                    searchError.setVisibility(View.VISIBLE);
                }

                // The loader is dismissed in both the success and the empty outcome.
                progressBar.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<List<Location>> call, @NonNull Throwable t) {
                linearLayoutLocatorResults.removeAllViews();
                locations.clear();
                searchError.setText(NET_ERROR);
                searchError.setVisibility(View.VISIBLE);

                progressBar.dismiss();

                Timber.w(t);
            }
        });
        });
        }).start();
    }

    /**
     * Rebuilds every row from locations in order, numbering them from 1 because of the
     * pre-increment. Only rows built for a product with an image link get an inventory line and a
     * hidden action button; the others get a 'Shop this store' button, which is hidden when
     * isHideButton is true. Inventory is requested after all rows exist, so each response can find
     * its row.
     */
    private void resetLocations(boolean isHideButton, MakeMyStoreDismissListener makeMyStoreDismissListener)
    {
        inventoryViews.clear();
        linearLayoutLocatorResults.removeAllViews();

        int position = 0;
        for(Location location : locations)
        {
            View rootView = ViewFactory.getLocationView(location, ++position, null, false, linearLayoutLocatorResults, isHideButton ? makeMyStoreDismissListener : null);

            // populate
                View detailsViewLine = rootView.findViewById(R.id.textViewStoreFeatures);
                detailsViewLine.setVisibility(View.GONE);

            //clean the top line and show only when needed
            rootView.findViewById(R.id.borderUpper).setVisibility(View.GONE);

            // inventory
            LinearLayout linearLayoutInventory = (LinearLayout) rootView.findViewById(R.id.linearLayoutInventory);

            // add another inventory view
            View inventoryView = LayoutInflater.from(linearLayoutInventory.getContext()).inflate(R.layout.list_item_locator_inventory, linearLayoutInventory, false);
            ImageView imageView = (ImageView) inventoryView.findViewById(R.id.imageView);
            FancyButton fancyButtonMMS = (FancyButton)rootView.findViewById(R.id.buttonMakeMyStore);
            // A product without an image link falls to the else branch, which registers no
            // InventoryView, so that row never shows stock even though getInventory still runs.
            if(selectedProduct != null && selectedProduct.getFirstImageLink(60) != null)
            {
                Picasso.get().load(selectedProduct.getFirstImageLink(60))
                        .placeholder(R.drawable.imagenotfound)
                        .fit()
                        .into(imageView);



                TextView textView = (TextView) inventoryView.findViewById(R.id.textView);
                // Only this branch adds the inflated inventory view to the row; the else branch
                // leaves it unused.
                linearLayoutInventory.addView(inventoryView);

                if (locationFromPDP) {
                    FancyButton buttonDetails = (FancyButton) rootView.findViewById(R.id.buttonDetails);
                    buttonDetails.setText(context.getString(R.string.add_to_bag_label));
                    // Hidden until setInventory decides whether it should appear.
                    buttonDetails.setVisibility(View.GONE);

                    // The shared product takes the tapped row's store when its button is tapped,
                    // before the item is added.
                    ViewFactory.initAddToBagButton(null, buttonDetails, selectedProduct, 1, null, new Runnable() {
                        @Override
                        public void run() {
                            selectedProduct.setcShipToStore(true);
                            selectedProduct.setLocation(location);
                            setSelectedLocation(location);
                            dismiss();
                        }
                    }, onDismiss != null ? onDismiss : null);
                    InventoryView iv = new InventoryView(textView, buttonDetails);
                    String key = location.getClientkey();
                    // Keyed by client key so a result's site finds this row; two locations with
                    // the same key would leave only the later row updatable.
                    inventoryViews.put(key, iv);
                }
                else
                {
                    FancyButton buttonDetails = (FancyButton) rootView.findViewById(R.id.buttonDetails);
                    buttonDetails.setText("Pick Up at this store");
                    // Stays hidden until the inventory result allows pickup.
                    buttonDetails.setVisibility(View.GONE);
                    buttonDetails.setOnClickListener(v -> {
                        setSelectedLocation(location);

                        dismiss();
                        if(onDismiss != null)
                            onDismiss.run();
                    });

                    InventoryView iv = new InventoryView(textView, buttonDetails);
                    String key = location.getClientkey();
                    inventoryViews.put(key, iv);
                }
            }
            else{

                // Restores the upper border hidden just above, since these rows show no inventory
                // line.
                rootView.findViewById(R.id.borderUpper).setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                FancyButton buttonDetails = (FancyButton) rootView.findViewById(R.id.buttonDetails);
                buttonDetails.setText("Shop this store");
                buttonDetails.setVisibility(isHideButton ? View.GONE : View.VISIBLE);
                buttonDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedLocation(location);

                        dismiss();
                        if (onDismiss != null)
                            onDismiss.run();
                    }
                });

            }
            rootView.setTag(location.getClientkey());
            linearLayoutLocatorResults.addView(rootView);
            // The listener removes itself first, so a second tap cannot save and log the store
            // twice; it then restyles the button to show the store is set.
            fancyButtonMMS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fancyButtonMMS.setOnClickListener(null);
                    fancyButtonMMS.setTextUnderlined(false);
                    fancyButtonMMS.setInverted(true);
                    fancyButtonMMS.setIcon(R.drawable.shipping_bopis_green);
                    // must be read before the store is saved
                    boolean firstSetting = !PreferencesManager.getInstance().contains("MY_STORE");
                    PreferencesManager.getInstance().putObject("MY_STORE",location);
                    // Stored in whole seconds, cast to int to fit putInt.
                    PreferencesManager.getInstance().putInt("MY_STORE_LAST_UPDATE",(int)(System.currentTimeMillis()/1000));
                    AccountManager.getInstance().sendMyStoreUpdate(location.getClientkey());

                    PreferencesManager.getInstance().remove("API_CAMPAIGN_IDS");
                    // firstSetting goes to the event as the string "true" or "false", and the
                    // store's client key fills both the id and label properties.
                    new BranchEvent("set_my_store")
                            .addCustomDataProperty("c_appStoreFirstSetting", firstSetting ? "true" :"false")
                            .addCustomDataProperty("c_appMyStoreId",location.getClientkey())
                            .addCustomDataProperty("c_appStoreAddress",location.getCompleteAddress())
                            .addCustomDataProperty("Google.Label",location.getClientkey())
                            .logEvent(Application.getContext());
                    setSelectedLocation(location);
                    dismiss();
                    if (onDismiss != null)
                        onDismiss.run();

                }
            });
        }

        // With no product, no inventory request is made and the rows keep the buttons they were
        // built with.
        if(selectedProduct != null)
            getInventory();
    }

    /**
     * Requests stock of selectedProduct for every listed store in one call, then hands each result
     * to the InventoryView whose key equals its site. Results for unknown sites are ignored, and a
     * failure is only logged, leaving the rows as built.
     */
    private void getInventory()
    {
        List<String> locationKeys = new ArrayList<>();
        for (Location loc: locations) {
            String locationKey = loc.getClientkey();
            locationKeys.add(locationKey);
        }

        // A missing id is reported to analytics, but the request is still sent with it.
        if(selectedProduct.getId() == null || selectedProduct.getId().equals("")) {
            AnalyticsManager.getInstance().trackArticleIssue("ShopLocator_dialog", selectedProduct.getcArticleUOM(), "getInventory");
        }

        InventoryRequest inventoryRequest = new InventoryRequest(selectedProduct.getId(), selectedProduct.getcArticleUOM(), locationKeys);
        ObreriaRestClient.getService().getInventory(inventoryRequest).enqueue(new Callback<List<InventoryResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<InventoryResponse>> call, @NonNull Response<List<InventoryResponse>> response) {

                if (response.isSuccessful() && response.body() != null) {
                    for (InventoryResponse inventoryResponse: response.body()) {
                        InventoryView view = inventoryViews.get(inventoryResponse.getSite());
                        if(view != null) view.setInventory(inventoryResponse);

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<InventoryResponse>> call, @NonNull Throwable t) {
                Timber.w(t);
            }
        });
    }

    /**
     * Holds one row's stock text and action button, so an inventory result that arrives later can
     * update that row.
     */
    class InventoryView
    {
        TextView textView;
        FancyButton fancyButton;

        InventoryView(TextView textView, FancyButton fancyButton)
        {
            this.textView = textView;
            this.fancyButton = fancyButton;
        }

        /**
         * Picks the row state from quantity, pickup availability and threshold. With threshold 1:
         * quantity 5 with pickup shows '5 in stock' and the button; quantity 1 with pickup shows
         * limited stock and hides the button; quantity 5 without pickup shows a disabled NOT
         * AVAILABLE FOR PICK-UP button; quantity 0 gives Out of Stock when avail is Y, otherwise
         * Not Available at This Store.
         */
        void setInventory(InventoryResponse response)
        {

            if(response.getInvqtyAsInt() > 0)
            {
                textView.setText(Html.fromHtml(String.format("<b>%s</b> %s", response.getInvqtyAsInt(), "in stock")));
                if (selectedProduct.getAvailableForInStorePickup() && response.getInvqtyAsInt()>limitedStockThreshold) {

                    fancyButton.setEnabled(true);
                    fancyButton.setVisibility(View.VISIBLE);

                } else {
                    if (!selectedProduct.getAvailableForInStorePickup()) {
                        fancyButton.setText("NOT AVAILABLE FOR PICK-UP");
                        fancyButton.setVisibility(View.VISIBLE);
                        fancyButton.setEnabled(false);
                    }
                    else
                    {
                        // Always true here, because this branch is reached only when pickup is
                        // available and the quantity is at or below the threshold.
                        if (response.getInvqtyAsInt()<=limitedStockThreshold) {
                            textView.setText(R.string.limited_stock);
                            fancyButton.setVisibility(View.GONE);
                        }
                    }


                }
            }
            else{
                // For zero or less, the avail flag only chooses between the two messages; the
                // button keeps the hidden state it was built with.
                if (response.getAvail().equals("Y") ) {
                    textView.setText("Out of Stock");

                } else {
                    textView.setText("Not Available at This Store");

                }
            }
        }
    }
}
