/*
 * StoreHelper and WeeklyAdsHelper append endpoint paths to getApiBase(); UsefulApplication builds
 * its Facebook client from FACEBOOK_APP_ID.
 */
package com.meltevio.clients.obreria;

/**
 * App-wide constants: the base URL of the coupon, catalog and store services, and the social app
 * keys.
 */
public class Global {

	private static final String API_BASE = "https://api.meltevio.example/api";

	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

	public static String getApiBase() {
		return API_BASE;
	}
}
