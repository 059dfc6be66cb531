/*
 * Polls the notification feed for the stored user and app version on a fixed delay, forwards any
 * messages to registered listeners, and sends viewed or clicked markers back with PUT requests.
 * startChecking posts a MessageLoader to the Handler at once. Each loader fetches in the
 * background, then in onPostExecute notifies listeners and posts the next loader CHECKING_DELAY
 * later. stopChecking clears pending posts and bumps checkingGeneration, so a loader already in
 * flight ends the chain instead of rescheduling.
 */
package com.meltevio.clients.obreria.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.meltevio.clients.obreria.Global;
import com.meltevio.clients.obreria.model.PullMessage;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class PullMessagingManager {
	private static final String TAG = "PullMessagingManager";
	/**
	 * Filled with the package versionName, so version "2.3" is sent as android_obreria_v2.3.
	 */
	private static final String VERSION_STRING_FORMAT = "android_obreria_v%s";

    /**
     * Delay between checks in milliseconds; 300000 is five minutes.
     */
    private static final int CHECKING_DELAY = 300000;
    
    private static final String PULL_MESSAGING_PATH = "/PullNotification";
    /**
     * The query placeholders take the stored user id and the version string, in that order.
     */
    private static final String PULL_MESSAGING_FEED_PATH = "/Notifications/?userId=%s&version=%s";
    private static final String PULL_MESSAGING_MARK_PATH = "/Notification";
    
    private List<PullMessagingListener> listeners;
    private Handler dispatchHandler;
    private Context context;
    /**
     * Counter that each MessageLoader compares against the value it captured when it was created.
     */
    private int checkingGeneration;
    
	/**
	 * new Handler() binds to the constructing thread's Looper, and every loader is posted to and
	 * started from that thread; only the application context is kept.
	 */
	public PullMessagingManager(Context context) {
		this.dispatchHandler = new Handler();
		this.context = context.getApplicationContext();
		this.listeners = new ArrayList<PullMessagingListener>();
	}
	
	// API calls
	
	public void startChecking() {
		dispatchChecking(true);
	}
	
	public void stopChecking() {
		// Removes pending posts. A MessageLoader that is already running sees the new generation
		// and does not schedule another check.
		checkingGeneration++;
		dispatchHandler.removeCallbacksAndMessages(null);
	}
	
	public void markMessageAsViewed(PullMessage msg) {
		new MessageMarkingTask().execute(msg.getViewedJson());
	}
	
	public void markMessageAsClicked(PullMessage msg) {
		new MessageMarkingTask().execute(msg.getClickedJson());
	}
	
	// Message Checking
	
	private void dispatchChecking(boolean now) {
        // With now set, the loader is posted with zero delay; otherwise it starts CHECKING_DELAY
        // ms later.
        long delay = now ? 0 : CHECKING_DELAY;
        dispatchHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new MessageLoader().execute();
			}
		}, delay);
	}
	
	// Notification Dispatch
	
	public static interface PullMessagingListener {
		public void messagesReceived(PullMessagingManager manager, List<PullMessage> messages);
	}
	
	public void addPullMessagingListener(PullMessagingListener listener) {
		listeners.add(listener);
	}
	
	public void removePullMessagingListener(PullMessagingListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Called from onPostExecute, so listeners run on the main thread with the whole non-empty
	 * batch.
	 */
	private void sendMessageReceivedNotification(List<PullMessage> messages) {
		for (PullMessagingListener listener : listeners) {
			listener.messagesReceived(this, messages);
		}
	}
	
	// Message Loading
	
	private class MessageLoader extends AsyncTask<Void, Void, List<PullMessage>> {
		/**
		 * Captured when the posted Runnable constructs the loader; for example, a loader made at 0
		 * sees the counter raised to 1 by stopChecking, and on finish 0 != 1, so no new check is
		 * posted.
		 */
		private final int generation = checkingGeneration;
		
		@Override
		protected List<PullMessage> doInBackground(Void... params) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpUriRequest uriRequest = new HttpGet(getPullMessagingFeedUrl());
			List<PullMessage> result = null;
			
			try {
				HttpResponse response = httpClient.execute(uriRequest);
				ObjectMapper mapper = new ObjectMapper();
				JsonNode root = mapper.readTree(response.getEntity().getContent());
				
				// The feed is read as a JSON array. Each element is mapped separately and null
				// mappings are skipped, and any exception sets the result to null so no listener
				// is told.
				result = new ArrayList<PullMessage>(root.size());
				Iterator<JsonNode> iterator = root.getElements();
				
				while (iterator.hasNext()) {
					JsonNode node = iterator.next();
					PullMessage message = mapper.readValue(node, PullMessage.class);
					
					if (message != null) {
						result.add(message);
					}
				}
			} catch (Exception x) {
				Log.w(TAG, x);
				result = null;
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(List<PullMessage> result) {
			// A failed or empty result notifies nobody.
			if (result != null && result.size() > 0) {
				sendMessageReceivedNotification(result);
			}
			
			// The next check is scheduled after every run, whether it succeeded or failed, which
			// keeps the polling chain alive until stopChecking is called.
			if (generation == checkingGeneration) {
				dispatchChecking(false);
			}
		}
	}
	
	/**
	 * Sends the marker JSON as a fire-and-forget PUT; a non-200 reply or an exception is only
	 * logged.
	 */
	private class MessageMarkingTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			try {
				String json = params[0];
				HttpClient httpClient = new DefaultHttpClient();
				HttpPut uriRequest = new HttpPut(getPullMessagingMarkUrl());
				
				uriRequest.setEntity(new StringEntity(json));
				
				HttpResponse response = httpClient.execute(uriRequest);
				
				if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
					Log.w(TAG, "Message marking failed.");
				}
			} catch (Exception x) {
				Log.w(TAG, x);
			}

			return null;
		}
	}
	
	// URL Utility Methods
	
	private String getPullMessagingMarkUrl() {
		return getPullMessagingBaseUrl() + PULL_MESSAGING_MARK_PATH;
	}
	
	private String getPullMessagingFeedUrl() {
		String format = getPullMessagingBaseUrl() + PULL_MESSAGING_FEED_PATH;
		return String.format(format, UserPreferences.getUserId(context), getVersionString());
	}
	
	private String getPullMessagingBaseUrl() {
		return Global.getApiBase() + PULL_MESSAGING_PATH;
	}
	
	/**
	 * Looks up this app's own package info; a NameNotFoundException is rethrown as an unchecked
	 * RuntimeException.
	 */
	private String getVersionString() {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.format(VERSION_STRING_FORMAT, pInfo.versionName);
		} catch (PackageManager.NameNotFoundException x) {
			throw new RuntimeException(x);
		}
	}
}
