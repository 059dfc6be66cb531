/*
 * onCreate builds everything once per process: the user from saved preferences, the API cache, the
 * image loader, the Facebook client, the wallet and home coupon adapters, and the device's phone
 * number. Screens reach this state by casting getApplication() and read or replace the public
 * fields directly.
 */
package com.meltevio.clients.obreria;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.facebook.android.Facebook;
import com.fedorvlasov.lazylist.ImageLoader;
import com.meltevio.clients.obreria.adapter.AllCouponAdapter;
import com.meltevio.clients.obreria.adapter.CouponHomeAdapter;
import com.meltevio.clients.obreria.adapter.WalletAdapter;
import com.meltevio.clients.obreria.data.ApiCache;
import com.meltevio.clients.obreria.data.UserPreferences;
import com.meltevio.clients.obreria.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import winterwell.jtwitter.Twitter;

/**
 * Application object shared by every screen: the signed-in user, the caches, the image loader and
 * the coupon adapters that several tabs refresh.
 */
public class UsefulApplication extends Application {

	/**
	 * Tracking values added to every analytics event, filled from the "globalTracking" extra.
	 */
	public static final HashMap<String, String> ExtraTrackingParams = new HashMap<String, String>();

	public User User;
	public ApiCache ApiCache;
	public ImageLoader ImageLoader;
	/**
	 * AllCouponAdapter and Twitter are not set in onCreate and stay null until assigned.
	 */
	public AllCouponAdapter AllCouponAdapter;
	public WalletAdapter WalletAdapter;
	public CouponHomeAdapter CouponHomeAdapter;
	public List<String> RecentlyAddedCoupons = new ArrayList<String>();
	/**
	 * StoreDetails sets it true in onResume and false in onPause.
	 */
	public boolean IsVisible;
	public String PhoneNumber;
	public Facebook Facebook;
	public Twitter Twitter;

	@Override
	public void onCreate() {
		super.onCreate();

		User = new User();
		// The id and token are null when they were never saved.
		User.Id = UserPreferences.getUserId(this);
		User.Token = UserPreferences.getUserToken(this);

		ApiCache = new ApiCache(this);
		ImageLoader = new ImageLoader(this);
		Facebook = new Facebook(Global.FACEBOOK_APP_ID);

		WalletAdapter = new WalletAdapter(null, this);
		CouponHomeAdapter = new CouponHomeAdapter(0, this, this);

		// Reading the line number can throw SecurityException without the phone-state permission;
		// PhoneNumber is then null.
		try {
			TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			PhoneNumber = telephony.getLine1Number();
		} catch (SecurityException ex) {
			PhoneNumber = null;
		}
	}
}
