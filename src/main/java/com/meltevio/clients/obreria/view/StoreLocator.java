/*
 * Shows nearby stores both as map pins and as a list, flipping between the two views, and takes
 * the search origin from a device location fix, a typed query, or the saved last position. The
 * constructor inflates the layout, sends list taps to the details screen and the enter key to a
 * text search, then queues a location lookup and starts the background load. Location results,
 * handler messages and the background result all set _stores and call refreshMap, which rebuilds
 * the overlay and the list adapter. The location manager, map view and LastLocation are static, so
 * all instances share them, and each fix is saved as "lat,lng" under "last" in the "location"
 * preferences.
 */
package com.meltevio.clients.obreria.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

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

import java.util.List;

public class StoreLocator extends DelayedView<List<ObreRiaStore>> implements LocationListener {
	public static final int RECENTER_MAP = 1;
	public static final int USE_CURRENT_LOCATION = 2;
	public static final int SWITCH_TO_LIST = 3;
	public static final int SWITCH_TO_MAP = 4;
	public static final int SUPPRESS_ERROR = 5;
	public static final int PAUSE = 6;
	public static final int RESUME = 7;

	private static MapView _mapView;
	private static LocationManager _locationManager;
	private SharedPreferences _settings;
	protected static ProgressDialog pd;

	private ListView _listView;
	private ViewFlipper _flipper;
	private MapController _controller;

	private ObreRiaOverlay _overlay;
	private List<ObreRiaStore> _stores;
	private String default_location;
	public static Location LastLocation;

