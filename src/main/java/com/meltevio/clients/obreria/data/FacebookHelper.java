/*
 * Posts a product's picture, name and link to the signed-in user's Facebook feed through the Graph
 * API, then shows a toast with the outcome. The background task's Boolean result decides which
 * message onPostExecute shows.
 */
package com.meltevio.clients.obreria.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.meltevio.clients.obreria.model.Product;

public class FacebookHelper {
	
	/**
	 * The Graph request is a network call, so it runs off the UI thread; the result is shown on
	 * the UI thread when it returns.
	 */
	public static void share(final Context context, final Facebook facebook, Product product) {
		// Parameters are built on the calling thread before the task starts; the task only reads
		// them.
		final Bundle parameters = new Bundle();
        parameters.putString("picture", product.getDefaultImage().Url);
        parameters.putString("name", product.Name);
        parameters.putString("link", product.Url);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Stays false unless the response parses to JSON with a non-null "id".
				Boolean success = false;
				try {
					String strRet = facebook.request("/me/feed", parameters, "POST");

					try {
						// A body without an "id" is logged in full and counts as failure.
						if (!Util.parseJson(strRet).isNull("id")) {
							Log.i("Facebook", "Image link submitted.");
							success = true;
						} else {
							Log.e("Facebook", "Error: " + strRet);
						}

					} catch (FacebookError e) {
						Log.e("Facebook", "Error: " + e.getMessage());
					}

				} catch (Exception e) {
					// Any other exception, from the request or the parsing, is logged and also
					// ends in the failure toast.
					Log.e("Facebook", "Error: " + e.getMessage());
				}
				return success;
			}

			@Override
			protected void onPostExecute(Boolean success) {
				if (success) {
					Toast.makeText(context, "Thanks for sharing!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "Facebook sharing isn't available right now. Try again later.", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

}
