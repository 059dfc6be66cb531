// Stand-in for the messaging SDK's event property value: a string, a number or a JSON array.
package com.pritevan.feature.sendevent.model.property;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.json.JSONArray;

public abstract class PropertyValue {
    public abstract JsonElement toJson();

    public static class StringProperty extends PropertyValue {
        private final String value;

        public StringProperty(String value) {
            this.value = value;
        }

        @Override
        public JsonElement toJson() {
            return new JsonPrimitive(value != null ? value : "");
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public static class NumericProperty extends PropertyValue {
        private final Number value;

        public NumericProperty(Number value) {
            this.value = value;
        }

        @Override
        public JsonElement toJson() {
            return new JsonPrimitive(value);
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    public static class JSONArrayProperty extends PropertyValue {
        private final JSONArray value;

        public JSONArrayProperty(JSONArray value) {
            this.value = value;
        }

        @Override
        public JsonElement toJson() {
            return JsonParser.parseString(value.toString());
        }

        @Override
        public String toString() {
            return value.toString();
        }
    }
}
