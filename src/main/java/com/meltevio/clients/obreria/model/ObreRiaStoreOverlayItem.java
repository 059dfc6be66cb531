/*
 * Title and snippet become the tap dialog's title and message, and the kept store goes to the
 * details screen when Details is pressed.
 */
package com.meltevio.clients.obreria.model;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * A store marker that keeps the store it stands for.
 */
public class ObreRiaStoreOverlayItem extends OverlayItem {
	private ObreRiaStore _store;

	public ObreRiaStoreOverlayItem(GeoPoint point, String title, String snippet, ObreRiaStore store) {
		super(point, title, snippet);
		_store = store;
	}

	public ObreRiaStore getStore() {
		return _store;
	}
}
