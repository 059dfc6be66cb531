package com.obreria.android.rest;

import android.location.Address;

import com.obreria.android.caching.InMemoryCacheManager;
import com.obreria.android.rest.models.Banner;
import com.obreria.android.rest.models.CampaignResponse;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.rest.models.ItemsResponse;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.Message;
import com.obreria.android.rest.models.ShopBannerResponse;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.RadarManager;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Helper class to be used to call endpoints. This assumes that the app is in
 * conjunction with the ObreriaRestClient in order to make API calls.
 */
public class ObreriaRestManager {

	/**
	 * Campaign ids shared by all calls.
	 */
	 private static String campaignIds = "";
	
	 /**
	  * Returns all active banners for our campaigns IDs.
	  */
	 public static void getAllBanners(final Callback<List<Banner>> bannersCallback) {
		// Every call first refreshes the campaign ids; the shared static field is read only inside
		// the runnable, after the refresh completes.
		getCampaignIds(new Runnable() {
			@Override
			public void run() {
				InMemoryCacheManager.INSTANCE.enqueueCaching(ObreriaRestClient.getV2Service().getAllBannersV2(campaignIds), bannersCallback);
			}
		});
	 }
	 
	 /**
	  * Returns our shop tab banners.
	  */
	 public static void getShopBanners(final Callback<ShopBannerResponse> bannersCallback) {
		getCampaignIds(new Runnable() {
			@Override
			public void run() {
				InMemoryCacheManager.INSTANCE.enqueueCaching(ObreriaRestClient.getV2Service().getShopBannersV2(campaignIds), bannersCallback);
			}
		});
	 }

	/**
	 * Returns the raw checkout banner body for our campaign IDs, bypassing the in-memory cache.
	 */
	public static void getCheckoutBanners(final Callback<ResponseBody> bannersCallback) {
		getCampaignIds(new Runnable() {
			@Override
			public void run() {
				ObreriaRestClient.getV2Service().getCheckoutBanner(campaignIds).enqueue(bannersCallback);
			}
		});
	}

	 /**
	  * Returns our weekly ad banners.
	  */
	 public static void getWeeklyAdBanners(final Callback<List<Banner>> callback) {
		getCampaignIds(() -> ObreriaRestClient.getV2Service().getWeeklyAdBanner(campaignIds).enqueue(callback));
	 }
	 
	 /**
	  * Returns all of our coupons for our campaign IDs.
	  */
	 public static void getCoupons(Callback<List<Coupon>> couponsCallback) {
		 getCoupons(couponsCallback, null);
	 }
	 
	 /**
	  * Returns all of our coupons for our campaign IDs. Executes additionalLogic
	  * when no campaign IDs have been found.
	  */
	 public static void getCoupons(final Callback<List<Coupon>> couponsCallback, final Runnable additionalLogic) {
		getCampaignIds(() -> {
			// An empty customer id is sent when none has been stored.
			String customerId = PreferencesManager.getInstance().getString("COUPON_CUSTOMER_ID", "");
			Call<List<Coupon>> call = ObreriaRestClient.getV2Service().getCouponsV2(campaignIds, customerId);
			InMemoryCacheManager.INSTANCE.enqueueCaching(call, couponsCallback);
		}, additionalLogic);
	 }

	 /**
	  * Returns messages for our campaign Ids
	  */
	 public static void getMessages(Callback<List<Message>> messagesCallback) {
		getCampaignIds(new Runnable() {
			@Override
			public void run() {
				ObreriaRestClient.getV2Service().getMessagesV2(campaignIds).enqueue(messagesCallback);
			}
		});
	 }

	/**
	 * Returns list of items related to individual homepage banner
	 */
	public static void getHomepageItems(Callback<ItemsResponse> itemsCallback) {
		getCampaignIds(new Runnable() {
			@Override
			public void run() {
				InMemoryCacheManager.INSTANCE.enqueueCaching(ObreriaRestClient.getV2Service().getHomepageItems(campaignIds), itemsCallback);
			}
		});
	}

