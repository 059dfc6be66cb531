/*
 * Shows stores near a location as pins on a Google map and as a sortable list, with a place-name
 * search and a filter drawer. onCreateView builds the list and requests stores near the configured
 * location, and onActivityCreated starts the MapView, whose readiness arrives in onMapReady. A
 * submitted query is geocoded to coordinates and passed to getStoresList; the storeCB response is
 * run through mStoreSearchFilter into storeList, and populateStores then sorts it, fills the
 * adapter and rebuilds the markers. storeList, googleMap and markerMap are shared between these
 * callbacks, and markerMap maps each marker's id back to its Store so that marker and info-window
 * clicks can open the matching store.
 */
package com.welsavel.obreria.sections.stores;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.DrawerManager;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.welsavel.obreria.navigation.NavDrawerItem;
import com.welsavel.obreria.settings.SettingsManager;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.obreria.utils.network.RequestCallbackFacade;
import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.stores.StoresManager;
import com.welsavel.sdk.stores.request.Store;
import com.welsavel.sdk.stores.request.StoreSearchResponse;
import com.nestorledon.ezapp.FragmentBase;
import com.nestorledon.ezapp.base.widgets.NavigableView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Besides being a fragment, it receives the map's ready, marker, info-window and my-location
 * callbacks, so a single instance owns both the map state and the list state.
 */
