/*
 * Reads the store once from the launch extras and fills the screen from it, hiding the hours and
 * the call button when their fields are empty. The directions handler reads the same extras again
 * at click time. onPause and onResume keep the application's IsVisible flag matching whether this
 * screen is in front.
 */
package com.meltevio.clients.obreria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltevio.clients.obreria.model.ObreRiaStore;

/**
 * One store's address, hours and phone, with buttons to call it and to get directions. The
 * "store" extra is required; "lastLat" and "lastLong", when present, are the user's last location
 * and the start of the directions.
 */
public class StoreDetails extends Activity {
	private ObreRiaStore _store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_details);

		final Bundle bundle = getIntent().getExtras();
		_store = (ObreRiaStore) bundle.getSerializable("store");

		((TextView) findViewById(R.id.store_details_title)).setText("Jo-Ann Fabric and Craft # " + _store.Id);

		// State and zip are each added only when non-empty; Springfield with an empty state and
		// zip 12345 gives "Springfield 12345" on the second line.
		String address = _store.Address + "\n" + _store.City
				+ (TextUtils.isEmpty(_store.State) ? "" : ", " + _store.State)
				+ (TextUtils.isEmpty(_store.ZipCode) ? "" : " " + _store.ZipCode);
		((TextView) findViewById(R.id.store_details_address)).setText(address);
		((TextView) findViewById(R.id.store_details_distance)).setText((Math.round(_store.Distance * 100.0) / 100.0F) + " miles");

		TextView hours = (TextView) findViewById(R.id.store_details_hours);
		if (TextUtils.isEmpty(_store.Hours)) {
			hours.setVisibility(View.GONE);
		} else {
			hours.setText(_store.Hours);
		}

		Button call = (Button) findViewById(R.id.store_details_call);
		if (TextUtils.isEmpty(_store.Phone)) {
			call.setVisibility(View.GONE);
		} else {
			call.setText("Call " + _store.Phone);
			call.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + _store.Phone)));
				}
			});
		}

		findViewById(R.id.store_details_directions).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = "http://maps.google.com/maps?daddr=" + _store.Latitude + "," + _store.Longitude;
				// The start point is added only when both coordinates are present; either one
				// alone is ignored.
				if (bundle.containsKey("lastLat") && bundle.containsKey("lastLong")) {
					url += "&saddr=" + bundle.getDouble("lastLat") + "," + bundle.getDouble("lastLong");
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		((UsefulApplication) getApplication()).IsVisible = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		((UsefulApplication) getApplication()).IsVisible = true;
	}
}
