/*
 * Shows one store location on a map with its details and lets the user make it their saved store.
 * onCreateView picks a detail layout with a MapView when the location and its first address line
 * are set, otherwise an empty layout; the map arrives later in onMapReady, which stores googleMap
 * and places a marker. Clicking the make-my-store button moves the topic subscription, saves the
 * location and a timestamp in preferences, logs an event, animates the camera, writes a map
 * snapshot to a private file and then navigates after a delay. A preference listener registered in
 * onCreate and removed in onDestroy refreshes the details when the saved store changes, and the
 * MapView gets its lifecycle calls forwarded from this fragment.
 */
package com.obreria.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.rest.models.Location;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import io.branch.referral.util.BranchEvent;

import java.io.FileOutputStream;

import timber.log.Timber;

/**
 * Fragment responsible for Store Locator map and location details
 */
public class LocatorDetailFragment extends Fragment implements OnMapReadyCallback {
    
    /**
     * Read in onCreateView, so it has to be assigned before the view is created; if it is null
     * there, the empty layout is shown instead of the map.
     */
    public Location location;
    
    /**
     * Holds the details view that resetLocationView swaps in; it stays null when the empty layout
     * is used.
     */
    private LinearLayout linearLayoutLocatorDetail;
    
    /**
     * Null until onMapReady runs and again after onDestroyView; the click handler checks it to
     * choose between the snapshot path and plain delayed navigation.
     */
    private GoogleMap googleMap;
    private MapView mapView;
    
    /**
     * Set only in onCreateView when the saved store has the same client key as location, and
     * cleared only by updateMyStore.
     */
    private boolean isMyStore = false;
    
    private BitmapDescriptor greenMarker;
    
