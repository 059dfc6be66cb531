/*
 * Callers start the thread, then read the two volatile fields from their own thread.
 */
package com.meltevio.clients.obreria.data;

import android.util.Log;

import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs one request on its own thread. Start is set when the request begins and Response when it
 * returns; callers poll Response and give up once Start is older than their timeout. A failed
 * request leaves Response null.
 */
public class ThreadedRequest extends Thread {
	/**
	 * Volatile so a polling thread sees each write; both stay null until run() sets them.
	 */
	public volatile Calendar Start;
	public volatile HttpResponse Response;

	private final HttpUriRequest _request;
	private final HttpClient _client;

	public ThreadedRequest(HttpUriRequest request, HttpClient client) {
		_request = request;
		_client = client;
	}

	@Override
	public void run() {
		Start = Calendar.getInstance();
		try {
			// Exceptions are logged and swallowed, so a failure shows only as Response staying
			// null.
			Response = _client.execute(_request);
		} catch (Exception ex) {
			Log.e("ThreadedRequest", ex.getMessage() == null ? "unknown error" : ex.getMessage());
		}
	}
}
