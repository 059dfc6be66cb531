/*
 * Every call goes through getPrefs, so all values live in one private preferences file under the
 * keys below.
 */
package com.meltevio.clients.obreria.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the user id, token and email in the app's "user" preferences. A value that was never
 * saved reads as null.
 */
public class UserPreferences {
	private static final String PREFS_NAME = "user";
	private static final String USER_ID = "userId";
	private static final String USER_TOKEN = "userToken";
	private static final String USER_EMAIL = "userEmail";

	public static String getUserId(Context context) {
		return getPrefs(context).getString(USER_ID, null);
	}

	public static String getUserToken(Context context) {
		return getPrefs(context).getString(USER_TOKEN, null);
	}

	/**
	 * The id and token are written in one commit, so they are saved together.
	 */
	public static void saveUserPrefs(Context context, String userId, String userToken) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(USER_ID, userId);
		editor.putString(USER_TOKEN, userToken);
		// commit() writes to disk before returning.
		editor.commit();
	}

	public static void saveUserEmail(Context context, String email) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		// The email is saved on its own, leaving the id and token as they were.
		editor.putString(USER_EMAIL, email);
		editor.commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
