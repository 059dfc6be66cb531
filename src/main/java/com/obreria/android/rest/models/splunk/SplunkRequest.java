/*
 * Wraps one Event under the JSON key "event"; the event must be set before the request is
 * serialized.
 */
package com.obreria.android.rest.models.splunk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SplunkRequest {

    @SerializedName("event")
    @Expose
    private Event event;

    public void setEvent(Event event) {
        this.event = event;
    }
}
