// Stand-in for the messaging SDK's numeric contact attribute.
package com.pritevan.feature.upsertcontact.model.attributes;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

public class NumericValue extends AttributeValue {
    private final Number value;

    public NumericValue(Number value) {
        this.value = value;
    }

    @Override
    public JsonElement toJson() {
        return value != null ? new JsonPrimitive(value) : JsonNull.INSTANCE;
    }
}
