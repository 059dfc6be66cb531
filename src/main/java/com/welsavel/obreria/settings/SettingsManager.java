/*
 * Keeps one process-wide Settings object, loaded once from local preferences and written back
 * after each change made through this manager. The single enum constant builds itself on first use
 * by reading the saved Settings, or falls back to defaults when nothing is stored. Changes to the
 * beacon opt-in and favourite store are applied to the in-memory object first, and the object
 * returned by the preferences store then replaces it.
 */
package com.welsavel.obreria.settings;

import android.content.Context;

import com.welsavel.obreria.ClientApp;
import com.welsavel.sdk.beacons.SdkBeacons;
import com.welsavel.sdk.stores.request.Store;
import com.nestorledon.ezapp.base.PreferencesRepository;

/**
 * The backing {@link Settings} for the application are accessed through the SettingsManager and persisted
 * to the app's local preferences. An instance of the Settings will be immediately available upon calling
 * {@link #getInstance()}.
 */

public enum SettingsManager
{
	INSTANCE;

	private static final String PREFS_FILE = "PREFS_FILE";
	private static final String PREFS_KEY = "PREFS_KEY";

	private Context mContext;
	private Settings mSettings;

	public static SettingsManager getInstance()
	{
		return INSTANCE;
	}


	/**
	 * Runs once, when INSTANCE is first touched, so the application context must already be
	 * available by then.
	 */
	SettingsManager()
	{
		mContext = ClientApp.getAppContext();
		mSettings = PreferencesRepository.getData(mContext, Settings.class, PREFS_FILE,
				PREFS_KEY);
		// Nothing is stored yet, so the defaults apply: beacons and push notifications on,
		// remember-me off, and no favourite store.
		if (mSettings == null) {
			mSettings = new Settings();
		}
	}


	public void enableBeacons(boolean isEnabled)
	{
		try {
			// The SDK opt-in is updated first; if it throws, the catch below skips the local flag
			// and the save, so the stored setting keeps its old value.
			SdkBeacons.getInstance().updateOptinPreference(isEnabled);
			mSettings.setBeaconsActive(isEnabled);
			mSettings = PreferencesRepository.setData(mContext, Settings.class, PREFS_FILE, PREFS_KEY,
					mSettings);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public boolean isBeaconsEnabled()
	{
		return mSettings.isBeaconsActive();
	}


	public void setFavoriteStore(Store store)
	{
		mSettings.setFavoriteStore(store);
		mSettings = PreferencesRepository.setData(mContext, Settings.class, PREFS_FILE, PREFS_KEY,
				mSettings);
	}


	public Store getFavoriteStore()
	{
		// Saves the current settings and takes the object handed back before reading the store.
		mSettings = PreferencesRepository.setData(mContext, Settings.class, PREFS_FILE, PREFS_KEY,
				mSettings);
		return mSettings.getFavoriteStore();
	}
}