    /**
     * Kept in a field so the same instance can be removed in onDestroy.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Reacts to the saved store object and to the key named like the snapshot file; other
            // keys are ignored.
            if (key.equals("MY_STORE") || key.equals("my_store.png")) {
                updateMyStore();
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPreferenceListener();
    }
    
    /**
     * Inflate the layout for this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    
        // Compares by client key, and only when both the saved store and location exist.
        Location storeLocation = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
        if (location != null && storeLocation != null && storeLocation.getClientkey().equals(location.getClientkey())) {
            // A match hides the make-my-store action below, because the click handler is attached
            // only when isMyStore is false.
            AccountManager.getInstance().updateMyStore(true);
            isMyStore = true;
        }
    
        View view;
        if (location != null && location.getAddress1() != null) {
            view = inflater.inflate(R.layout.fragment_locator_detail, container, false);
            mapView = view.findViewById(R.id.mapView);
            linearLayoutLocatorDetail = view.findViewById(R.id.linearLayoutLocatorDetail);
    
            // googleMap is still null here, since the map is only requested further down, so the
            // details view is built without it and the button is looked up inside that fresh view.
            final FancyButton buttonMakeMyStore = resetLocationView().findViewById(R.id.buttonMakeMyStore);
    
            if (!isMyStore) {
                buttonMakeMyStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg) {
    
                        // don't let them click again
                        buttonMakeMyStore.setOnClickListener(null);
    
                        // remove underline, invert, change icon
                        buttonMakeMyStore.setTextUnderlined(false);
                        buttonMakeMyStore.setInverted(true);
                        buttonMakeMyStore.setIcon(R.drawable.shipping_bopis_green);
            
                        // navigation to run once the store is saved
                        final Runnable runnable = new Runnable() {
                            public void run() {
    
                                // ensure activity exists
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
    
                                    // return to deals flow
                                    if (PreferencesManager.getInstance().getBoolean("RETURN_TO_DEALS", false)) {
                                        // "deals" is the fallback link; both keys are removed
                                        // before handleLink so the return to deals happens just
                                        // once.
                                        String link = PreferencesManager.getInstance().getString("RETURN_TO_DEALS_LINK", "deals");
                                        PreferencesManager.getInstance().remove("RETURN_TO_DEALS");
                                        PreferencesManager.getInstance().remove("RETURN_TO_DEALS_LINK");
                                        ((MainActivity)activity).handleLink(link);
                        
                                    // went into locator from home page (fragment counting is a bit hacky)
                                    } else if (NavigationManager.getInstance().getFragmentManager().getFragments().size() > 2
                                            && NavigationManager.getInstance().getFragmentManager().getFragments().get(NavigationManager.getInstance().getFragmentManager().getFragments().size() - 3) instanceof HomeFragment) {
                                        ((MainActivity)activity).handleLink("home");
                        
                                    // else just go back to menu
                                    } else {
                                        ((MainActivity)activity).handleLink("menu");
                                    }
                    
                                } else {
                                    // Without an activity the store is still saved, but no
                                    // navigation happens.
                                    Timber.w("Store Locator, activity is null");
                                }
                    
                            }
                        };
            
                        // Must run before putObject below, because subscribeToStoreTopic reads the
                        // old MY_STORE to unsubscribe from it; swapping the order would
                        // unsubscribe from the new store instead.
                        subscribeToStoreTopic(location);
                        // Computed before the save, so with no store saved yet the event reports
                        // "true" and every later change reports "false".
                        final boolean firstSetting = !PreferencesManager.getInstance().contains("MY_STORE");
                        // This write fires the preference listener, but updateMyStore returns at
                        // once here since isMyStore is still false in this fragment.
                        PreferencesManager.getInstance().putObject("MY_STORE", location);
                        // Seconds since the epoch, truncated to an int.
                        PreferencesManager.getInstance().putInt("MY_STORE_LAST_UPDATE", (int)(System.currentTimeMillis() / 1000L));
                        AccountManager.getInstance().sendMyStoreUpdate(location.getClientkey());
                        PreferencesManager.getInstance().remove("API_CAMPAIGN_IDS");
    
                        // setup a new setting store event
                        BranchEvent event = new BranchEvent("set_my_store")
                                .addCustomDataProperty("c_appStoreFirstSetting", firstSetting ? "true" : "false")
                                .addCustomDataProperty("c_appMyStoreId", location.getClientkey())
                                .addCustomDataProperty("c_appStoreAddress", location.getCompleteAddress())
                                .addCustomDataProperty("Google.Label", location.getClientkey());
            
                        // log event
                        event.logEvent(getContext());

                        // store snapshot of map
                        final GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
                            @Override
                            public void onSnapshotReady(Bitmap bitmap) {
                                try {
                                    // Writes to the app-private file my_store.png, replacing any
                                    // earlier snapshot; the file name matches the key the
                                    // preference listener watches.
                                    FileOutputStream out = getContext().openFileOutput("my_store.png", Context.MODE_PRIVATE);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
    
                                    // clear picasso cache
                                    Picasso.get().invalidate(getContext().getFileStreamPath("my_store.png"));
    
                                    // wait a bit then run the previous runnable
                                    Handler handler = new Handler();
                                    // Navigation is delayed 500 ms after the file is written and
                                    // Picasso's cached copy is invalidated.
                                    handler.postDelayed(runnable, 500);
                                }
                                catch (Exception e) {
                                    // Any failure while writing is logged, and the navigation
                                    // runnable is then never posted.
                                    Timber.e(e);
                                }
                            }
                        };
            
                        // With no map yet there is nothing to snapshot, so only the delayed
                        // navigation runs.
                        if (googleMap != null) {
                            // animate camera to location
                            double latitude = Double.parseDouble(location.getLatitude());
                            double longitude = Double.parseDouble(location.getLongitude());
                            // Animates to zoom 15 over 100 ms; Double.parseDouble above throws
                            // NumberFormatException if a coordinate string is not numeric.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15), 100, new GoogleMap.CancelableCallback() {
                                @Override
                                public void onFinish() {
                                    // wait a bit then take a snapshot
                                    try {
                                        // Blocks the thread running onFinish for 500 ms before the
                                        // snapshot is taken.
                                        Thread.sleep(500);
                                    }
                                    catch (InterruptedException e) {
                                        Timber.e(e);
                                    }
                                    // The bitmap is delivered to callback, which saves it and then
                                    // schedules navigation.
                                    googleMap.snapshot(callback);
                                }
                                // An empty onCancel means a cancelled animation takes no snapshot
                                // and does not navigate.
                                @Override
                                public void onCancel() {
        
                                }
                            });
                        } else {
                            // wait a bit then run the runnable
                            Handler handler = new Handler();
                            handler.postDelayed(runnable, 500);
                        }
        
                    }
                });
            }
    
            // MapView needs its lifecycle calls forwarded; onResume is also called from onMapReady.
            mapView.onCreate(savedInstanceState);
            // onMapReady is called later with the map; until then googleMap stays null.
            mapView.getMapAsync(this);
    
        } else {
            view = inflater.inflate(R.layout.fragment_locator_empty, container, false);
            FancyButton buttonFindMyStore = view.findViewById(R.id.buttonFindMyStore);
            // Switches the activity's locator pager to its first page with animation.
            buttonFindMyStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((WrapContentViewPager)getActivity().findViewById(R.id.viewPagerLocator)).setCurrentItem(0, true);
                }
            });
        }
    
        return view;
    }
    
    @Override
    public void onMapReady(GoogleMap map) {
    
        Context context = getContext();
        // Returns early if the fragment is detached or its view was destroyed before the map
        // arrived, which leaves googleMap null.
        if (context == null || mapView == null) {
            return;
        }
        // The marker icon is created from a drawable, so it needs the context checked above.
        greenMarker = ViewFactory.getMarkerIconFromDrawable(ContextCompat.getDrawable(context, R.drawable.location_green_small));
        
        googleMap = map;
        // Also resumed when the map arrives; the other lifecycle calls are forwarded from the
        // fragment's own callbacks.
        mapView.onResume();

        // Coordinates are parsed again from location's strings; the camera jumps to zoom 15
        // without animation, unlike the click handler.
        double latitude = Double.parseDouble(location.getLatitude());
        double longitude = Double.parseDouble(location.getLongitude());
    
        map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(greenMarker));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
        
    }
    
    /** Clear the options menu */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes every menu item while this fragment is shown.
        menu.clear();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // mapView is null before a detail layout is inflated, with the empty layout, and after
        // onDestroyView.
        if (mapView != null) {
            mapView.onResume();
        }
    }
    
    @Override
    public void onPause() {
        if (mapView != null) {
            // The map is paused before the fragment itself, the reverse order of onResume.
            mapView.onPause();
        }
        super.onPause();
    }
    
    @Override
    public void onDestroyView() {
        if (mapView != null) {
            // mapView and googleMap are nulled so onMapReady's guard and the click handler see no
            // map after the view is gone.
            mapView.onDestroy();
            mapView = null;
        }
        googleMap = null;
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerPreferenceListener in onCreate, so the listener lives as long as the
        // fragment, not its view.
        unregisterPreferenceListener();
    }
    
    private void registerPreferenceListener() {
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }
    
    private void unregisterPreferenceListener() {
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }
    
    /**
     * Acts only while this location is the saved store: another saved key clears isMyStore, the
     * same key replaces location with the saved copy and rebuilds the details, and a missing saved
     * store changes nothing.
     */
    private void updateMyStore() {
        if (isMyStore) {
            Location storeLocation = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
            if (storeLocation != null && !storeLocation.getClientkey().equals(location.getClientkey())) {
                isMyStore = false;
            } else if (storeLocation != null) {
                location = storeLocation;
                if (linearLayoutLocatorDetail != null) {
                    resetLocationView();
                }
            }
        }
    }
    
    /**
     * Builds the details from the current location and googleMap and replaces every child of the
     * container; linearLayoutLocatorDetail must be non-null.
     */
    private View resetLocationView() {
        View locationView = ViewFactory.getLocationViewWithDetails(location, googleMap, linearLayoutLocatorDetail);
        linearLayoutLocatorDetail.removeAllViews();
        linearLayoutLocatorDetail.addView(locationView);
        return locationView;
    }
    
    private void subscribeToStoreTopic(Location location) {
        
        // Reads the previous saved store, so callers must invoke this before saving the new one.
        Location currentStore = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
        if (currentStore != null) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("location_id_" + currentStore.getClientkey());
            // A key with a leading zero is also unsubscribed without it, e.g. "0123" leaves both
            // location_id_0123 and location_id_123.
            if (currentStore.getClientkey().startsWith("0")) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("location_id_" + currentStore.getClientkey().substring(1));
            }
        }
        
        // The new store is subscribed with its key exactly as stored, without any zero stripping.
        FirebaseMessaging.getInstance().subscribeToTopic("location_id_" + location.getClientkey());
        
    }
    
    
}
