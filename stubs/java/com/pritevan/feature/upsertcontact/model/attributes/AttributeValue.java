// Stand-in for the messaging SDK's contact attribute value.
package com.pritevan.feature.upsertcontact.model.attributes;

import com.google.gson.JsonElement;

public abstract class AttributeValue {
    public abstract JsonElement toJson();
}