	 /**
	  * Ensures we have the campaign IDs ready for us to make our calls. Puts the campaign ids in a
	  * static variable that we can use in our calls.
	  */
	private static void getCampaignIds(final Runnable onCampaignsReceived) {
		getCampaignIds(onCampaignsReceived, null);
	}
	
	 /**
	  * Ensures we have the campaign IDs ready for us to make our calls. Puts the campaign ids in a
	  * static variable that we can use in our calls.
	  */
	private static void getCampaignIds(final Runnable onCampaignsReceived, final Runnable onNoCampaigns) {
		// The stored ids are loaded first so that a failed campaign request still runs the calls
		// with the last saved ids; an empty string is passed on as is.
		campaignIds = PreferencesManager.getInstance().getString("API_CAMPAIGN_IDS", "");

		// set up our retrofit callback
		Callback<CampaignResponse> callback = new Callback<CampaignResponse>() {
			@Override
			public void onResponse(Call<CampaignResponse> call, Response<CampaignResponse> response) {
				CampaignResponse campaignResponses = response.body();
				// Ids are accepted only when the response succeeded, has a body and carries a
				// non-empty id string; anything else clears the stored ids.
				if (response.isSuccessful() && campaignResponses != null && campaignResponses.getCampaignIds() != null && !campaignResponses.getCampaignIds().isEmpty()) {
					PreferencesManager.getInstance().putString("API_CAMPAIGN_IDS", campaignResponses.getCampaignIds());
					campaignIds = campaignResponses.getCampaignIds();
					Timber.d("Got %s campaign ids back", campaignIds);
					// This runs on the Retrofit callback, after the static field is updated, so
					// the queued call reads the fresh ids.
					onCampaignsReceived.run();
				} else {
					// Clearing the stored ids means a later network failure runs the calls with an
					// empty id string rather than stale ids.
					PreferencesManager.getInstance().putString("API_CAMPAIGN_IDS", "");
					Timber.d("Got no campaign ids back");
					
					// Without a fallback runnable the caller's callback is never invoked when no
					// campaigns come back.
					if (onNoCampaigns != null)
						onNoCampaigns.run();
				}
			}

			// on failure the previously stored campaign ids are used
			@Override
			public void onFailure(Call<CampaignResponse> call, Throwable t) {
				Timber.e(t, "getCampaignIds error");
				// The request is still made on failure, using whatever ids were loaded from
				// preferences at the start.
				onCampaignsReceived.run();
			}
		};
		
		// send the request
		Location myStore = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
		String storeID = myStore != null ? myStore.getClientkey() : null;
		String fullStateName = null;
		String dmaCode = RadarManager.getDmaCode();

		String zipCode = null;
		Address address = AccountManager.getInstance().getUserLocationAddress();
		if (address != null) {
			fullStateName = address.getAdminArea();
			// Names longer than two characters are taken as full state names and mapped to an
			// abbreviation; a value like "OH" is sent unchanged.
			if (fullStateName != null && fullStateName.length() > 2) {
				fullStateName = OCAPIUtils.getStateAbbreviation(fullStateName);
			}
			zipCode = address.getPostalCode();
		}

		// Any of state, zip, store key or DMA code may be null when no store or address is known.
		Call<CampaignResponse> call = ObreriaRestClient.getV2Service().getCampaignIds(fullStateName, zipCode, storeID, dmaCode);
		InMemoryCacheManager.INSTANCE.enqueueCaching(call, callback);
	}

	/**
	 * Returns coupons for the given flybuys number under our campaign IDs, through the in-memory
	 * cache.
	 */
	public static void getFlyBuyCoupons(final Callback<List<Coupon>> callback, final int flybuysNumber) {
		getCampaignIds(() -> {
			Call<List<Coupon>> call = ObreriaRestClient.getV2Service().getFlyBuyCoupon(campaignIds, flybuysNumber);
			InMemoryCacheManager.INSTANCE.enqueueCaching(call, callback);
		});
	}
}
