/*
 * Fetches the profile endpoint and parses the JSON into Profile with Gson. Both success and error
 * stop the loading indicator, so a caller that starts loading relies on either callback to end it.
 */
package com.welsavel.obreria.account;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.utils.network.NetworkRequestFacade;

public class ProfileFetchRequest extends NetworkRequestFacade<Profile> {

    public ProfileFetchRequest() {
        super("profile");
    }

    @Override
    public void onComplete(Profile resp) {
        Navigator.navigate().stopLoading();
    }

    @Override
    public void onError(int errorCode, String errorMessage, Exception e) {
        Navigator.navigate().stopLoading();
    }

    @Override
    public Profile deserializeJson(JsonElement jsonResponse) {
        Gson gson = new Gson();
        return gson.fromJson(jsonResponse, Profile.class);
    }
}
