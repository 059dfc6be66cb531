/*
 * Shows a screen asking the user to accept or decline beacon opt-in and records the choice.
 * onCreate reads the message, the learn-more URL and an optional layout config from the launching
 * intent. It then inflates either the configured layout or the default one and binds the
 * SdkUiOptIn view, handing it the message, URL and click listener. Yes and no lazily fetch
 * SdkBeacons, store the preference when it is available and finish. Back is ignored, so those two
 * buttons are how the screen closes.
 */
package com.welsavel.sdk.beacons.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.beacons.R;
import com.welsavel.sdk.beacons.SdkBeacons;
import com.welsavel.sdk.beacons.SdkBeaconsConfig;
import com.welsavel.sdk.ui.SdkActivity;

/**
 * This class provides a visual interface for the user to perform an OptIn action.
 */
public class OptInActivity extends SdkActivity {
	public static final String TAG = "OptInActivity";

	public static final String BEACON_OPTIN_MESSAGE = "extra_beacon_optin_message";
	public static final String EXTRA_LEARN_MORE_URL = "extra_learn_more_url";
	public static final String EXTRA_UI_CONFIG = "extra_ui_config";

	String beaconOptinMessage;
	String learnMoreUrl;
	SdkBeacons sdkBeacons;
	SdkUiOptIn optInView;

	public OptInActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstaneState) {
		super.onCreate(savedInstaneState);
		SdkBeaconsConfig.OptInUiConfig optInUiConfig = null;
		if (getIntent() != null) {
			Bundle args = getIntent().getExtras();
			// Each extra may be absent, and missing values stay null; a null config selects the
			// default layout below.
			optInUiConfig = args != null ? (SdkBeaconsConfig.OptInUiConfig) args.getParcelable(EXTRA_UI_CONFIG) : null;
			beaconOptinMessage = args != null ? args.getString(BEACON_OPTIN_MESSAGE) : null;
			learnMoreUrl = args != null ? args.getString(EXTRA_LEARN_MORE_URL) : null;
		}
		if (optInUiConfig != null) {
			applyConfig(optInUiConfig);
		} else {
			// display the default OptIn
			setContentView(R.layout.gps_sdk_beacons__activity_optin);
			bindOptInView(R.id.gps_sdk_beacons__optin_view);
		}
	}

	/**
	 * Disallow the back button
	 */
	@Override
	public void onBackPressed() {
	}

	void openLearnMoreUrl() {
		if (!TextUtils.isEmpty(learnMoreUrl)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(learnMoreUrl));
			startActivity(intent);
		}
	}

	/**
	 * setContentView must run before bindOptInView, because findViewById searches the content view
	 * just set.
	 */
	void applyConfig(SdkBeaconsConfig.OptInUiConfig optInUiConfig) {
		setContentView(optInUiConfig.getOptInLayoutId());
		bindOptInView(optInUiConfig.getOptInViewId());
	}

	/**
	 * Tries the given ID, then the default SDK ID, so a custom layout may reuse the default view
	 * ID. If neither finds a view, it throws IllegalStateException naming the resource, or "N/A"
	 * when the name lookup fails.
	 */
	void bindOptInView(int tryForId) {
		optInView = (SdkUiOptIn) findViewById(tryForId);
		if (optInView == null) {
			optInView = (SdkUiOptIn) findViewById(R.id.gps_sdk_beacons__optin_view);
		}

		if (optInView == null) {
			String resourceName = "";
			try {
				resourceName = getResources().getResourceEntryName(tryForId);
			} catch (Resources.NotFoundException e) {
				WelsavelSdk.getLogger().w("OptInActivity", "Caught while trying to get resource entry name for ID " + tryForId + ": " + e.getMessage(), e);
			}
			throw new IllegalStateException("Could not find valid SdkUiOptIn in the content view using ID: " + (TextUtils.isEmpty(resourceName) ? "N/A" : resourceName));
		}

		optInView.setOptInMessaging(beaconOptinMessage);
		optInView.setOptInLearnMoreUrl(learnMoreUrl);
		optInView.setOptInViewsOnClickListener(optInClickListener);
	}

	final View.OnClickListener optInClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			clicked = true;
			final int id = view.getId();

			if (id == R.id.gps_sdk_beacons__optin_yes_button) {
				confirmOptIn();
			} else if (id == R.id.gps_sdk_beacons__optin_no_button) {
				declineOptIn();
			} else if (id == R.id.gps_sdk_beacons__optin_learn_more_url) {
				openLearnMoreUrl();
			}
		}
	};

	boolean clicked = false;

	void ensureSdkBeacons() {
		if (sdkBeacons == null) {
			try {
				// Any exception from getInstance is logged and leaves sdkBeacons null; the choice
				// then goes unstored, but the screen still closes.
				sdkBeacons = SdkBeacons.getInstance();
			} catch (Exception e) {
				WelsavelSdk.getLogger().d(TAG, "Could not get SdkBeacons since it's not yet declared in the SDK object.");
			}
		}
	}

	void confirmOptIn() {
		ensureSdkBeacons();
		if (sdkBeacons != null) {
			sdkBeacons.updateOptinPreference(true);
		}
		finish();
	}

	void declineOptIn() {
		ensureSdkBeacons();
		if (sdkBeacons != null) {
			sdkBeacons.updateOptinPreference(false);
		}
		finish();
	}
}
