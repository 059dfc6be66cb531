/*
 * getStores builds a fresh client with connect and read timeouts and sends the location and count
 * as query parameters. It parses the JSON body into stores with Jackson and turns any failure into
 * a logged message and an empty list.
 */
package com.meltevio.clients.obreria.data;

import android.net.Uri;
import android.util.Log;

import com.meltevio.clients.obreria.Global;
import com.meltevio.clients.obreria.model.ObreRiaStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Store search. The location is free text (a city or zip code) or "lat,long"; the stores come
 * back nearest first. Blocks its calling thread.
 */
public class StoreHelper {
	/**
	 * Milliseconds, used for both the connect and socket read timeouts.
	 */
	public final static int TIMEOUT = 8500;

	/**
	 * Built once when the class loads.
	 */
	private static final String FIND_STORES_URL = Global.getApiBase() + "/Store/Find";

	/**
	 * Returns at most count stores near location, or an empty list when the search fails.
	 */
	public static List<ObreRiaStore> getStores(int count, String location) {
		List<ObreRiaStore> stores = new ArrayList<ObreRiaStore>();

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		// The location is percent-encoded: the comma in 40.1,-83.2 becomes %2C and a space becomes
		// %20.
		HttpUriRequest httpget = new HttpGet(FIND_STORES_URL + "?location=" + Uri.encode(location) + "&count=" + count);
		httpget.addHeader("content-type", "application/json");

		try {
			HttpResponse response = httpclient.execute(httpget);
			// A 4xx or 5xx status is thrown to reach the catch below, so it also yields the empty
			// list.
			if (response.getStatusLine().getStatusCode() >= 400) {
				throw new HttpResponseException(response.getStatusLine().getStatusCode(), "Bad Response");
			}
			ObjectMapper mapper = new ObjectMapper();
			// Jackson's default settings apply here, so a JSON field that ObreRiaStore does not
			// map fails the whole parse.
			stores = mapper.readValue(response.getEntity().getContent(), new TypeReference<List<ObreRiaStore>>() { });
		} catch (Exception ex) {
			Log.e("StoreHelper.getStores", ex.getMessage() == null ? "unknown error" : ex.getMessage());
		}

		return stores;
	}
}
