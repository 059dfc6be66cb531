/*
 * Builds one tab's content: an about page with the app version and privacy and terms links, plus a
 * store locator reached through _moreFlipper whose map and list are swapped by _flipper. Store
 * lookups run in AsyncTasks through StoreHelper.getStores and leave their result in _stores, which
 * refreshMap pushes into the map overlay and the list adapter. Location comes from the last known
 * fix or one listener update, with timed fallbacks posted on Handler; each fix is saved as
 * "lat,long" under "last" in the location preferences and seeds the next session's first search.
 * The map view, location manager and LastLocation are static and shared by every instance.
 */
package com.meltevio.clients.obreria.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.meltevio.clients.obreria.Main;
import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.StoreDetails;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.adapter.StoreAdapter;
import com.meltevio.clients.obreria.data.StoreHelper;
import com.meltevio.clients.obreria.model.ErrorHandleView;
import com.meltevio.clients.obreria.model.ObreRiaOverlay;
import com.meltevio.clients.obreria.model.ObreRiaStore;
import com.meltevio.clients.obreria.model.ObreRiaStoreOverlayItem;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.Collections;
import java.util.List;

public class About implements TabHost.TabContentFactory,
	LocationListener

{
	private View _view;
	private ViewFlipper _moreFlipper;
	private ViewFlipper _flipper;
	private static MapView _mapView;
	private MapController _controller;
	private ObreRiaOverlay _overlay;
	private static LocationManager _locationManager;
	private List<ObreRiaStore> _stores;
	private static final String T_AND_C_URL = "http://www.craftstore.example/terms-conditions.html";
	private static final String PRIVACY_URL = "http://www.craftstore.example/privacy-policy.html";
	/**
	 * Set by getLastLocation, onLocationChanged and the give-up runnable; when non-null its
	 * coordinates go to StoreDetails as lastLat and lastLong.
	 */
	public static Location LastLocation;
	protected static ProgressDialog pd;
	private Context context;
	private ListView _listView;
	private SharedPreferences _settings;
	private String default_location;
	final InputMethodManager _keyboardControl;
	private ProgressDialog pBar;
	/**
	 * True while _moreFlipper shows the store locator rather than the about page; showFindStore
	 * and GO_BACK keep it in step with the flipper.
	 */
	private boolean isStoreLocatorShown;

	/**
	 * Message codes for Handler. GO_BACK shares the value 1 with RECENTER_MAP but is read only by
	 * AboutHandler, so the two never collide; SUPPRESS_ERROR travels in arg1, not in what.
	 */
	public static final int RECENTER_MAP = 1;
	public static final int USE_CURRENT_LOCATION = 2;
	public static final int SWITCH_TO_LIST = 3;
	public static final int SWITCH_TO_MAP = 4;
	public static final int SUPPRESS_ERROR = 5;
	public static final int GO_BACK = 1;
	public static final int PAUSE = 6;
	public static final int RESUME = 7;
	public static final int SHOW_STORE = 8;

	/**
	 * Field initializers, including Handler and both runnables, run before this body, so Handler
	 * is ready when the overlay and the first location message use it below. The context must be a
	 * Main for the click listeners and an Activity for GO_BACK.
	 */
	public About(Context ctx)
	{
		context = ctx;
		_view = LayoutInflater.from(context).inflate(R.layout.about, null);
		_moreFlipper = (ViewFlipper) _view.findViewById(R.id.about_flipper);
		final ImageView aboutHeader = (ImageView) _view.findViewById(R.id.about_header);
		final View findStore = _view.findViewById(R.id.store_button);
		final View privacy = _view.findViewById(R.id.privacy_button);
		final View tAndC = _view.findViewById(R.id.t_and_c_button);

		aboutHeader.setAdjustViewBounds(true);

		findStore.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				// Each button checks connectivity first and shows Main's no-internet dialog
				// instead of acting when offline.
				if (((Main) _view.getContext()).isOnline())
				{
					_moreFlipper.showNext();
					isStoreLocatorShown = true;
				} else
				{
					((Main) _view.getContext()).showDialog(Main.DLG_NO_INTERNET, null);
				}
			}
		});

		privacy.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				if (((Main) _view.getContext()).isOnline())
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(PRIVACY_URL));
					context.startActivity(intent);
				} else
				{
					((Main) _view.getContext()).showDialog(Main.DLG_NO_INTERNET, null);
				}
			}
		});

		tAndC.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				if (((Main) _view.getContext()).isOnline())
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(T_AND_C_URL));
					context.startActivity(intent);
				} else
				{
					((Main) _view.getContext()).showDialog(Main.DLG_NO_INTERNET, null);
				}
			}
		});

		final PackageManager manager = ctx.getPackageManager();
		try
		{
			PackageInfo info = manager.getPackageInfo(
					ctx.getPackageName(), 0);
			// The version text is left unset when versionName is null or empty.
			if (info.versionName != null && info.versionName.length() > 0)
			{
				TextView version = (TextView) _view
						.findViewById(R.id.version_text);
				version.setText("Version " + info.versionName);
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			Log.e("no version", e.getMessage());
		}

		_settings = ctx.getSharedPreferences("location", Context.MODE_PRIVATE);
		// "last" holds the "lat,long" of the most recent fix; before any fix is saved, store
		// lookups fall back to the text cleveland.
		default_location = _settings.getString("last", "cleveland");
		_keyboardControl = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		_mapView = (MapView) _view.findViewById(R.id.mapview);
		_mapView.setBuiltInZoomControls(true);
		_flipper = (ViewFlipper) _view.findViewById(R.id.map_flipper);
		_listView = (ListView) _view.findViewById(R.id.store_listview);
		_listView.setAdapter(new StoreAdapter(ctx));
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			public void onItemClick(AdapterView<?> list, View view, int position, long id)
			{
				Intent intent = new Intent(context, StoreDetails.class);
				Bundle bundle = new Bundle();
				ObreRiaStore store = (ObreRiaStore)list.getItemAtPosition(position);
				bundle.putSerializable("store", store);
				// The position is added only when a fix exists; otherwise StoreDetails receives
				// just the store.
				if(LastLocation != null)
				{
					bundle.putDouble("lastLat", LastLocation.getLatitude());
					bundle.putDouble("lastLong", LastLocation.getLongitude());
				}
				intent.putExtras(bundle);
				context.startActivity(intent);				
			}
		});
		_controller = _mapView.getController();
		_overlay = new ObreRiaOverlay(_mapView.getContext(), Handler);
		_locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		final EditText inputBox = (EditText)_view.findViewById(R.id.map_inputBox);
		inputBox.setOnKeyListener(new View.OnKeyListener()
		{
			
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				EditText inputBox = (EditText)v;
				// Only the key-down of Enter starts a search; returning false lets the EditText
				// still handle the key normally.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if ((keyCode == KeyEvent.KEYCODE_ENTER))
					{
						v.clearFocus();
						_keyboardControl.hideSoftInputFromWindow(v.getWindowToken(), 0);				
						// Searches with the typed text behind a modal progress dialog, which is
						// created on first use and reused by later searches.
						new AsyncTask<Void, Void, Void>()
						{
							public Void doInBackground(Void... parms)
							{
								_stores = StoreHelper.getStores(5, inputBox.getText().toString());
								return null;
							}

							public void onPostExecute(Void result)
							{
								if (pBar != null && pBar.isShowing()) {
									pBar.dismiss();
								}
								refreshMap(true);
							}
							
							protected void onPreExecute() {
								if(pBar == null)
									pBar = new ProgressDialog(context);
								pBar.setCancelable(false);
								pBar.setTitle("Just a moment...");
								pBar.setMessage("Loading stores");
								pBar.show();
							}
							
						}.execute();
					}
				}
				return false;
			}
		});
		// Starts the location flow with errors suppressed, so a missing fix posts no toast and a
		// lookup from a found fix shows no empty-result dialog; StoreUpdateTask runs alongside to
		// fill the map from the saved location.
		Message getLocation = new Message();
		getLocation.what = USE_CURRENT_LOCATION;
		getLocation.arg1 = SUPPRESS_ERROR;
		Handler.sendMessage(getLocation);
		new StoreUpdateTask().execute();
	}
	
	/**
	 * The flag keeps repeated calls from flipping past the locator.
	 */
	public void showFindStore() {
		if(!isStoreLocatorShown) {
			_moreFlipper.showNext();
			isStoreLocatorShown = true;
		}
	}

	public View createTabContent(String tag)
	{
		return _view;
	}
	
	/**
	 * Fetches stores for location passing 10, keeps the first whose Id equals id and opens its
	 * details; id must be non-null. With no match _stores becomes empty, and refreshMap then shows
	 * the error dialog if the app is visible.
	 */
	private void findStoreByLocationAndId(final String location, final String id) {
		new AsyncTask<Void, Void, ObreRiaStore>() {
			
			@Override
			protected ObreRiaStore doInBackground(Void... params) {
				ObreRiaStore foundStore = null;
				List<ObreRiaStore> stores = StoreHelper.getStores(10, location);
				if(stores != null) {
					for(ObreRiaStore s : stores) {
						if(id.equals(s.Id)) {
							foundStore = s;
							break;
						}
					}
				}
				
				return foundStore;
			}
			
			@Override
			protected void onPostExecute(ObreRiaStore store) {
				if(store != null) {
					_stores = Collections.singletonList(store);
					Intent intent = new Intent(context, StoreDetails.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("store", store);
					if(LastLocation != null)
					{
						bundle.putDouble("lastLat", LastLocation.getLatitude());
						bundle.putDouble("lastLong", LastLocation.getLongitude());
					}
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				else {
					_stores = Collections.emptyList();
				}
				
				refreshMap(true);
			}
		}.execute();
	}
	
	private void refreshMap(boolean doRecenter) {
		refreshMap(doRecenter, false);
	}

	/**
	 * With stores, rebuilds the overlay items and the list from _stores and recenters when asked.
	 * With a null or empty _stores the map is left as it was, and the error dialog appears only
	 * when errors are not suppressed and the application reports itself visible.
	 */
	private void refreshMap(boolean doRecenter, boolean suppressError)
	{
		if (_stores != null && _stores.size() > 0)
		{
			// Adds the overlay only when the map has none, so repeated refreshes do not stack it.
			if (_mapView.getOverlays().size() == 0)
			{
				_mapView.getOverlays().add(_overlay);
			}
			_overlay.clearOverlays();
			((StoreAdapter) _listView.getAdapter()).refresh(_stores);
			for (ObreRiaStore store : _stores)
			{
				// GeoPoint takes whole microdegrees: latitude 41.5 becomes 41500000 and longitude
				// -81.5 becomes -81500000, with any finer fraction cut off by the int cast.
				GeoPoint point = new GeoPoint((int) (store.Latitude * 1E6),
						(int) (store.Longitude * 1E6));
				_overlay.addOverlay(new ObreRiaStoreOverlayItem(point,
						store.City, store.Address, store));
			}

			// Called after every item is added and before centerAndZoom reads the overlay's center
			// and span.
			_overlay.updateCenter();
			if (doRecenter)
				centerAndZoom();
		}
		else if(!suppressError && ((UsefulApplication)context.getApplicationContext()).IsVisible) {
			ErrorHandleView errorView = new ErrorHandleView(context, null, null);
			errorView.dialog.show();
		}
	}

	private void centerAndZoom()
	{
		_controller.animateTo(_overlay.getCenter());
		_controller.zoomToSpan(_overlay.getLatDelta(), _overlay.getLongDelta());
	}
	
	public Handler Handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case RECENTER_MAP:
					// msg.obj must be a List<ObreRiaStore>; the cast is unchecked.
					_stores = (List<ObreRiaStore>) msg.obj;
					refreshMap(false);
					break;
				case USE_CURRENT_LOCATION:
					// Passing true registers this as a location listener when no last-known fix
					// exists, so a later fix arrives in onLocationChanged.
					LastLocation = getLastLocation(true);
					if (LastLocation != null)
					{
						SharedPreferences.Editor editor = _settings.edit();
						editor.putString("last", LastLocation.getLatitude()
								+ "," + LastLocation.getLongitude());
						editor.commit();
						// arg1 is copied because the Message is recycled once handleMessage
						// returns, before the background task finishes.
						final int arg1 = msg.arg1;

						new AsyncTask<Void, Void, Void>()
						{
							public Void doInBackground(Void... parms)
							{
								_stores = StoreHelper.getStores(5, LastLocation.getLatitude()
										+ "," + LastLocation.getLongitude());
								return null;
							}

							public void onPostExecute(Void result)
							{
								refreshMap(true, arg1 == SUPPRESS_ERROR);
							}
							
						}.execute();
					} else
					{
						// No fix yet: at 4.5 s _giveUpRunnable retries the last-known location,
						// and unless errors are suppressed a toast follows at 5 s; a listener fix
						// or a successful retry cancels the toast.
						postDelayed(_giveUpRunnable, 4500);
						if (msg.arg1 != SUPPRESS_ERROR)
						{
							postDelayed(_errorRunnable, 5000);
						}

					}
					break;
				case SWITCH_TO_LIST:
					_flipper.showNext();
					break;
				case SWITCH_TO_MAP:
					_flipper.showPrevious();
					break;
				case PAUSE:
					_locationManager.removeUpdates(About.this);
					break;
				// msg.obj must be a Bundle with "location" and "storeId" strings.
				case SHOW_STORE:
					String location = ((Bundle)msg.obj).getString("location");
					String id = ((Bundle)msg.obj).getString("storeId");
					findStoreByLocationAndId(location, id);
					break;
			}
		}
	};
	
	/**
	 * Back-button handling: leaves the store locator first and finishes the Activity only when the
	 * about page is already showing.
	 */
	public Handler AboutHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case GO_BACK:
					if(isStoreLocatorShown) {
						_moreFlipper.showPrevious();
						isStoreLocatorShown = false;
					}
					else {
						((Activity)context).finish();
					}
			}
		}
	};

	private final Runnable _errorRunnable = new Runnable()
	{
		public void run()
		{
			Toast.makeText(context, "Unable to get current location. Check device settings", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Second chance after a missed fix: rechecks the last-known location without registering a
	 * listener, and on success cancels the pending toast and loads stores.
	 */
	private final Runnable _giveUpRunnable = new Runnable()
	{
		
		public void run()
		{
			// Runs on the UI thread through postDelayed; the store fetch below runs in the background.
			LastLocation = getLastLocation(false);
			if (LastLocation != null)
			{
				Handler.removeCallbacks(_errorRunnable);
				loadStores(LastLocation);
			}
		}
	};

	/**
	 * Fetches the five stores nearest the location in the background, then shows them on the map.
	 */
	private void loadStores(final Location loc)
	{
		new AsyncTask<Void, Void, List<ObreRiaStore>>()
		{
			public List<ObreRiaStore> doInBackground(Void... parms)
			{
				return StoreHelper.getStores(5, loc.getLatitude() + ","
						+ loc.getLongitude());
			}

			public void onPostExecute(List<ObreRiaStore> result)
			{
				_stores = result;
				refreshMap(true);
			}
		}.execute();
	}

	/**
	 * Treats the first update as enough: cancels both pending runnables and unregisters before
	 * loading stores near loc and saving it under "last".
	 */
	public void onLocationChanged(Location loc)
	{
		Handler.removeCallbacks(_errorRunnable);
		Handler.removeCallbacks(_giveUpRunnable);
		_locationManager.removeUpdates(this);
		loadStores(loc);
		LastLocation = loc;
		SharedPreferences.Editor editor = _settings.edit();
		editor.putString("last", loc.getLatitude() + "," + loc.getLongitude());
		editor.commit();
	}

	public void onProviderDisabled(String provider)
	{

	}

	public void onProviderEnabled(String provider)
	{

	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

	/**
	 * Asks for the best enabled provider and its last-known fix, storing the result in
	 * LastLocation as a side effect. When the fix is null and useListener is true it requests
	 * updates at most every 1000 ms or 1 m moved. Any exception returns whatever LastLocation
	 * holds at that point.
	 */
	public Location getLastLocation(boolean useListener)
	{
		try
		{
			String locationProvider = _locationManager.getBestProvider(new Criteria(), true);
			LastLocation = _locationManager.getLastKnownLocation(locationProvider);
			if (LastLocation == null && useListener)
			{
				_locationManager.requestLocationUpdates(locationProvider, 1000, 1, this);
			}
		} catch (Exception ex)
		{
			return LastLocation;

		}
		return LastLocation;
	}
	
	public boolean isStoreLocatorActive() {
		return isStoreLocatorShown;
	}
	
	/**
	 * Started by the constructor: searches near LastLocation when known, otherwise near the saved
	 * "last" value or cleveland, and fills the map only when something came back, so an empty
	 * result shows no error.
	 */
	private class StoreUpdateTask extends AsyncTask<Void, Void, List<ObreRiaStore>>
	{
		protected List<ObreRiaStore> doInBackground(Void... parms)
		{
			if(LastLocation != null)				
				return StoreHelper.getStores(5, LastLocation.getLatitude() + "," + LastLocation.getLongitude());
			else
				return StoreHelper.getStores(5, default_location);
		}

		protected void onPostExecute(List<ObreRiaStore> result)
		{
			_stores = result;
			if(_stores != null && _stores.size() > 0)
			{
				_mapView.getOverlays().add(_overlay);
				refreshMap(true);
			}
			
			super.onPostExecute(result);
		}
		
		
	}
}
