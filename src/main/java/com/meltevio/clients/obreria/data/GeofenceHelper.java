/*
 * Calls the geofence endpoints of the API. checkFence asks about the fence state for a user at a
 * location and maps the JSON reply to a FenceCheck; logVisit records a visit and ignores the
 * reply. Both run synchronously on the calling thread with the same connect and read timeout, and
 * both catch network errors by printing the stack trace.
 */
package com.meltevio.clients.obreria.data;

import android.util.Log;

import com.meltevio.clients.obreria.Global;
import com.meltevio.clients.obreria.model.FenceCheck;
import com.meltevio.clients.obreria.model.User;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.map.ObjectMapper;

public class GeofenceHelper {

	/**
	 * Milliseconds, used for both the connect and the read timeout, so each phase of a call can
	 * block for up to 8.5 seconds.
	 */
	public final static int TIMEOUT = 8500;
	
	private static final String CHECK_FENCE_URL = Global.getApiBase() + "/Geofence/IsFenceBroken";
	private static final String LOG_VISIT_URL = Global.getApiBase() + "/Geofence/LogVisit";
	
	public static FenceCheck checkFence(String locationId, User user) {
		
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);

		// create the client
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		
		// The location, user id and token go into the query as they are, without URL encoding, so
		// they must not contain characters such as & or spaces.
		HttpUriRequest httpget = new HttpGet(CHECK_FENCE_URL + "?location=" + locationId + "&userId=" + user.Id + "&authToken=" + user.Token + "&source=android-test");
		httpget.addHeader("content-type", "application/json");
		
		HttpResponse response;
		try {
			response = httpclient.execute(httpget);
			ObjectMapper mapper = new ObjectMapper();
			BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent());
			InputStreamReader isr = new InputStreamReader(bis);
			BufferedReader br = new BufferedReader(isr);
			// Only the first line of the body is read and mapped, so the JSON has to arrive on a
			// single line; an empty body returns null.
			String line = br.readLine();
			if (line == null) {
				return null;
			}
			Log.w("GeofenceHelper.FenceCheck", line);
			
			// Malformed JSON makes readValue throw a Jackson exception that is an IOException, so
			// it ends in the catch below and the method returns null.
			return mapper.readValue(line, FenceCheck.class);
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Fire-and-forget: the reply is neither read nor checked, and network errors are only printed.
	 */
	public static void logVisit(String locationId, String userId) {
		
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);

		// create the client
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		
		Log.w("CouponService", LOG_VISIT_URL + "?location=" + locationId + "&userId=" + userId);
		HttpUriRequest httpget = new HttpGet(LOG_VISIT_URL + "?location=" + locationId + "&userId=" + userId);
		
		try {
			httpclient.execute(httpget);			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
