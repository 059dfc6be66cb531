/*
 * Wraps every Gson type adapter to read a server envelope. If a JSON object has an "errors" value
 * that is not an empty object, reading throws an IOException carrying that value. Otherwise a
 * "response" member, when present, is deserialized in place of the whole object. Writing goes to
 * the delegate unchanged.
 */
package com.obreria.android.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ItemTypeAdapterFactory implements TypeAdapterFactory {
  public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
    // getDelegateAdapter skips this factory, so the wrapper never wraps itself.
    final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
    final TypeAdapter elementAdapter = gson.getAdapter(JsonElement.class);
    final JsonObject emptyObject = new JsonObject();
    return new TypeAdapter<T>() {
      public void write(JsonWriter out, T value) throws IOException {
        delegate.write(out, value);
      }

      public T read(JsonReader in) throws IOException {
        JsonElement element = (JsonElement) elementAdapter.read(in);
        if (element.isJsonObject()) {
          JsonObject jsonObject = element.getAsJsonObject();
          // An empty array or a JSON null under "errors" is not equal to the empty object, so it
          // throws too.
          if (jsonObject.has("errors") && !jsonObject.get("errors").equals(emptyObject))
            throw new IOException(jsonObject.get("errors").toString());
          else if (jsonObject.has("response")) {
            element = jsonObject.get("response");
          }
        }
        return (T) delegate.fromJsonTree(element);
      }
    }.nullSafe();
  }
}
