/*
 * Each public method builds an endpoint from the base URL and calls get. get sends a GET with its
 * own timeouts and parses the JSON body with Jackson into the requested type. getFlyersInfo
 * reduces the promotion list to one flyer of each type, and getAllListItems makes one listings
 * request per page.
 */
package com.meltevio.clients.obreria.data;

import android.util.Log;

import com.meltevio.clients.obreria.Global;
import com.meltevio.clients.obreria.model.WeeklyAdItem;
import com.meltevio.clients.obreria.model.WeeklyAdsFlyersInfo;
import com.meltevio.clients.obreria.model.WeeklyListItem;
import com.meltevio.clients.obreria.model.WeeklyPageItem;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Weekly ad endpoints: the current flyers, the page images of one flyer and the listings of its
 * pages. Every call blocks its calling thread and returns null when the request fails.
 */
public class WeeklyAdsHelper {
	/**
	 * Milliseconds, used for both the connect and socket read timeouts.
	 */
	public static final int TIMEOUT = 15000;

	/**
	 * Values of WeeklyAdItem.TypeId.
	 */
	public static final int NEWSPAPER_TYPE = 1;
	public static final int DIRECT_MAIL_TYPE = 2;

	private static final String PROMOTIONS_URL = Global.getApiBase() + "/WeeklyAd/GetPromotions";
	/**
	 * Filled by String.format: promotion p7 at width 600 gives GetPages/p7?imageWidth=600 after
	 * the base.
	 */
	private static final String PAGES_URL = Global.getApiBase() + "/WeeklyAd/GetPages/%s?imageWidth=%d";
	/**
	 * Takes the promotion id, then the page id.
	 */
	private static final String LISTINGS_URL = Global.getApiBase() + "/WeeklyAd/GetListings/%s/%s";

	/**
	 * Takes the first newspaper flyer and the first direct-mail flyer of the current promotions.
	 * Fields of a flyer type that is not running stay null.
	 */
	public static WeeklyAdsFlyersInfo getFlyersInfo() {
		ArrayList<WeeklyAdItem> items = get(PROMOTIONS_URL, new TypeReference<ArrayList<WeeklyAdItem>>() { });
		if (items == null) {
			return null;
		}

		// An empty promotion list yields this object with every field null.
		WeeklyAdsFlyersInfo info = new WeeklyAdsFlyersInfo();
		for (WeeklyAdItem item : items) {
			// The null id check keeps only the first item of each type; with two newspapers and
			// one direct mail, the second newspaper is skipped. Other type ids are ignored.
			if (item.TypeId == NEWSPAPER_TYPE && info.NewspaperId == null) {
				info.NewspaperId = item.PromotionId;
				info.NewspaperTitle = item.Title;
				info.NewspaperImageUrl = item.ImageUrl;
				info.NewspaperStartDate = item.StartDate;
				info.NewspaperPostEndDate = item.PostEndDate;
			} else if (item.TypeId == DIRECT_MAIL_TYPE && info.DirectMailId == null) {
				info.DirectMailId = item.PromotionId;
				info.DirectMailTitle = item.Title;
				info.DirectMailImageUrl = item.ImageUrl;
				info.DirectMailStartDate = item.StartDate;
				info.DirectMailPostEndDate = item.PostEndDate;
			}
		}
		return info;
	}

	public static ArrayList<WeeklyPageItem> getImageItems(String promotionId, int imageWidth) {
		return get(String.format(PAGES_URL, promotionId, imageWidth), new TypeReference<ArrayList<WeeklyPageItem>>() { });
	}

	public static ArrayList<WeeklyListItem> getListItems(String promotionId, String pageId) {
		return get(String.format(LISTINGS_URL, promotionId, pageId), new TypeReference<ArrayList<WeeklyListItem>>() { });
	}

	/**
	 * One list of listings per page, in page order. A single failed page makes the whole result
	 * null.
	 */
	public static ArrayList<ArrayList<WeeklyListItem>> getAllListItems(String promotionId, ArrayList<WeeklyPageItem> pages) {
		if (pages == null) {
			return null;
		}
		ArrayList<ArrayList<WeeklyListItem>> listings = new ArrayList<ArrayList<WeeklyListItem>>();
		for (WeeklyPageItem page : pages) {
			// Pages are fetched one after another, each with its own timeout, so the total wait
			// grows with the page count.
			ArrayList<WeeklyListItem> items = getListItems(promotionId, page.PageId);
			if (items == null) {
				// With three pages and the second failing, null is returned and the third page is
				// never requested.
				return null;
			}
			listings.add(items);
		}
		return listings;
	}

	/**
	 * The TypeReference subclass carries the full generic type, such as a list of WeeklyPageItem,
	 * to Jackson at runtime.
	 */
	private static <T> T get(String url, TypeReference<T> type) {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
			HttpClient client = new DefaultHttpClient(httpParameters);

			HttpGet request = new HttpGet(url);
			request.addHeader("content-type", "application/json");
			HttpResponse response = client.execute(request);
			// A 4xx or 5xx status is thrown into the catch below and returns null.
			if (response.getStatusLine().getStatusCode() >= 400) {
				throw new HttpResponseException(response.getStatusLine().getStatusCode(), "Bad Response");
			}

			ObjectMapper mapper = new ObjectMapper();
			// Unknown JSON fields are ignored rather than failing the parse.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			InputStream content = response.getEntity().getContent();
			return mapper.readValue(content, type);
		} catch (Exception ex) {
			Log.e("WeeklyAdsHelper", ex.getMessage() == null ? "unknown error" : ex.getMessage());
			return null;
		}
	}
}
