// Stand-in for the messaging SDK's string contact attribute.
package com.pritevan.feature.upsertcontact.model.attributes;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public class StringValue extends AttributeValue {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public JsonElement toJson() {
        return new JsonPrimitive(value != null ? value : "");
    }
}
