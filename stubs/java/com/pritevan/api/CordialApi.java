// Stand-in for the messaging SDK's main API: the contact of this device, its attributes, its location and its events.
package com.pritevan.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritevan.feature.sendevent.model.property.PropertyValue;
import com.pritevan.feature.upsertcontact.model.attributes.AttributeValue;
import com.pritevan.network.CordialNetwork;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CordialApi {

    public void setContact(String primaryKey) {
        CordialNetwork.setPrimaryKey(primaryKey);
        CordialNetwork.post("contacts", contact(), null);
    }

    public void upsertContact(Map<String, AttributeValue> attributes) {
        JsonObject body = contact();
        JsonObject values = new JsonObject();
        for (Map.Entry<String, AttributeValue> attribute : attributes.entrySet()) {
            values.add(attribute.getKey(), attribute.getValue().toJson());
        }
        body.add("attributes", values);
        CordialNetwork.post("contacts", body, null);
    }

    public void unsetContact() {
        JsonObject body = contact();
        CordialNetwork.setPrimaryKey(null);
        CordialNetwork.post("contacts/logout", body, null);
    }

    public void setLongLat(double longitude, double latitude) {
        CordialNetwork.setLocation(longitude, latitude);
    }

    public void sendEvent(String eventName, Map<String, PropertyValue> properties) {
        JsonObject event = contact();
        event.addProperty("event", eventName);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        event.addProperty("timestamp", iso.format(new Date()));
        event.addProperty("lon", CordialNetwork.getLongitude());
        event.addProperty("lat", CordialNetwork.getLatitude());
        JsonObject values = new JsonObject();
        if (properties != null) {
            for (Map.Entry<String, PropertyValue> property : properties.entrySet()) {
                if (property.getValue() != null) {
                    values.add(property.getKey(), property.getValue().toJson());
                }
            }
        }
        event.add("properties", values);
        JsonArray batch = new JsonArray();
        batch.add(event);
        CordialNetwork.post("events", batch, null);
    }

    static JsonObject contact() {
        JsonObject contact = new JsonObject();
        contact.addProperty("deviceId", CordialNetwork.getDeviceId());
        contact.addProperty("primaryKey", CordialNetwork.getPrimaryKey());
        contact.addProperty("token", CordialNetwork.getPushToken());
        return contact;
    }
}
