package com.welsavel.obreria.settings;

import com.welsavel.sdk.stores.request.Store;

/**
 * This contains the settings for various features. The attributes of this class need to be written to
 * device local state by the SettingsManager.
 */

public class Settings
{
	/**
	 * These defaults apply only when no saved settings exist; a stored copy overrides them in
	 * SettingsManager.
	 */
	private boolean beaconsActive = true;
	private boolean pushNotificationsActive = true;
	private boolean rememberMeActive = false;
	/**
	 * Stays null until a store is chosen, and callers of getFavoriteStore must allow for that.
	 */
	private Store favoriteStore;


	public boolean isBeaconsActive()
	{
		return beaconsActive;
	}


	public void setBeaconsActive(boolean beaconsActive)
	{
		this.beaconsActive = beaconsActive;
	}


	public boolean isPushNotificationsActive()
	{
		return pushNotificationsActive;
	}


	public void setPushNotificationsActive(boolean pushNotificationsActive)
	{
		this.pushNotificationsActive = pushNotificationsActive;
	}


	public boolean isRememberMeActive()
	{
		return rememberMeActive;
	}


	public void setRememberMeActive(boolean rememberMeActive)
	{
		this.rememberMeActive = rememberMeActive;
	}


	public Store getFavoriteStore()
	{
		return favoriteStore;
	}


	public void setFavoriteStore(Store favoriteStore)
	{
		this.favoriteStore = favoriteStore;
	}
}
