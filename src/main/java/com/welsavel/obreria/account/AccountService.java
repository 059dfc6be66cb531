/*
 * Keeps the signed-in user id in shared preferences, where -1 means signed out, and pushes each
 * change to the navigation menu through Navigator. All reads and writes of the id share one lock.
 * Network calls open a session for a saved user and send a logout, and once the logout completes
 * they open a device session.
 */
package com.welsavel.obreria.account;

import com.google.gson.JsonObject;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.utils.SharedPrefUtils;
import com.welsavel.obreria.utils.network.SimpleNetworkRequest;

public class AccountService {


	private static final String USER_ID_KEY = "USER_ID_KEY";
	/**
	 * Guards the stored id so that reads do not interleave with setUserID writes.
	 */
	private static final Object uID_Lock = new Object();

	public static void setUserID(Long userID) {
		synchronized (uID_Lock) {
			SharedPrefUtils.storeLong(USER_ID_KEY, userID);
		}
		Navigator.navigate().updateMenuWithAccountStatus();
	}
	
	/**
	 * A stored 42 gives true. A missing key falls back to -1, which gives false.
	 */
	public static boolean isLoggedIn(){
		synchronized (uID_Lock) {
			long userID = SharedPrefUtils.getLong(AccountService.USER_ID_KEY, -1L);
			return (userID != -1L);
		}
    }
	
    public static final long getUserID(){
    	
    	synchronized (uID_Lock) {
			return SharedPrefUtils.getLong(AccountService.USER_ID_KEY, -1L);
		}
    }

	/**
	 * Acts only when an id is stored: it refreshes the menu, then sends a session request carrying
	 * that id as user_id.
	 */
	public static final void logInSavedUser(){

		if(isLoggedIn()){

            Navigator.navigate().updateMenuWithAccountStatus();
			SimpleNetworkRequest req = new SimpleNetworkRequest("session");
			req.addElement("user_id", Long.valueOf(getUserID()));
			req.make();
		}

	}

	public static void logOut(){

        setUserID(-1L);
        Navigator.navigate().updateMenuWithAccountStatus();

		// Requesting device_session inside onComplete orders it after the logout response arrives.
		SimpleNetworkRequest req = new SimpleNetworkRequest("logout") {
			@Override
			public void onComplete(JsonObject resp) {
				AccountService.doDeviceSession();
			}
		};

		req.make();
	}

    public static void doDeviceSession() {
        SimpleNetworkRequest req = new SimpleNetworkRequest("device_session");
        req.make();
    }
}
