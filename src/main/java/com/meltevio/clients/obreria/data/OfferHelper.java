/*
 * Wraps the offer and login web API in static calls that block the caller. Each network call
 * builds an Apache HttpClient with TIMEOUT as connect and read timeout, hands the request to a
 * ThreadedRequest thread, and polls its Response field every SLEEP_INTERVAL until a reply arrives
 * or TIMEOUT has passed since its Start time. The login methods parse an XML reply for Id and
 * Token and store them through UserPreferences, and the Context overloads of getOffers later read
 * those values to build their URLs. Offer fetch, accept and remove keep an ApiCache under the keys
 * "ALLCOUPONS" and "WALLET" and fall back to it when a call fails. refeshAll reloads the
 * all-coupon adapter in an AsyncTask with progress feedback.
 */
package com.meltevio.clients.obreria.data;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;
import com.meltevio.clients.obreria.Global;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.model.Offer;
import com.meltevio.clients.obreria.model.OfferList;
import com.meltevio.clients.obreria.model.User;
import com.meltevio.redshop.tools.FlurryWrapper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.map.ObjectMapper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OfferHelper {	
	/**
	 * Milliseconds the calling thread sleeps between checks of the request thread's Response
	 * field.
	 */
	public static final int SLEEP_INTERVAL = 500; 
	/**
	 * Milliseconds, used both as the HttpClient connect and socket timeout and as the polling
	 * budget; at 500 ms per sleep, the wait loop sleeps about 17 times after Start is set before
	 * it gives up.
	 */
	public static final int TIMEOUT = 8500;

	/**
	 * String.format fills this with the user token, the user id and the URL-encoded email, in that
	 * order.
	 */
	private static final String AUTHENTICATION_UPGRADE_URL = Global.getApiBase() + "/Authorize/Update/%s/%s/?email=%s";
	private static final String AUTHENTICATION_URL_API9 =  Global.getApiBase() + "/Authorize/RequestToken?email=%s";
	private static final String AUTHENTICATION_URL =  Global.getApiBase() + "/Authorize/RequestToken";
	/**
	 * authorizeWithApiV9 fills the single placeholder with the user id read from UserPreferences.
	 */
	private static final String API_V9_REQUEST_TOKEN_URL = Global.getApiBase() + "/Authorize/RequestToken?redShopId=%s"; 
	
	/**
	 * These three URLs are completed by appending path segments: offer id, token and user id for
	 * accept and remove, and token then user id for the fetch.
	 */
	private static final String ACCEPT_OFFER_URL = Global.getApiBase() + "/Offer/Accept/";
	private static final String GET_OFFERS_URL = Global.getApiBase() + "/Offer/GetCombinedOffers/";
	private static final String REMOVE_OFFERS_URL = Global.getApiBase() + "/Offer/Remove/";
    
	/**
	 * Posts the email to the upgrade endpoint using the stored id and token, and returns the JSON
	 * boolean the server sends back. It returns false when no id or token is stored. It also
	 * returns false on a timeout, a status of 400 or above, or a body that can't be parsed; each
	 * of these is only logged.
	 */
	public static boolean updateUser(Context context, String email, String rmrCardId) {
		boolean result = false;
		
		String userId = UserPreferences.getUserId(context);
		String userToken = UserPreferences.getUserToken(context);
		
		if (userId != null && userToken != null) {
			
			try {
				String uri = String.format(AUTHENTICATION_UPGRADE_URL, userToken, userId, URLEncoder.encode(email, "UTF-8"));
				
				HttpPost webRequest = new HttpPost(uri);
			
				HttpParams httpParameters = new BasicHttpParams();

				HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				
				webRequest.addHeader("content-type", "application/json");

				ThreadedRequest treq = new ThreadedRequest(webRequest, httpClient);
				treq.start();

				// Blocks the calling thread until the request thread publishes Response; elapsed
				// time is measured only once Start has been set, so time before that does not
				// count toward the timeout.
				while (treq.Response == null) { 
					if (treq.Start != null && (java.util.Calendar.getInstance().getTimeInMillis() - treq.Start.getTimeInMillis()) > TIMEOUT) {
						throw new TimeoutException("Timeout exceeded");
					}
					Thread.sleep(SLEEP_INTERVAL);
				}
	               
				// A status of 400 or above becomes an exception, so it takes the same logged
				// failure path as a network error.
				if (treq.Response.getStatusLine().getStatusCode() >= 400) {
					throw new HttpResponseException(treq.Response.getStatusLine().getStatusCode(), "Bad Response");
				}
				
				ObjectMapper mapper = new ObjectMapper();
				// Jackson reads the whole body as a JSON boolean literal, so a body of true yields
				// true.
				result = mapper.readValue(treq.Response.getEntity().getContent(), Boolean.class);
				
			}
			catch(Exception ex) {
				Log.e("User update: ", ex.getMessage() == null ? "unknown error" : ex.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * Requests a token keyed by the stored user id, reads the first Id and Token elements of the
	 * XML reply and saves both to preferences. On any failure the error is only logged, nothing is
	 * saved, and the new User is returned without those fields set here.
	 */
	public static User authorizeWithApiV9(Context context) {
		
		User user = new User();

		String userId = UserPreferences.getUserId(context);
		
		try {
			String uri = String.format(API_V9_REQUEST_TOKEN_URL, userId);
			HttpGet webRequest = new HttpGet(uri);

          	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

          	DocumentBuilder db = dbf.newDocumentBuilder();
          	Document dom;

          	HttpParams httpParameters = new BasicHttpParams();

          	HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
          	HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
          	HttpClient httpClient = new DefaultHttpClient(httpParameters);
          	
          	ThreadedRequest treq = new ThreadedRequest(webRequest, httpClient);
          	treq.start();

          	while (treq.Response == null) { 
          		if (treq.Start != null && (java.util.Calendar.getInstance().getTimeInMillis() - treq.Start.getTimeInMillis()) > TIMEOUT) {
          			throw new TimeoutException("Timeout exceeded");
          		}
          		Thread.sleep(SLEEP_INTERVAL);
          	}
              
          	if (treq.Response.getStatusLine().getStatusCode() >= 400) {
          		throw new HttpResponseException(treq.Response.getStatusLine().getStatusCode(), "Bad Response");
          	}
				
          	dom = db.parse(treq.Response.getEntity().getContent());
          	Element root = dom.getDocumentElement();
          	// Takes the text node of the first matching element; a missing or empty element makes
          	// item(0) or getFirstChild() null, and the resulting NullPointerException ends in the
          	// catch.
          	user.Id = root.getElementsByTagName("Id").item(0).getFirstChild().getNodeValue();
          	user.Token = root.getElementsByTagName("Token").item(0).getFirstChild().getNodeValue();
  			UserPreferences.saveUserPrefs(context, user.Id, user.Token);
		}
		catch(Exception ex) {
			Log.e("User login: ", ex.getMessage() == null ? "unknown error" : ex.getMessage());
		}

		return user;
	}

	/**
	 * Logs in by email. When a card id is given, it first calls updateUser and does not check its
	 * result. It then requests a token for the URL-encoded email and, on success, stores the id,
	 * the token and the email.
	 */
	public static User authorizeWithEmail(Context context, String email, String rmrCardId) {
		
		User user = new User();

		UserPreferences.getUserId(context);
		UserPreferences.getUserToken(context);
		
		try {
			
			// TextUtils.isEmpty is true for null as well as an empty card id, so either skips the
			// upgrade step.
			if (!TextUtils.isEmpty(rmrCardId)) {
				updateUser(context, email, rmrCardId);
			}
			
			String uri = String.format(AUTHENTICATION_URL_API9, URLEncoder.encode(email, "UTF-8"));
			HttpGet webRequest = new HttpGet(uri);

          	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

          	DocumentBuilder db = dbf.newDocumentBuilder();
          	Document dom;

          	HttpParams httpParameters = new BasicHttpParams();

          	HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
          	HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
          	HttpClient httpClient = new DefaultHttpClient(httpParameters);
          	
          	ThreadedRequest treq = new ThreadedRequest(webRequest, httpClient);
          	treq.start();

          	while (treq.Response == null) { 
          		if (treq.Start != null && (java.util.Calendar.getInstance().getTimeInMillis() - treq.Start.getTimeInMillis()) > TIMEOUT) {
          			throw new TimeoutException("Timeout exceeded");
          		}
          		Thread.sleep(SLEEP_INTERVAL);
          	}
              
          	if (treq.Response.getStatusLine().getStatusCode() >= 400) {
          		throw new HttpResponseException(treq.Response.getStatusLine().getStatusCode(), "Bad Response");
          	}
				
          	dom = db.parse(treq.Response.getEntity().getContent());
          	Element root = dom.getDocumentElement();
          	user.Id = root.getElementsByTagName("Id").item(0).getFirstChild().getNodeValue();
          	user.Token = root.getElementsByTagName("Token").item(0).getFirstChild().getNodeValue();
  			UserPreferences.saveUserPrefs(context, user.Id, user.Token);
  			// The email is saved only after the id and token have parsed, so a failed reply leaves
  			// the previously stored email in place.
  			UserPreferences.saveUserEmail(context, email);
		}
		catch(Exception ex) {
			Log.e("User login: ", ex.getMessage() == null ? "unknown error" : ex.getMessage());
		}

		return user;
	}
	
	/**
	 * Requests a token without any user parameter and returns the parsed Id and Token; unlike the
	 * other login methods, it stores nothing in preferences, so only the returned User carries
	 * them.
	 */
	public static User authorize(String rmrCardId) {
		
		User user = new User();

		try {
			HttpGet webRequest = new HttpGet(AUTHENTICATION_URL);

          	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

          	DocumentBuilder db = dbf.newDocumentBuilder();
          	Document dom;

          	HttpParams httpParameters = new BasicHttpParams();

          	HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
          	HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
          	HttpClient httpClient = new DefaultHttpClient(httpParameters);
          	
          	ThreadedRequest treq = new ThreadedRequest(webRequest, httpClient);
          	treq.start();

          	while (treq.Response == null) { 
          		if (treq.Start != null && (java.util.Calendar.getInstance().getTimeInMillis() - treq.Start.getTimeInMillis()) > TIMEOUT) {
          			throw new TimeoutException("Timeout exceeded");
          		}
          		Thread.sleep(SLEEP_INTERVAL);
          	}
              
          	if (treq.Response.getStatusLine().getStatusCode() >= 400) {
          		throw new HttpResponseException(treq.Response.getStatusLine().getStatusCode(), "Bad Response");
          	}
				
          	dom = db.parse(treq.Response.getEntity().getContent());
          	Element root = dom.getDocumentElement();
          	user.Id = root.getElementsByTagName("Id").item(0).getFirstChild().getNodeValue();
          	user.Token = root.getElementsByTagName("Token").item(0).getFirstChild().getNodeValue();
          	
		}
		catch(Exception ex) {
			Log.e("User login: ", ex.getMessage() == null ? "unknown error" : ex.getMessage());
		}

		return user;
	}

	/**
	 * Asks the server to accept the offer for the given user and returns the parsed
	 * AcceptOfferResult. If anything in the request or parsing fails, it instead adds the offer to
	 * the cached wallet.
	 */
	public static boolean acceptOffer(String offerId, User user, ApiCache cache) {
		boolean result = false;
		
		try {
          	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

          	DocumentBuilder db = dbf.newDocumentBuilder();
          	Document dom;
          	HttpParams httpParameters = new BasicHttpParams();

          	HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
          	HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
          	HttpClient httpClient = new DefaultHttpClient(httpParameters);
          	
          	// The user's Token and Id are joined into the path; a null user throws here and falls
          	// into the same cache fallback as a network failure.
          	ThreadedRequest treq = new ThreadedRequest(new HttpGet(ACCEPT_OFFER_URL + offerId + "/" + user.Token + "/" + user.Id), httpClient);
          	treq.start();
          	
          	while (treq.Response == null) { 
          		if (treq.Start != null && (java.util.Calendar.getInstance().getTimeInMillis() - treq.Start.getTimeInMillis()) > TIMEOUT) {
          			throw new TimeoutException("Timeout exceeded");
          		}
          		Thread.sleep(SLEEP_INTERVAL);
          	}
              
          	if (treq.Response.getStatusLine().getStatusCode() >= 400) {
          		Log.w("OfferHelper.acceptOffer", new Integer(treq.Response.getStatusLine().getStatusCode()).toString());
          		throw new HttpResponseException(treq.Response.getStatusLine().getStatusCode(), "Bad Response");
          	}
				
          	dom = db.parse(treq.Response.getEntity().getContent());
          	String data = dom.getElementsByTagName("AcceptOfferResult").item(0).getFirstChild().getNodeValue();
          	
          	//flurry
			Map<String, String> params = new HashMap<String, String>(); 
			params.put("Offer ID", offerId);
			// The analytics event is sent only after the reply has parsed, so fallback accepts are
			// not counted.
			FlurryWrapper.onEvent("Offer Accepted", params); 
          	
          	// Boolean(String) is true only for "true" in any letter case, so a reply of "True"
          	// gives true and "1" gives false.
          	result = new Boolean(data);

		}
		catch(Exception ex) {
			Log.e("OfferHelper.acceptOffer", ex.getMessage() == null ? "unknown error" : ex.getMessage());
			// Fallback path: looks the offer up in the cached all-coupons list and appends it to
			// the cached wallet, starting from an empty OfferList if no wallet is cached.
			OfferList offers = null, cached = null;
			
			if (cache != null) {
				offers = (OfferList)cache.get("WALLET");
			}
			
			if (offers == null) {
				offers = new OfferList();
			}
			
			if (cache != null) {
				cached = (OfferList)cache.get("ALLCOUPONS");
			}
			
			// Success is reported whenever an all-coupons list is cached, even when no offer with
			// that id is in it. The wallet is written back in either case, and nothing stops the
			// same offer from being appended twice.
			if (cached != null) {
				for(Offer offer : cached.getOffers()) {
					if (offer.OfferId.equals(offerId)) {
						offers.getOffers().add(offer);
						break;
					}
				}
				
				cache.put("WALLET", offers);
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Asks the server to remove the offer and returns the value read from the AcceptOfferResult
	 * element of the reply; a failure switches to the local wallet fallback below.
	 */
	public static boolean removeOffer(String offerId, User user, ApiCache cache) {
		boolean result = false;
		
		try {
          	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

          	DocumentBuilder db = dbf.newDocumentBuilder();
          	Document dom;
          	HttpParams httpParameters = new BasicHttpParams();

          	HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
          	HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
          	HttpClient httpClient = new DefaultHttpClient(httpParameters);
          	
          	ThreadedRequest treq = new ThreadedRequest(new HttpGet(REMOVE_OFFERS_URL + offerId + "/" + user.Token + "/" + user.Id), httpClient);
          	treq.start();
          	
          	while (treq.Response == null) { 
          		if (treq.Start != null && (java.util.Calendar.getInstance().getTimeInMillis() - treq.Start.getTimeInMillis()) > TIMEOUT) {
          			throw new TimeoutException("Timeout exceeded");
          		}
          		Thread.sleep(SLEEP_INTERVAL);
          	}
              
          	if (treq.Response.getStatusLine().getStatusCode() >= 400) {
          		throw new HttpResponseException(treq.Response.getStatusLine().getStatusCode(), "Bad Response");
          	}
				
          	dom = db.parse(treq.Response.getEntity().getContent());
          	String data = dom.getElementsByTagName("AcceptOfferResult").item(0).getFirstChild().getNodeValue();
          	
          	//flurry
			Map<String, String> params = new HashMap<String, String>(); 
			params.put("Offer ID", offerId);
			FlurryWrapper.onEvent("Offer Removed", params); 
          	
          	result = new Boolean(data);

		}
		catch(Exception ex) {
			Log.e("OfferHelper.removeOffer", ex.getMessage() == null ? "unknown error" : ex.getMessage());
			// Drops every wallet entry with this offer id and stores the filtered list back;
			// success is reported even when no cache exists or nothing matched.
			OfferList offers = null;
			
			if (cache != null) {
				offers = (OfferList)cache.get("WALLET");
			}
			
			if (offers == null) {
				offers = new OfferList();
			}
			
			// A new list is built and swapped in with setOffers rather than removing entries from
			// the list being iterated.
			List<Offer> updatedOffers = new ArrayList<Offer>();
			
			for(Offer offer : offers.getOffers()) {
				if (!offer.OfferId.equals(offerId)) {
					updatedOffers.add(offer);
				}
			}
			
			offers.setOffers(updatedOffers);
	
			if (cache != null) {
				cache.put("WALLET", offers);
			}
			
			//on a failed call we simulate having "deleted" it
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Fetches the combined offer list for the stored token and id, falling back to the
	 * "ALLCOUPONS" cache entry and refreshing it.
	 */
	public static OfferList getOffers(Context context, ApiCache cache, ImageLoader loader) {
		
		String userId = UserPreferences.getUserId(context);
		String userToken = UserPreferences.getUserToken(context);
		
		return getOfferList(GET_OFFERS_URL + userToken + "/" + userId, cache, "ALLCOUPONS", loader);
	}

	/**
	 * Same fetch as the overload above, then removes offers whose id appears in excluded; for
	 * example, offers A, B and C with excluded [B] come back as A and C.
	 */
	public static OfferList getOffers(Context context, List<String> excluded, ApiCache cache, ImageLoader loader) {

		OfferList result;
		String userId = UserPreferences.getUserId(context);
		String userToken = UserPreferences.getUserToken(context);
		
		result = getOfferList(GET_OFFERS_URL + userToken + "/" + userId, cache, "ALLCOUPONS", loader);
		
		// Iterates a shallow clone while removing from the copy, so the loop's own iterator is
		// never modified.
		ArrayList<Offer> offers = new ArrayList<Offer>(result.getOffers());
		@SuppressWarnings("unchecked") 
		ArrayList<Offer> offersClone = (ArrayList<Offer>)offers.clone();
		
		for(Offer ao : offersClone) {
			for(String eo : excluded) {
				if (ao.OfferId.equals(eo)) {
					offers.remove(ao);
				}
			}
		}
		
		result.setOffers(offers);
		
		return result;
	}
	
	/**
	 * Fetches the list for an explicit user and keeps it under the "WALLET" cache key instead of
	 * "ALLCOUPONS".
	 */
	public static OfferList getOffers(User user, ApiCache cache) {
		return getOfferList(GET_OFFERS_URL + user.Token + "/" + user.Id, cache, "WALLET", null);
	}
	
	/**
	 * Shared GET for all offer lists. On success it maps the JSON body to an OfferList. On any
	 * failure it returns the list cached under cacheId, or an empty OfferList when there is none
	 * or cache is null.
	 */
	private static OfferList getOfferList(String endpoint, ApiCache cache, String cacheId, ImageLoader loader) {
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		OfferList offers = new OfferList();
		
		try {
          	dbf.newDocumentBuilder();
          	HttpParams httpParameters = new BasicHttpParams();

          	HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
          	HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
          	HttpClient httpClient = new DefaultHttpClient(httpParameters);
          	
          	HttpGet webRequest = new HttpGet(endpoint);
            webRequest.addHeader("content-type", "application/json");
            ThreadedRequest treq = new ThreadedRequest(webRequest, httpClient);
          	treq.start();
          	
          	while (treq.Response == null) { 
          		if (treq.Start != null && (java.util.Calendar.getInstance().getTimeInMillis() - treq.Start.getTimeInMillis()) > TIMEOUT) {
          			throw new TimeoutException("Timeout exceeded");
          		}
          		Thread.sleep(SLEEP_INTERVAL);
          	}
              
          	if (treq.Response.getStatusLine().getStatusCode() >= 400) {
          		throw new HttpResponseException(treq.Response.getStatusLine().getStatusCode(), "Bad Response");
          	}
				
			ObjectMapper mapper = new ObjectMapper();
			offers = mapper.readValue(treq.Response.getEntity().getContent(), OfferList.class);
		
		}
		catch(Exception ex) {
			Log.e("OfferHelper.getOfferList", ex.getMessage() == null ? "unknown error" : ex.getMessage());
			
			if (cache != null) {
				OfferList cached = (OfferList)cache.get(cacheId);
				if (cached != null) {
					offers = cached;
				}
			}
		}

		// Only a non-empty list is cached, so an empty reply never replaces a cached list; a list
		// that came from the cache is written back under the same key.
		if (offers.getCount() > 0 && cache != null) {
			cache.put(cacheId, offers);
		}
		
		return offers;
	}
	
	/**
	 * Reloads the all-coupon adapter without blocking the UI. The progress indicator and toast
	 * appear first on the main thread, the data reload runs in the background, and then the
	 * adapter redraws and the indicator turns off back on the main thread.
	 */
	public static void refeshAll(UsefulApplication settings, Activity context) {
		AsyncTask<Void, Void, Void> allCouponRefresher = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// doUIRefresh waits for onPostExecute, which AsyncTask runs on the main thread,
				// while refreshData below runs on the background thread.
				settings.AllCouponAdapter.doUIRefresh();
				context.setProgressBarIndeterminateVisibility(false);
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				settings.AllCouponAdapter.refreshData();
				return null;
			}
			
			@Override
			protected void onPreExecute() {
				context.setProgressBarIndeterminateVisibility(true);
				Toast.makeText(context, "Refreshing coupons...", Toast.LENGTH_LONG).show();
			}
		};
		
		allCouponRefresher.execute();
	}

}
