/*
 * Runs the store search screen: a form of amenity check boxes and a search bar, and a results page
 * holding a map and a numbered list of stores. The search button switches to the results page,
 * builds a filter from the checked boxes, and calls getLocations. getLocations geocodes the text
 * on a worker thread, then sends the request from the UI thread. The response goes to
 * locationsCallback, which stores locationList and rebuilds the list (resetLocations) and then the
 * markers (resetMap). Markers and list rows share each location's client key as their tag, which
 * is how a marker tap finds its row.
 */
package com.obreria.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obreria.android.caching.InMemoryCacheManager;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.GenericSearchBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Location;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;

import io.branch.referral.util.BranchEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as the map's ready callback and its marker click listener, so both arrive here once
 * getMapAsync is called in onCreateView.
 */
public class LocatorFindStoreFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    ViewSwitcher viewSwitcherLocator;
    GenericSearchBar searchBar;
    FancyButton buttonSearch, buttonSearchAgain;
    LinearLayout linearLayoutSearchAgain, linearLayoutLocatorResults;
    MapView mapView;
    TextView settingsLink;

    /**
     * Set in onMapReady and cleared in onDestroyView; while it is null, resetMap does nothing and
     * onResume does not resume the map view.
     */
    public GoogleMap googleMap;
    /**
     * Replaced whole by each non-empty response; resetLocations and resetMap both read it in the
     * same order, so list numbers and marker numbers line up.
     */
    List<Location> locationList = new ArrayList<>();

    CheckBox checkBoxClasses;
    CheckBox checkBoxCustomFraming;
    CheckBox checkBoxViking;
    CheckBox checkBoxSewingStudio;
    CheckBox checkBoxMachineRentals;
    CheckBox checkBoxCustomShop;
    CheckBox checkBoxProjectLinus;
    CheckBox checkBoxPetFriendly;

    View divider0;
    View divider1;
    View divider2;
    View divider3;
    View divider4;
    View divider5;
    View divider6;
    View divider7;
    View divider8;

    /**
     * Divider colours resolved once in onCreateView: grey for unselected and black for selected
     * neighbours.
     */
    int grey;
    int black;

    BitmapDescriptor grayMarker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locator_viewswitcher, container, false);

        viewSwitcherLocator = view.findViewById(R.id.viewSwitcherLocator);

        searchBar = view.findViewById(R.id.searchBar);
        // The keyboard search action reuses the search button's click path, so both ways of
        // searching behave the same.
        searchBar.setSearchListener(new GenericSearchBar.SearchListener() {
            @Override
            public void onSearchRequested(String query) {
                buttonSearch.performClick();
            }

            @Override
            public void onSearchCanceled() {

            }

            @Override
            public void onSearchTextChanged(String query) {

            }
        });

        // getContext() is non-null here because onCreateView only runs while the fragment is
        // attached.
        grey = ContextCompat.getColor(getContext(), R.color.shadowGray);
        black = ContextCompat.getColor(getContext(), R.color.primary);

        divider0 = view.findViewById(R.id.divider0);
        divider1 = view.findViewById(R.id.divider1);
        divider2 = view.findViewById(R.id.divider2);
        divider3 = view.findViewById(R.id.divider3);
        divider4 = view.findViewById(R.id.divider4);
        divider5 = view.findViewById(R.id.divider5);
        divider6 = view.findViewById(R.id.divider6);
        divider7 = view.findViewById(R.id.divider7);
        divider8 = view.findViewById(R.id.divider8);

        checkBoxClasses = view.findViewById(R.id.checkBoxClasses);
        checkBoxCustomFraming = view.findViewById(R.id.checkBoxCustomFraming);
        checkBoxViking = view.findViewById(R.id.checkBoxViking);
        checkBoxSewingStudio = view.findViewById(R.id.checkBoxSewingStudio);
        checkBoxMachineRentals = view.findViewById(R.id.checkBoxMachineRentals);
        checkBoxCustomShop = view.findViewById(R.id.checkBoxCustomShop);
        checkBoxProjectLinus = view.findViewById(R.id.checkBoxProjectLinus);
        checkBoxPetFriendly = view.findViewById(R.id.checkBoxPetFriendly);

        // The array order sets the order of the filter clauses and of the titles joined for
        // analytics.
        CheckBox[] checkBoxes = {checkBoxClasses, checkBoxCustomFraming, checkBoxViking, checkBoxSewingStudio, checkBoxMachineRentals, checkBoxCustomShop, checkBoxProjectLinus, checkBoxPetFriendly};
        for (CheckBox checkBox : checkBoxes) {
            // Checked boxes get the demi-bold face and unchecked ones the medium face; then the
            // dividers are recoloured from every box's state.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBox.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                    } else {
                        checkBox.setTypeface(FontFactory.getInstance().getAvenirNextMedium());
                    }
                    updateCheckboxDividers();
                }
            });
        }


        buttonSearch = view.findViewById(R.id.buttonSearch);
        final LinearLayout linearLayoutFindStoresWithList = view.findViewById(R.id.linearLayoutFindStoresWithList);
        // The amenity list starts hidden, and the expander toggles it between GONE and VISIBLE on
        // each click.
        linearLayoutFindStoresWithList.setVisibility(View.GONE);
        CheckBox checkBoxFindStoresWithExpander = view.findViewById(R.id.checkBoxFindStoresWIthExpander);
        checkBoxFindStoresWithExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linearLayoutFindStoresWithList.getVisibility() == View.GONE) {
                    linearLayoutFindStoresWithList.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutFindStoresWithList.setVisibility(View.GONE);
                }
            }
        });

        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity)getActivity()).hideKeyboard(view);
                // A ViewSwitcher holds two pages, so showNext flips from the form to the results
                // page before the request is sent.
                viewSwitcherLocator.showNext();

                // The where clause concatenates one tag per checked box, e.g. Classes and Pet
                // Friendly give
                // "<edu_demos><eq>YES</eq></edu_demos><petfriendly><eq>1</eq></petfriendly>". With
                // no boxes checked it stays empty and no filter is sent.
                StringBuilder where = new StringBuilder();
                List<String> checkedTitles = new ArrayList<>();

                for (CheckBox checkBox : checkBoxes) {
                    if (checkBox.isChecked()) {
                        checkedTitles.add(checkBox.getText().toString());
                        switch (checkBox.getId()) {
                            case R.id.checkBoxClasses:
                                where.append("<edu_demos><eq>YES</eq></edu_demos>");
                                break;
                            case R.id.checkBoxCustomFraming:
                                where.append("<customframing><eq>YES</eq></customframing>");
                                break;
                            case R.id.checkBoxViking:
                                where.append("<vikingsewinggallery><eq>1</eq></vikingsewinggallery>");
                                break;
                            case R.id.checkBoxSewingStudio:
                                where.append("<sewing_studio><eq>1</eq></sewing_studio>");
                                break;
                            case R.id.checkBoxMachineRentals:
                                where.append("<glowforge><eq>1</eq></glowforge>");
                                break;
                            case R.id.checkBoxCustomShop:
                                where.append("<custom_shop><eq>1</eq></custom_shop>");
                                break;
                            case R.id.checkBoxProjectLinus:
                                where.append("<project_linus><eq>1</eq></project_linus>");
                                break;
                            case R.id.checkBoxPetFriendly:
                                where.append("<petfriendly><eq>1</eq></petfriendly>");
                                break;
                        }
                    }
                }

                // The raw search text is passed on as is; an empty string makes getLocations use
                // the device's last location instead of geocoding.
                String searchQuery = searchBar.getText();

                // Both events log the checked titles joined with commas, e.g. "Classes,Pet
                // Friendly", or an empty string when none are checked.
                AnalyticsManager.getInstance().logEvent("storelocator_searchamenities", "Store Locator", "Store Search Amenities", TextUtils.join(",", checkedTitles));

                new BranchEvent("search_stores")
                        .addCustomDataProperty("c_appSearchText", searchQuery)
                        .addCustomDataProperty("c_appFindStoresWithList", TextUtils.join(",", checkedTitles))
                        .logEvent(getContext());

                getLocations(searchQuery, where.toString());
            }
        });

        linearLayoutSearchAgain = view.findViewById(R.id.linearLayoutSearchAgain);
        buttonSearchAgain = view.findViewById(R.id.buttonSearchAgain);
        ImageView mapViewCover = view.findViewById(R.id.mapViewCover);
        mapView = view.findViewById(R.id.mapView);
        linearLayoutLocatorResults = view.findViewById(R.id.linearLayoutLocatorResults);

        buttonSearchAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               viewSwitcherLocator.showNext();
            }
        });

        // The scroll view is looked up in the activity's hierarchy, not this fragment's, so it
        // must exist there when the view is created.
        final ScrollView scrollViewLocator = getActivity().findViewById(R.id.scrollViewLocator);
        // Keeps the surrounding scroll view from taking over gestures made on the map
        mapViewCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View mapViewCover, MotionEvent event) {
                // Down and move events stop the scroll view from intercepting and return false, so
                // they fall through to the map beneath the cover. Up restores interception and is
                // consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollViewLocator.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        scrollViewLocator.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        scrollViewLocator.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default: return true;
                }
            }
        });


        // MapView needs its lifecycle forwarded by hand; onCreate must come before getMapAsync,
        // and the matching pause and destroy calls are below.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        settingsLink = view.findViewById(R.id.settingsLink);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the map is not ready yet; onMapReady then calls mapView.onResume
        // itself.
        if (googleMap != null) {
            mapView.onResume();
        }

        // The settings link appears only while fine location is not granted, and it is re-checked
        // on each resume so it hides again once the user grants it.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            settingsLink.setVisibility(View.VISIBLE);
            settingsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens this app's details page in system settings, where the location
                    // permission can be turned on.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getContext().getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        } else {
            settingsLink.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment so it stops while the fragment's views still
        // exist.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // Clearing the map reference keeps a late resetMap or onResume from touching a destroyed
        // map.
        googleMap = null;
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The guard is needed because this can be called before onCreateView has assigned the map
        // view.
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Icons are built here because it needs the map view's context and a ready map.
        grayMarker = ViewFactory.getMarkerIconFromDrawable(ContextCompat.getDrawable(mapView.getContext(), R.drawable.location_gray_small));

        this.googleMap = googleMap;
        mapView.onResume();

        googleMap.setOnMarkerClickListener(this);

        // Every session opens at the same fixed camera position at zoom level 3 until results
        // arrive.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39, -95), 3));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker tags and list row tags are both the location's client key, so the tapped marker's
        // row is found directly.
        View locationView = linearLayoutLocatorResults.findViewWithTag(marker.getTag());
        ScrollView scrollView = (ScrollView) getParentFragment().getView();
        // The target rectangle covers the row's top 100 pixels, which is enough for the parent
        // scroll view to bring its start into view.
        Rect area = new Rect(locationView.getLeft(), locationView.getTop(), locationView.getRight(), locationView.getTop() + 100);
        if (scrollView != null) {
            scrollView.requestChildRectangleOnScreen(locationView, area, false);
        }

        // Returning true consumes the tap, so the map skips its default info window and camera
        // move.
        return true;
    }

    /**
     * Rebuilds the result list from scratch, so rows from an earlier search never remain.
     */
    public void resetLocations() {
        linearLayoutLocatorResults.removeAllViews();

        int i = 0;
        for (final Location location : locationList) {
            // The counter is increased before use, so the first row is numbered 1, matching the
            // first marker title in resetMap.
            i ++;

            // The Runnable pops the activity's fragment back stack whenever the location view runs
            // it.
            View locationView = ViewFactory.getLocationView(location, i, googleMap, true, linearLayoutLocatorResults, null, new Runnable() {
                @Override
                public void run() {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
            // This tag is what onMarkerClick uses to find the row for a marker.
            locationView.setTag(location.getClientkey());
            linearLayoutLocatorResults.addView(locationView);
        }
    }

    public void resetMap() {
        // A response can arrive after the view is destroyed or before the map is ready; in both
        // cases there are no markers to draw.
        if (googleMap == null)
            return;

        googleMap.clear();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The saved store is read once per redraw to mark it among the results.
        Location myStore = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);

        int i = 1;
        for (Location location : locationList) {
            // Coordinates arrive as strings; a value that is not a number makes parseDouble throw
            // and stops the redraw.
            double latitude = Double.parseDouble(location.getLatitude());
            double longitude = Double.parseDouble(location.getLongitude());
            // Marker titles run 1, 2, 3 in list order and are drawn onto the gray icon at text
            // size 11.
            String title = Integer.toString(i);
            i++;

            BitmapDescriptor mapIcon = BitmapDescriptorFactory.fromBitmap(ViewFactory.writeTextOnDrawable(ContextCompat.getDrawable(mapView.getContext(), R.drawable.location_gray_small), title, 11));

            // The saved store replaces its numbered icon with a green one, but only when its
            // address1 is set and the client keys match.
            if (myStore != null && myStore.getAddress1() != null && location.getClientkey().equals(myStore.getClientkey())) {
                mapIcon = ViewFactory.getMarkerIconFromDrawable(ContextCompat.getDrawable(mapView.getContext(), R.drawable.location_green_small));
            }

            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(mapIcon));
            marker.setTag(location.getClientkey());

            // Every marker position widens the bounds, so the camera later fits all results.
            builder.include(new LatLng(latitude, longitude));
        }

        // Bounds fitting waits for the map to load, since it needs the map's size;
        // LatLngBounds.Builder.build needs at least one point, which holds because only non-empty
        // responses reach here.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // isAdded guards against the callback firing after the fragment is detached, when
                // getResources would fail.
                if (isAdded()) {
                    // The cast applies to density before multiplying, so a density of 2.625 gives
                    // 2 * 25 = 50 pixels of padding.
                    int padding = (int) getResources().getDisplayMetrics().density * 25;
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
                }
            }
        });
    }

    /**
     * Builds the request options in two stages: geocoding off the UI thread, then filter, fallback
     * location and the call on the UI thread.
     */
    public void getLocations(String search, String where) {
        Map<String, String> options = new HashMap<>();
        options.put("search", search);

        final MainActivity activity = (MainActivity) getActivity();
        // Geocoder lookups block on the network, so they run on a new thread.
        new Thread(() -> {
        // Geocoding is skipped for an empty search or when the device has no Geocoder, and the
        // request then goes out without these coordinates.
        if (!search.equals("") && Geocoder.isPresent()) {
            Geocoder geocoder = new Geocoder(activity, Locale.US);
            List<Address> addresses = null;
            try {
                // Asks for up to 10 matches but uses only the first; an IOException is logged and
                // the search continues without coordinates.
                addresses = geocoder.getFromLocationName(search, 10);
            } catch (IOException io) {
                Timber.e(io);
            }
            if (addresses != null && addresses.size() > 0) {
                Timber.d("addresses = %s", addresses.toString());
                Address address = addresses.get(0);
                if (address.hasLatitude() && address.hasLongitude()) {
                    options.put("lat", Double.toString(address.getLatitude()));
                    options.put("lng", Double.toString(address.getLongitude()));
                }
            }
        }
        // The rest goes back to the UI thread, where the activity's location is read and the call
        // is enqueued.
        activity.runOnUiThread(() -> {

        // The checked amenity clauses are wrapped in one <or> element, so a store matches if it
        // has any of them.
        if (!where.equals("")) {
            options.put("where", "<or>" + where + "</or>");
        }

        // With no search text, the activity's last known location, if any, supplies lat and lng;
        // otherwise the request carries only the empty search.
        if (search.equals("")) {
            android.location.Location lastLocation = activity.getLocation();
            if (lastLocation != null) {
                options.put("lat", Double.toString(lastLocation.getLatitude()));
                options.put("lng", Double.toString(lastLocation.getLongitude()));
            }
        }

        // The request goes through the in-memory cache manager, which reports back to
        // locationsCallback.
        Call<List<com.obreria.android.rest.models.Location>> call = ObreriaRestClient.getService().getLocations(options);
        InMemoryCacheManager.INSTANCE.enqueueCaching(call, locationsCallback);
        });
        }).start();
    }

    /**
     * Handles every search result: a non-empty list redraws both views, an empty list returns to
     * the form, and a missing body shows an error.
     */
    Callback<List<Location>> locationsCallback = new Callback<List<Location>>() {
        @Override
        public void onResponse(Call<List<Location>> call, Response<List<Location>> response) {
            if (response.body() != null) {
                // The list is replaced before both redraws, since resetLocations and resetMap read
                // the field.
                if (response.body().size() > 0) {
                    locationList = response.body();
                    resetLocations();
                    resetMap();
                } else {
                    // With no matches the switcher goes back to the form so the user can change
                    // the search.
                    viewSwitcherLocator.showNext();
                    DialogManager.getInstance().showMessage(getString(R.string.locator_no_results));
                }
            } else {
                // A null body shows the error but does not switch pages, so the results page stays
                // in view.
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<Location>> call, Throwable t) {
            // A network failure is logged, switches back to the form page and shows an error.
            Timber.e(t);
            viewSwitcherLocator.showNext();
            DialogManager.getInstance().showDataBaseError();
        }
    };

    /**
     * Each check box sits between two dividers, box n between divider n and divider n+1. All nine
     * are reset to grey, then each checked box blackens both neighbours. For example, with only
     * Custom Framing checked, divider1 and divider2 turn black. A divider shared by two boxes
     * stays black while either is checked, and resetting first turns a box's dividers grey again
     * once it is unchecked.
     */
    private void updateCheckboxDividers() {
        divider0.setBackgroundColor(grey);
        divider1.setBackgroundColor(grey);
        divider2.setBackgroundColor(grey);
        divider3.setBackgroundColor(grey);
        divider4.setBackgroundColor(grey);
        divider5.setBackgroundColor(grey);
        divider6.setBackgroundColor(grey);
        divider7.setBackgroundColor(grey);
        divider8.setBackgroundColor(grey);

        if (checkBoxClasses.isChecked()) {
            divider0.setBackgroundColor(black);
            divider1.setBackgroundColor(black);
        }
        if (checkBoxCustomFraming.isChecked()) {
            divider1.setBackgroundColor(black);
            divider2.setBackgroundColor(black);
        }
        if (checkBoxViking.isChecked()) {
            divider2.setBackgroundColor(black);
            divider3.setBackgroundColor(black);
        }
        if (checkBoxSewingStudio.isChecked()) {
            divider3.setBackgroundColor(black);
            divider4.setBackgroundColor(black);
        }
        if (checkBoxMachineRentals.isChecked()) {
            divider4.setBackgroundColor(black);
            divider5.setBackgroundColor(black);
        }
        if (checkBoxCustomShop.isChecked()) {
            divider5.setBackgroundColor(black);
            divider6.setBackgroundColor(black);
        }
        if (checkBoxProjectLinus.isChecked()) {
            divider6.setBackgroundColor(black);
            divider7.setBackgroundColor(black);
        }
        if (checkBoxPetFriendly.isChecked()) {
            divider7.setBackgroundColor(black);
            divider8.setBackgroundColor(black);
        }
    }
}