public class StoresListFragment extends FragmentBase
	implements OnMapReadyCallback,
		GoogleMap.OnMarkerClickListener,
		GoogleMap.OnInfoWindowClickListener,
		GoogleMap.OnMyLocationButtonClickListener,
		StoreSupplementalAware
{
    public static StoresListFragment newInstance()
    {
        return new StoresListFragment();
    }

    @Override
    public int getLayoutId()
    {
        return 0;
    }


    @Override
    public String getTitle()
    {
        return "Stores";
    }

    /**
     * Only the first geocoded address is used, so one result is requested.
     */
    private static final int GEOCODER_MAX_RESULTS = 1;
    /**
     * Passed unchanged to StoresManager.findStores as the search radius, together with the
     * 50-result cap below.
     */
    private static final double SEARCH_RADIUS = 25D;
    private static final int MAX_SEARCH_RESULTS = 50;
    /**
     * Fallback map center, used at zoom 3 whenever the search or average coordinates are missing,
     * zero or NaN.
     */
    private static final double unitedStatesLatitude = 39.5;
    private static final double unitedStatesLongitude = -98.35;

    public static final String TAG = StoresListFragment.class.getCanonicalName();

    private View mView;
    private Geocoder  geocoder;
    private MapView  mapFragment;
    private GoogleMap googleMap;
    private ListView listStores;
	private StoresAdapter storesAdapter;
	private SearchView searchView;
	private MenuItem searchItem;
	private MenuItem viewListItem;
	private MenuItem viewMapItem;
	private MenuItem searchFilter;
	/**
	 * Stays null until the first successful response creates it; after that filterStores clears
	 * and refills it in place, and list row positions index into it.
	 */
	private List<Store> storeList = null;

	/**
	 * Set by the first executeSearch; until then onCreateOptionsMenu keeps the list and filter
	 * menu items hidden.
	 */
	private boolean mHasSearched;
	/**
	 * Keyed by Marker.getId(); cleared together with the map's markers in populateStores, so ids
	 * from an earlier search never resolve to stale stores.
	 */
	private final Map<String,Store> markerMap =  new TreeMap<String,Store>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this call onCreateOptionsMenu is never invoked, and the search, list, map and
        // filter items would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.stores_list_fragment, group, false);

		listStores = (ListView)mView.findViewById(R.id.listStores);
		listStores.setOnItemClickListener(storesListCB);

		storesAdapter = new StoresAdapter(getActivity());
		listStores.setAdapter(storesAdapter);

		geocoder = new Geocoder(getActivity());
		// The first search runs with null coordinates, so getStoresList falls back to the
		// configured latitude and longitude.
		getStoresList(null, null);

        AppToolBarService.setTitle(this.getTitle());

        toggleFavoriteStoreView();

        configureOptionsDrawer();
        
        Metrics.trackSection(getTitle());

		// The dialog is shown unless both the GPS and network location providers report as
		// enabled.
		if(! checkForNetworkAccess() )
			showNoLocationAccessDialog();
        
        return mView;
    }
    
    /**
     * Returns true only when both the GPS and network location providers are enabled; if
     * isProviderEnabled throws, both flags stay false and the result is false.
     */
    private boolean checkForNetworkAccess()
	{
		LocationManager lm = (LocationManager) getActivity().getSystemService (Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;
		
		try
		{
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		catch(Exception ex) 
		{
			Log.e(TAG, ex.getMessage());
		} 
		
		if(!gps_enabled || !network_enabled)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Builds a custom no-title dialog from dialog_layout, with the separator hidden and a message
	 * view added into its content container; each button cancels the dialog before calling its
	 * listener.
	 */
	private void showNoLocationAccessDialog()
	{
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_layout);
		
		dialog.findViewById(R.id.dialog_separator).setVisibility(View.GONE);
		
		final TextView cancelButton = (TextView)dialog.findViewById(R.id.negative);
		cancelButton.setText(getString(R.string.general_no_thanks));
		cancelButton.setTypeface(Typeface.DEFAULT);
		cancelButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.cancel();
				
				if(negativeListener != null)
					negativeListener.onClick(v);
			}
		});
		
		final TextView okButton = (TextView)dialog.findViewById(R.id.positive);
		okButton.setTypeface(Typeface.DEFAULT);
		okButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.cancel();
				
				if(positiveListener != null)
					positiveListener.onClick(v);
			}
		});
		
		TextView titleTV = (TextView)dialog.findViewById(R.id.title);
		titleTV.setText(getString(R.string.no_notification_title));
		titleTV.setTypeface(Typeface.DEFAULT);
		titleTV.setTextSize(15);
		
		TextView messageTextView = new TextView(getActivity());
		messageTextView.setText(getString(R.string.no_notification_message));
		messageTextView.setTextAppearance(getActivity(), R.style.Text);
		ViewGroup contentContainerView = (ViewGroup) dialog.findViewById(R.id.content);
		contentContainerView.addView(messageTextView);

		dialog.show();
	}
	
	/**
	 * Positive action: opens the system location-source settings screen so the user can turn
	 * location providers on.
	 */
	private OnClickListener positiveListener = new OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			getActivity().startActivity(myIntent);
		}
	};
	
	/**
	 * Negative action: nothing beyond the cancel the dialog button already performs.
	 */
	private OnClickListener negativeListener = new OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			//do nothing
		}
	};

    /**
     * With a saved favorite, shows its city and state, for example "Springfield, IL", and makes
     * the info icon open its detail screen; without one, the whole favorite section is hidden.
     */
    private void toggleFavoriteStoreView()
    {
        Store store = SettingsManager.getInstance().getFavoriteStore();

        if(store != null)
        {
            View favoriteLayout = mView.findViewById(R.id.storeFavoriteLayout);
            View addFavoriteLayout = mView.findViewById(R.id.storeAddFavoriteLayout);
            View infoIcon = mView.findViewById(R.id.infoIcon);

            favoriteLayout.setVisibility(View.VISIBLE);
            addFavoriteLayout.setVisibility(View.GONE);
            infoIcon.setVisibility(View.VISIBLE);

			final TextView favStoreTv = (TextView)favoriteLayout.findViewById(R.id.storeFavoriteDisplayText);
			favStoreTv.setText(String.format("%s, %s", store.getCity(), store.getState()));
			
			infoIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Navigator.navigate().toStoreDetail(store);
				}
			});
        }
	    else
        {
		    View v = mView.findViewById(R.id.favoriteStore);
		    v.setVisibility(View.GONE);
        }
    }
    
    /**
     * Fills the floating info card for the tapped marker's store and makes the card open that
     * store's detail screen.
     */
    private void setupStoreInfoView(final Store store)
    {
        View storeInfoViewParent = mView.findViewById(R.id.storeInfoParent);
		View storeInfoView = mView.findViewById(R.id.storeInfo);

		// Reuses the adapter's static view binding, so the card renders a store the same way a
		// list row does.
		StoresAdapter.setStoreView(StoresAdapter.getStoreViewHolder(storeInfoView), new ObreRiaStore(store));
		
		storeInfoViewParent.setVisibility(View.VISIBLE);
        storeInfoViewParent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Navigator.navigate().toStoreDetail(store);
            }
        });
    }

    /**
     * The MapView needs the forwarded onCreate before getMapAsync; onMapReady arrives later, so
     * googleMap can still be null while stores are being populated.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mapFragment = (MapView) mView.findViewById(R.id.mapFragment);
        mapFragment.onCreate(savedInstanceState);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        mapFragment.onResume();
    }

    @Override
    public void onPause()
    {
        // The map is paused before super.onPause, mirroring onResume, which resumes it after
        // super.onResume.
        mapFragment.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        mapFragment.onDestroy();
        mapFragment = null;
        // After the view is destroyed, populateStores and onMyLocationButtonClick see a null
        // googleMap and skip any map work.
        googleMap = null;

        super.onDestroyView();
    }
    
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
	    // Inflate the menu; this adds items to the action bar if it is present.
	    inflater.inflate(R.menu.stores_menu, menu);

	    searchItem = menu.findItem(R.id.searchItem);
		viewListItem = menu.findItem(R.id.viewListItem);
		viewMapItem = menu.findItem(R.id.viewMapItem);
		searchFilter = menu.findItem(R.id.searchFilter);
		
		// Starts in map mode: the list is hidden and only the "view list" item is offered; this
		// touches listStores, so onCreateView must already have run.
		setMenuItemVisibility(false);

	    if(searchItem != null) 
	    {
	        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
	        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
	        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

	        searchView.setOnQueryTextListener(searchTextCB);

			searchView.setQueryHint(getString(R.string.action_search));

            // Before any search, the list and filter items are hidden as well, since there are no
            // results to list or filter yet.
            if(!mHasSearched)
            {
                showOptions(false);
            }
	    }
	}

    /**
     * Shows or hides the list and filter items together; executeSearch calls it with true so that
     * both appear once results exist.
     */
    private void showOptions(boolean show)
    {
        if(show)
        {
            viewListItem.setVisible(true);
            searchFilter.setVisible(true);
        }
        else
        {
            viewListItem.setVisible(false);
            searchFilter.setVisible(false);
        }
    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		 // Handle item selection
        boolean handled;
		switch (item.getItemId())
		{
			// Opens the right-hand filter drawer, or closes it if it is already open.
			case R.id.searchFilter:
                DrawerLayout dl = DrawerManager.getInstance().getDrawerLayout();
                if(dl.isDrawerOpen(Gravity.RIGHT))
                {
                    dl.closeDrawer(Gravity.RIGHT);
                }
                else
                {
                    dl.openDrawer(Gravity.RIGHT);
                }
				handled = true;
				
				break;

			// Switches to map mode, hiding the list.
			case R.id.viewMapItem:
				setMenuItemVisibility(false);
                handled = true;
                break;

			// Switches to list mode and also hides the marker info card so that it does not
			// overlay the list.
			case R.id.viewListItem:
				setMenuItemVisibility(true);
				final View storeInfoViewParent = mView.findViewById(R.id.storeInfoParent);
				storeInfoViewParent.setVisibility(View.GONE);
                handled = true;
                break;

			default :
                handled = super.onOptionsItemSelected(item);
				break;
		}

        return handled;
	}

    /**
     * Builds two checkbox rows in the right drawer from filterOptions[0] and [1]; their indices
     * match the drawer positions handled in the click listener.
     */
    protected void configureOptionsDrawer()
    {
        List<NavigableView> navItems = new ArrayList<NavigableView>();

        // Initial checkbox icons mirror the filter's current state, so a rebuilt drawer keeps
        // earlier toggles.
        int drawable0 = mStoreSearchFilter.hasFilterEnabled(0) ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off;
        int drawable1 = mStoreSearchFilter.hasFilterEnabled(1) ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off;

        final NavDrawerItem navDrawerItem0 = new NavDrawerItem(getActivity(), R.layout.stores_filter_drawer_item, filterOptions[0].getText(), drawable0);
        final NavDrawerItem navDrawerItem1 = new NavDrawerItem(getActivity(), R.layout.stores_filter_drawer_item, filterOptions[1].getText(), drawable1);

        navItems.add(navDrawerItem0);
        navItems.add(navDrawerItem1);

        AdapterView.OnItemClickListener l = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (position == 0)
                {
                    int iconId;
                    if(mStoreSearchFilter.toggleFilter(0))
                    {
                        iconId = R.drawable.ic_checkbox_on;
                    }
                    else
                    {
                        iconId = R.drawable.ic_checkbox_off;
                    }

                    navDrawerItem0.setIconId(iconId);
                    // toggleFilter returns the new state; the item is re-inflated so that its
                    // checkbox icon redraws.
                    navDrawerItem0.inflate(getActivity());
                }
                else if(position == 1)
                {
                    int iconId;
                    if(mStoreSearchFilter.toggleFilter(1))
                    {
                        iconId = R.drawable.ic_checkbox_on;
                    }
                    else
                    {
                        iconId = R.drawable.ic_checkbox_off;
                    }

                    navDrawerItem1.setIconId(iconId);
                    navDrawerItem1.inflate(getActivity());
                }

                // Any tap re-runs the last search text, so the new filter applies at once, then
                // the drawer closes.
                executeSearch(mStoreSearchFilter.getSearchText());

                DrawerManager.getInstance().closeDrawers();
            }
        };

        DrawerManager.getInstance().setRightDrawerItems(navItems);
        DrawerManager.getInstance().setRightDrawerItemClickListener(l);
    }

	/**
	 * Sets up the map controls and listeners, then centers on the configured coordinates at zoom
	 * 14, or on the fallback center at zoom 3.
	 */
	@Override
	public void onMapReady(final GoogleMap map)
	{
		googleMap = map;
		Double searchLatitude = ConfigManager.getInstance().getLatitude();
		Double searchLongitude = ConfigManager.getInstance().getLongitude();
		int mapZoom = 14;
		
		UiSettings uiSettings = map.getUiSettings();
	    uiSettings.setMapToolbarEnabled(false);
		
	    // The my-location layer is turned on only when the configuration holds a location.
	    if ( ConfigManager.getInstance().getLocation() != null )
	    	map.setMyLocationEnabled(true);
	    else
	    	map.setMyLocationEnabled(false);
		
		map.setOnMyLocationButtonClickListener(this);
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);
		
		// For example, a missing latitude or a configured 0.0 both move the camera to (39.5,
		// -98.35) at zoom 3.
		if(searchLatitude == null || searchLatitude == 0d || searchLongitude == null || searchLongitude == 0d) {
			mapZoom = 3;
            searchLatitude = unitedStatesLatitude;
            searchLongitude = unitedStatesLongitude;
		}
		
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchLatitude, searchLongitude), mapZoom));
	}
	
	/**
	 * Opens the detail screen for the store recorded under the tapped marker's id.
	 */
	@Override
	public void onInfoWindowClick(final Marker marker)
	{
		final Store store = markerMap.get(marker.getId());
		Navigator.navigate().toStoreDetail(store);
	}
	
	/**
	 * Shows the store card for the tapped marker.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker)
	{
		final Store store = markerMap.get(marker.getId());
		setupStoreInfoView(store);
		
		// Returning false keeps the map's default marker behaviour, which centers on the marker
		// and opens its info window.
		return false;
	}

	/**
	 * Re-runs the store search around the device's current location, when the map knows it.
	 */
	@Override
	public boolean onMyLocationButtonClick() 
	{
		GoogleMap map = googleMap;
		if(map == null)
			return false;
		
		Location location = map.getMyLocation();
		if(location != null)
        {
		  getStoresList(location.getLatitude(), location.getLongitude());
        }

		// Returning false lets the map still perform its default move to the user's location.
		return false;
	}
	
	/**
	 * Sorts storeList, hands it to the list adapter, then replaces every marker and centers the
	 * camera on the average position of the stores.
	 */
	private void populateStores()
    {
		// storeList is sorted before it reaches the adapter, so a row position indexes the same
		// store in storeList as long as the adapter keeps the order it was given.
		Collections.sort(storeList);
		
		storesAdapter.setList(storeList);

        if(storeList.isEmpty())
        {
            Toast.makeText(getActivity(), R.string.no_results_found, Toast.LENGTH_SHORT).show();
        }
		
		final GoogleMap map = googleMap;
		
		// The list is updated even when the map is not ready yet; markers are then skipped for
		// this response.
		if(map == null)
			return;

		markerMap.clear();
		map.clear();
		// getInfoWindow returns null, so the map keeps its default window frame and only the
		// contents come from stores_info_window, showing the marker title.
		map.setInfoWindowAdapter(new InfoWindowAdapter()
		{
			@Override
			public View getInfoWindow(Marker marker)
			{
				return null;
			}

			@Override
			public View getInfoContents(final Marker marker)
			{
				View view = getActivity().getLayoutInflater().inflate(R.layout.stores_info_window, null);
				final TextView titleTv = (TextView)view.findViewById(R.id.title);
				titleTv.setText(marker.getTitle());
				return view;
			}
		});

		double allStoresLat = 0D;
		double allStoresLng = 0D;

		int mapZoom = 10;

		for(Store store : storeList)
		{
			LatLng latLng = new LatLng(store.getLatitude(), store.getLongitude());
			MarkerOptions mOpt = new MarkerOptions();
			mOpt.position(latLng);
			mOpt.title(store.getSubtitle());
			mOpt.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_storepin));
			final Marker marker = map.addMarker(mOpt);
			markerMap.put(marker.getId(), store);
			// With exactly one result, its info window opens straight away.
			if(storeList.size() == 1) {
				marker.showInfoWindow();
			}
			allStoresLat += latLng.latitude;
			allStoresLng += latLng.longitude;
		}
		
		// For stores at (40, -75) and (42, -73) the camera goes to (41, -74) at zoom 10; with an
		// empty list both divisions give 0/0 = NaN.
		Double averageLat = allStoresLat / storeList.size();
		Double averageLng = allStoresLng / storeList.size();
		// NaN (no stores) or an exact zero average sends the camera to the fallback center at zoom
		// 3.
		if(averageLat.isNaN() || averageLat == 0d || averageLng.isNaN() || averageLng == 0d) {
			mapZoom = 3;
            averageLat = unitedStatesLatitude;
            averageLng = unitedStatesLongitude;
		}
		
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(averageLat, averageLng), mapZoom));
	}
	
	/**
	 * Requests up to 50 stores within the search radius of the given point; results arrive
	 * asynchronously in storeCB.
	 */
	private void getStoresList(Double searchLatitude, Double searchLongitude)
    {

		// Without coordinates, fall back to the configured location.
		if(searchLatitude == null || searchLongitude == null) {
			searchLatitude = ConfigManager.getInstance().getLatitude();
			searchLongitude = ConfigManager.getInstance().getLongitude();
		}
		
		// If the configured coordinates are also null, they are passed on as null.
		StoresManager.getInstance().findStores(SEARCH_RADIUS, MAX_SEARCH_RESULTS, searchLatitude, searchLongitude, storeCB);
	}
	
	/**
	 * true shows the list and offers the "map" item; false hides the list and offers the "list"
	 * item, so exactly one of the two switch items is visible.
	 */
	private void setMenuItemVisibility(final boolean willShowListView) {
		
		if(willShowListView)
		{
			viewListItem.setVisible(false);
			viewMapItem.setVisible(true);
			listStores.setVisibility(View.VISIBLE);
		}
		else 
		{
			viewListItem.setVisible(true);
			viewMapItem.setVisible(false);
			listStores.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the store search response: a null response or a null store list is ignored;
	 * otherwise the stores are filtered into storeList and the loading indicator stops.
	 */
	private final RequestCallbackFacade<StoreSearchResponse> storeCB = new RequestCallbackFacade<StoreSearchResponse>()
	{
		@Override
		public void onComplete(StoreSearchResponse res)
		{
			if(res != null)
			{
				List<Store> stores = res.getStores();
				if(stores != null)
				{
					// storeList must exist before filterStores, which clears and appends to it.
					if(storeList == null)
					{
						storeList = new ArrayList<Store>();
					}
					filterStores(res.getStores());
                    Navigator.navigate().stopLoading();
				}
			}
		}

		@Override
		public void onError(int requestType, String response, Exception e)
		{
			// On a failed request the loading indicator stops and a "no results" toast is shown.
			Navigator.navigate().stopLoading();
			Toast.makeText(getActivity(), R.string.no_results_found, Toast.LENGTH_SHORT).show();
			
		}
	};

	/**
	 * Keeps only the stores that mStoreSearchFilter accepts, then redraws the list and the map.
	 */
	private void filterStores(List<Store> storesResult)
	{
		// Cleared in place so the same list object is reused across searches.
		storeList.clear();
		for(Store store : storesResult)
		{
			if(mStoreSearchFilter.meetsCriteria(store))
			{
				storeList.add(store);
			}
		}

		populateStores();
	}

	private final AdapterView.OnItemClickListener storesListCB = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
		{
			// The row position indexes storeList directly, relying on the adapter holding the same
			// sorted order.
			final Store store = storeList.get(position);
			Navigator.navigate().toStoreDetail(store);
		}
	};

	private final SearchView.OnQueryTextListener searchTextCB = new SearchView.OnQueryTextListener()
	{
		@Override
		public boolean onQueryTextSubmit(final String query)
		{
			executeSearch(query);
			// Returning true marks the submit as handled, so the SearchView does not also launch
			// its own search intent.
			return true;
		}

		@Override
		public boolean onQueryTextChange(final String newText)
		{
			// Typing alone triggers no search; a search runs only on submit.
			return false;
		}
	};

	/**
	 * Stores the query in the filter, geocodes it to a single address and searches stores around
	 * that point; whatever the outcome, the keyboard is hidden and the search view loses focus.
	 */
	private void executeSearch(String query)
	{
        // Each path afterwards ends the loading state: here on a geocoder miss or IOException, or
        // in storeCB once the request returns.
        Navigator.navigate().startLoading();

		mStoreSearchFilter.setSearchText(query);

        showOptions(true);

        mHasSearched = true;

		try
		{
			List<Address> addressList;
			// A null or empty address list counts as no match and shows the "no results" toast.
			addressList = geocoder.getFromLocationName(query, GEOCODER_MAX_RESULTS);
			if(addressList != null && addressList.size() > 0)
			{
				Address address = addressList.get(0);
				double latitude = address.getLatitude();
				double longitude = address.getLongitude();
				getStoresList(latitude, longitude);
			}
			else
			{
				Navigator.navigate().stopLoading();
				Toast.makeText(getActivity(), R.string.no_results_found, Toast.LENGTH_SHORT).show();
			}
			
			// Only reached when the geocoder does not throw, so after an IOException the search
			// field stays expanded.
			searchItem.collapseActionView();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			Navigator.navigate().stopLoading();
			Toast.makeText(getActivity(), R.string.no_results_found, Toast.LENGTH_SHORT).show();
		}
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        searchView.clearFocus();
	}

    @Override
    public int getIconId()
    {
        return R.drawable.ic_mappin;
    }

    @Override
    public void onActive()
    {
		
    }

    @Override
    public void onInactive()
    {
    }

    @Override
    public View inflate(Context context)
    {
        return null;
    }

	/**
	 * Instance fields are initialized in textual order, so this array already exists when
	 * mStoreSearchFilter is constructed from it below.
	 */
	FilterOption[] filterOptions = new FilterOption[]
	{
		new FilterOption("customframing", "Custom Framing"),
		new FilterOption("edu_demos", "Classes")
	};

	private final StoreSearchFilter mStoreSearchFilter = new StoreSearchFilter(filterOptions);
}