	/**
	 * Runs on the thread that built the locator. Each message either stops updates, redraws with a
	 * given store list, fetches from the current fix, or flips the view. RECENTER_MAP replaces
	 * _stores with msg.obj but passes false, so the camera stays where it is.
	 */
	public Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PAUSE:
					_locationManager.removeUpdates(StoreLocator.this);
					break;
				case RECENTER_MAP:
					_stores = (List<ObreRiaStore>) msg.obj;
					refreshMap(false);
					break;
				case USE_CURRENT_LOCATION:
					// Passing true makes getLastLocation register this object for updates when no
					// cached fix exists, so a later onLocationChanged can cancel the runnables
					// posted below.
					LastLocation = getLastLocation(true);
					if (LastLocation != null) {
						SharedPreferences.Editor editor = _settings.edit();
						editor.putString("last", LastLocation.getLatitude() + "," + LastLocation.getLongitude());
						editor.commit();
						_stores = StoreHelper.getStores(5, LastLocation.getLatitude() + "," + LastLocation.getLongitude());
						refreshMap(true, msg.arg1 == SUPPRESS_ERROR);
					}
					else {
						// No fix yet: retry with any provider later, and warn unless suppressed
						postDelayed(_giveUpRunnable, 4500);
						if (msg.arg1 != SUPPRESS_ERROR)
							postDelayed(_errorRunnable, 5000);
					}
					break;
				case SWITCH_TO_LIST:
					_flipper.showNext();
					break;
				case SWITCH_TO_MAP:
					_flipper.showPrevious();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Shows only if nothing cancels it first: either the give-up retry finds a fix or a listener
	 * fix arrives.
	 */
	private final Runnable _errorRunnable = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(_context, "Unable to get current location. Check device settings", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Fires 4.5 s after a failed lookup and reads the cached fix again without registering a
	 * listener. If it finds one, it cancels the error toast that is due at 5 s.
	 */
	private final Runnable _giveUpRunnable = new Runnable() {
		@Override
		public void run() {
			LastLocation = getLastLocation(false);
			if (LastLocation != null) {
				Handler.removeCallbacks(_errorRunnable);
				_stores = StoreHelper.getStores(5, LastLocation.getLatitude() + "," + LastLocation.getLongitude());
				refreshMap(true);
			}
		}
	};

	final InputMethodManager _keyboardControl;

	public StoreLocator(Context context, String message, final InputMethodManager keyboardControl) {
		super(context, message);

		// Before any fix has been saved, the fallback string is passed to StoreHelper as a place
		// query in doInBackground.
		_settings = context.getSharedPreferences("location", Context.MODE_PRIVATE);
		default_location = _settings.getString("last", "cleveland");

		_view = _inflater.inflate(R.layout.store_locator_map, null);
		_keyboardControl = keyboardControl;

		_mapView = (MapView) _view.findViewById(R.id.mapview);
		_mapView.setBuiltInZoomControls(true);

		_flipper = ((ViewFlipper) _view.findViewById(R.id.map_flipper));
		_listView = (ListView) _view.findViewById(R.id.store_listview);
		_listView.setAdapter(new StoreAdapter(context));
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(_context, StoreDetails.class);
				Bundle bundle = new Bundle();
				ObreRiaStore store = (ObreRiaStore) parent.getItemAtPosition(position);
				bundle.putSerializable("store", store);
				// Coordinates are added only when a fix exists, so the details screen may receive
				// a store without them.
				if (LastLocation != null) {
					bundle.putDouble("lastLat", LastLocation.getLatitude());
					bundle.putDouble("lastLong", LastLocation.getLongitude());
				}
				intent.putExtras(bundle);
				_context.startActivity(intent);
			}
		});

		_controller = _mapView.getController();
		// The overlay receives the handler so it can post messages such as RECENTER_MAP back to
		// this class.
		_overlay = new ObreRiaOverlay(_mapView.getContext(), Handler);
		_locationManager = (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);

		EditText inputBox = (EditText) _view.findViewById(R.id.map_inputBox);
		inputBox.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				EditText inputBox = (EditText) v;
				// Only the key-down of enter starts a search. Returning false lets the EditText
				// still process every key.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					v.clearFocus();
					keyboardControl.hideSoftInputFromWindow(v.getWindowToken(), 0);
					_stores = StoreHelper.getStores(5, inputBox.getText().toString());
					refreshMap(true);
				}
				return false;
			}
		});
		// The first lookup suppresses the toast and the empty-result dialog, because the
		// background load started next fills the map from the saved or default location anyway.
		Message getLocation = new Message();
		getLocation.what = USE_CURRENT_LOCATION;
		getLocation.arg1 = SUPPRESS_ERROR;
		Handler.sendMessage(getLocation);
		this.execute();
	}

	private void refreshMap(boolean recenter) {
		refreshMap(recenter, false);
	}

	/**
	 * With a null or empty store list, it shows the error dialog only when the error is not
	 * suppressed and the app reports itself visible. The map and list are left unchanged.
	 */
	private void refreshMap(boolean recenter, boolean suppressError) {

		if (_stores == null || _stores.size() <= 0) {
			UsefulApplication app = (UsefulApplication) _context.getApplicationContext();
			if (!suppressError && app.IsVisible) {
				ErrorHandleView error = new ErrorHandleView(_context, null, null);
				error.dialog.show();
			}

			return;
		}

		// The overlay is added only once. onPostExecute also adds it only when it is missing.
		if (_mapView.getOverlays().size() == 0)
			_mapView.getOverlays().add(_overlay);

		_overlay.clearOverlays();

		((StoreAdapter) _listView.getAdapter()).refresh(_stores);

		for (ObreRiaStore store : _stores) {
			// GeoPoint takes microdegrees, so 41.5 becomes 41500000. The int cast truncates toward
			// zero.
			GeoPoint point = new GeoPoint((int) (store.Latitude * 1E6), (int) (store.Longitude * 1E6));
			_overlay.addOverlay(new ObreRiaStoreOverlayItem(point, store.City, store.Address, store));
		}

		// This must run after every item is added, because centerAndZoom reads the center and
		// spans it computes.
		_overlay.updateCenter();

		if (recenter)
			centerAndZoom();
	}

	private void centerAndZoom() {
		_controller.animateTo(_overlay.getCenter());
		_controller.zoomToSpan(_overlay.getLatDelta(), _overlay.getLongDelta());
	}

	@Override
	public void onLocationChanged(Location loc) {
		// A real fix makes the retry and the warning pointless. Removing updates means only one
		// fix is handled per request.
		Handler.removeCallbacks(_errorRunnable);
		Handler.removeCallbacks(_giveUpRunnable);
		_locationManager.removeUpdates(this);
		_stores = StoreHelper.getStores(5, loc.getLatitude() + "," + loc.getLongitude());
		refreshMap(true);

		LastLocation = loc;
		SharedPreferences.Editor editor = _settings.edit();
		editor.putString("last", loc.getLatitude() + "," + loc.getLongitude());
		editor.commit();
	}

	@Override
	public void onProviderDisabled(String provider) { }

	@Override
	public void onProviderEnabled(String provider) { }

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { }

	/**
	 * With empty Criteria and enabledOnly set to true, only enabled providers are considered, and
	 * updates are requested every 1000 ms or 1 m. The static LastLocation is overwritten as a side
	 * effect. If a call throws, the exception is swallowed and whatever LastLocation already held
	 * is returned.
	 */
	public Location getLastLocation(boolean turnOnListener) {
		try {
			Criteria criteria = new Criteria();
			String bestProvider = _locationManager.getBestProvider(criteria, true);
			LastLocation = _locationManager.getLastKnownLocation(bestProvider);
			if (LastLocation == null && turnOnListener)
				_locationManager.requestLocationUpdates(bestProvider, 1000, 1, this);
		}
		catch (Exception e) { }
		return LastLocation;
	}

	@Override
	protected List<ObreRiaStore> doInBackground(Void... params) {
		// Runs off the UI thread and asks for 5 stores around the last fix, or around the saved or
		// default location when there is no fix.
		return StoreLocator.LastLocation != null ?
				StoreHelper.getStores(5, LastLocation.getLatitude() + "," + LastLocation.getLongitude()) :
				StoreHelper.getStores(5, default_location);
	}

	@Override
	protected void onPostExecute(List<ObreRiaStore> result) {
		// _stores is replaced even by a null or empty result, but the map redraws only for a
		// non-empty one.
		_stores = result;
		if (result != null && result.size() > 0) {
			if (!_mapView.getOverlays().contains(_overlay))
				_mapView.getOverlays().add(_overlay);
			refreshMap(true);
		}
		// Marks the view ready before the superclass handles the result.
		_doneCreatingView = true;
		super.onPostExecute(result);
	}
}
