/*
 * Request of type tracking_event carrying one legacy event as the fields event_type, obj_id,
 * obj_type and actorid.
 */
package com.welsavel.sdk.metrics.requests;

import android.content.Context;
import android.text.TextUtils;

import com.welsavel.sdk.network.request.SdkIonRequest;

public class LegacyTrackingEventRequest extends SdkIonRequest {

    public LegacyTrackingEventRequest(Context context) {
        super(context);
    }

    /**
     * Each setter adds its element only for a non-empty value, so a null or empty argument leaves
     * that key out of the request.
     */
    public void setEventType(String eventType) {
        if (!TextUtils.isEmpty(eventType)) {
            addElement("event_type", eventType);
        }
    }

    public void setObjectId(String objectId) {
        if (!TextUtils.isEmpty(objectId)) {
            addElement("obj_id", objectId);
        }
    }

    public void setObjectType(String objectType) {
        if (!TextUtils.isEmpty(objectType)) {
            addElement("obj_type", objectType);
        }
    }

    public void setActorId(String actorId) {
        if (!TextUtils.isEmpty(actorId)) {
            addElement("actorid", actorId);
        }
    }

    @Override
    public String getRequestType() {
        return "tracking_event";
    }
}
