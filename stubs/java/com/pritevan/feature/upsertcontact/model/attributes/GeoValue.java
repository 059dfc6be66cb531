// Stand-in for the messaging SDK's geographic contact attribute.
package com.pritevan.feature.upsertcontact.model.attributes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GeoValue extends AttributeValue {
    private String timezone;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public JsonElement toJson() {
        JsonObject geo = new JsonObject();
        geo.addProperty("tz", timezone);
        return geo;
    }
}
