/*
 * Keeps its own marker list and gives it to the map through createItem and size; each change is
 * followed by populate, which the maps overlay needs before it draws or hit-tests the items. The
 * centre and spans start at (0,0) and 0. Taps are handed to the given Handler, which shows an
 * alert built from the marker's title and snippet.
 */
package com.meltevio.clients.obreria.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.StoreDetails;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Store markers on the locator map. updateCenter must run after the markers change: it computes
 * the middle of all markers and their latitude and longitude spans (in microdegrees) that the map
 * centres and zooms to. Tapping a marker offers the store's details.
 */
public class ObreRiaOverlay extends ItemizedOverlay<ObreRiaStoreOverlayItem> {
	private Context _context;
	private Handler _handler;
	private List<ObreRiaStoreOverlayItem> _overlays = new ArrayList<ObreRiaStoreOverlayItem>();
	private GeoPoint _center = new GeoPoint(0, 0);
	private int _latDelta;
	private int _longDelta;

	public ObreRiaOverlay(Context context, Handler handler) {
		// boundCenterBottom anchors the pin's bottom centre on the store's point.
		super(boundCenterBottom(context.getResources().getDrawable(R.drawable.ic_storepin)));
		_context = context;
		_handler = handler;
		// populate runs even with no markers, so the overlay starts in a state the map can draw.
		populate();
	}

	public void addOverlay(ObreRiaStoreOverlayItem overlay) {
		_overlays.add(overlay);
		populate();
	}

	public void clearOverlays() {
		_overlays.clear();
		populate();
	}

	@Override
	protected ObreRiaStoreOverlayItem createItem(int i) {
		return _overlays.get(i);
	}

	@Override
	public int size() {
		return _overlays.size();
	}

	public void updateCenter() {
		// With no markers, the previous centre and spans are kept.
		if (_overlays.isEmpty()) {
			return;
		}
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
		int minLong = Integer.MAX_VALUE, maxLong = Integer.MIN_VALUE;
		for (ObreRiaStoreOverlayItem item : _overlays) {
			GeoPoint point = item.getPoint();
			minLat = Math.min(minLat, point.getLatitudeE6());
			maxLat = Math.max(maxLat, point.getLatitudeE6());
			minLong = Math.min(minLong, point.getLongitudeE6());
			maxLong = Math.max(maxLong, point.getLongitudeE6());
		}
		// Midpoint of the bounding box: latitudes 40,000,000 and 41,000,000 give 40,500,000 and a
		// span of 1,000,000 microdegrees.
		_center = new GeoPoint((minLat + maxLat) / 2, (minLong + maxLong) / 2);
		_latDelta = maxLat - minLat;
		_longDelta = maxLong - minLong;
	}

	public GeoPoint getCenter() {
		return _center;
	}

	public int getLatDelta() {
		return _latDelta;
	}

	public int getLongDelta() {
		return _longDelta;
	}

	@Override
	protected boolean onTap(int index) {
		final ObreRiaStoreOverlayItem item = _overlays.get(index);
		// The dialog is built in a Runnable posted to the handler, not inside the tap callback.
		_handler.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(_context)
						.setTitle(item.getTitle())
						.setMessage(item.getSnippet())
						.setPositiveButton("Details", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(_context, StoreDetails.class);
								Bundle bundle = new Bundle();
								// The details screen reads the store from the store extra.
								bundle.putSerializable("store", item.getStore());
								intent.putExtras(bundle);
								_context.startActivity(intent);
							}
						})
						.setNegativeButton("Close", null)
						.show();
			}
		});
		// Returning true marks the tap as handled.
		return true;
	}
}
