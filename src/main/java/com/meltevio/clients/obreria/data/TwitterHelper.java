/*
 * share posts a status and toasts the outcome; authorize toasts and fails its listener at once.
 */
package com.meltevio.clients.obreria.data;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.meltevio.clients.obreria.model.Product;

import winterwell.jtwitter.Twitter;

/**
 * Shares a product on Twitter. Signing in to Twitter is not available in this app, so authorize
 * reports an error to its listener.
 */
public class TwitterHelper {

	public static void share(Context context, Twitter twitter, Product product) {
		boolean success = false;
		try {
			// The status reads "Check out", then the product name, then its URL, separated by
			// spaces.
			twitter.setStatus("Check out " + product.Name + " " + product.Url);
			success = true;
		} catch (Exception e) {
			Log.e("Twitter", "Error: " + e.getMessage());
		}

		// Any exception from setStatus shows the failure toast instead of the thanks.
		if (success) {
			Toast.makeText(context, "Thanks for sharing!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "Twitter sharing isn't available right now. Try again later.", Toast.LENGTH_SHORT).show();
		}
	}

	public static void authorize(Activity activity, Facebook.DialogListener listener) {
		Toast.makeText(activity, "Twitter sharing isn't available right now. Try again later.", Toast.LENGTH_SHORT).show();
		// onError is called before authorize returns, on the caller's thread.
		listener.onError(new DialogError("Twitter sign-in is not available", 0, null));
	}
}
