/*
 * Runs a request whose result is a JsonObject and can show the loading indicator. It can also hide
 * the indicator on completion or on error, depending on two flags that must be set before the
 * response arrives.
 */
package com.welsavel.obreria.utils.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welsavel.obreria.Navigator;

public class SimpleNetworkRequest extends NetworkRequestFacade<JsonObject> {
    private boolean willStopLoadingOnError = false;
    private boolean willStopLoadingOnComplete = false;

    public SimpleNetworkRequest(String requestType) {
        super(requestType);
    }

    @Override
    public void onComplete(JsonObject resp) {
        if (willStopLoadingOnComplete) {
            // Only hides the indicator; the response itself is not used.
            Navigator.navigate().stopLoading();
        }
    }

    @Override
    public void onError(int i, String s, Exception e) {
        if (willStopLoadingOnError) {
            Navigator.navigate().stopLoading();
        }
    }

    @Override
    public JsonObject deserializeJson(JsonElement resultObject) {
        // getAsJsonObject throws if the body is JSON but not an object, such as an array.
        return resultObject != null ? resultObject.getAsJsonObject() : null;
    }

    public void setWillStopLoadingOnError(boolean willStopLoadingOnError) {
        this.willStopLoadingOnError = willStopLoadingOnError;
    }

    public void setWillStopLoadingOnFinish(boolean willStopLoadingOnFinish) {
        // Sets both flags, so the indicator is hidden on success and on error alike.
        this.willStopLoadingOnComplete = willStopLoadingOnFinish;
        this.willStopLoadingOnError = willStopLoadingOnFinish;
    }

    public void makeWithLoadingSpinner() {
        // Starting the indicator does not stop it later; it is hidden only if a stop flag was set
        // first, such as through setWillStopLoadingOnFinish(true).
        Navigator.navigate().startLoading();
        make();
    }
}
