package com.welsavel.sdk.utility;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.welsavel.sdk.WelsavelSdk;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public final class GsonParserUtils {
    private static final String TAG = GsonParserUtils.class.getSimpleName();
    /**
     * A reusable Type token for deserialising into Map<String, Object>.
     */
    public static final Type STRING_OBJECT_HASHMAP_TYPE = new TypeToken<Map<String, Object>>() {}.getType();

    /**
     * Throwing here means the class is never instantiated, even though the constructor is public.
     */
    public GsonParserUtils() {
        throw new UnsupportedOperationException();
    }
    /**
     * Retrieves the JsonElement instance stored under the given property name
     * from the supplied JsonObject, ensuring that it is not of type JsonNull.
     *
     * @param object The JsonObject instance to inspect for the given property.
     * @param name The name of the target JsonElement.
     * @return with the retrieved JsonElement instance. Note: will return null if no JsonElement is found or
     * if the given element is of type JsonNull.
     */
    private static JsonElement getNonNullElement(JsonObject object, String name) {
        // An absent key and an explicit JSON null both come back as null, so callers only need one
        // check.
        JsonElement element = null;

        if (object.has(name)) {
            element = object.get(name);
            if (element.isJsonNull()) {
                element = null;
            }
        }

        return element;
    }

    /**
     * Retrieves the JsonElement, as mapped by the given name, from supplied
     * JsonObject if it exists and is not of type JsonNull.
     *
     * @param jsonObject The JsonObject whose JsonElement should be retrieved.
     * @param mapName The name mapped to the JsonElement.
     * @return with the requested JsonElement, or {@code null} if it is not found or
     * of incorrect type.
     */
    public static JsonElement getAsJsonElement(JsonObject jsonObject, String mapName) {
        return getNonNullElement(jsonObject, mapName);
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type String.
     *
     * @param jsonObject The JsonObject whose String property should be retrieved.
     * @param mapName The name mapped to the string property.
     * @return with the requested String property, or null if it is not found or
     * of incorrect type.
     */
    public static String getAsString(JsonObject jsonObject, String mapName) {
        return getAsString(jsonObject, mapName, null);
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type String, otherwise return the default supplied value.
     *
     * @param jsonObject The JsonObject whose String property should be retrieved.
     * @param mapName The name mapped to the string property.
     * @param defVal The default value to be returned if the requested property doesn't exist or is of wrong type.
     * @return with the requested String property, or the default supplied value if not found.
     */
    public static String getAsString(JsonObject jsonObject, String mapName, String defVal) {
        JsonElement element = getNonNullElement(jsonObject, mapName);
        // Any primitive is accepted. Numbers and booleans come back as their text, e.g. 5 becomes
        // "5".
        return (element != null && element.isJsonPrimitive()) ? element.getAsString() : defVal;
    }
    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type Long.
     *
     * @param jsonObject The JsonObject whose Long property should be retrieved.
     * @param mapName The name mapped to the Long property.
     * @return with the requested Long property, or null if not found.
     */
    public static Long getAsLong(JsonObject jsonObject, String mapName) {
        return getAsLong(jsonObject, mapName, null);
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type Long, otherwise return the default supplied value.
     *
     * @param jsonObject The JsonObject whose Long property should be retrieved.
     * @param mapName The name mapped to the Long property.
     * @param defVal The default value to be returned if the requested long property doesn't exist or is of wrong type.
     * @return with the requested Long property, or the default supplied value if not found.
     */
    public static Long getAsLong(JsonObject jsonObject, String mapName, Long defVal) {
        JsonElement element = getNonNullElement(jsonObject, mapName);
        // A numeric 1.9 is truncated to 1. A primitive that is not numeric is of the wrong type,
        // so it gives defVal.
        try {
            return (element != null && element.isJsonPrimitive()) ? Long.valueOf(element.getAsLong()) : defVal;
        } catch (NumberFormatException ex) {
            return defVal;
        }
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type Integer.
     *
     * @param jsonObject The JsonObject whose Integer property should be retrieved.
     * @param mapName The name mapped to the Integer property.
     * @return with the requested Integer property, or null if not found.
     */
    public static Integer getAsInt(JsonObject jsonObject, String mapName) {
        return getAsInt(jsonObject, mapName, null);
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type Integer, otherwise return the default supplied value.
     *
     * @param jsonObject The JsonObject whose Integer property should be retrieved.
     * @param mapName The name mapped to the Integer property.
     * @param defVal The default value to be returned if the requested Integer property doesn't exist or is of wrong type.
     * @return with the requested Integer property, or the default supplied value if not found.
     */
    public static Integer getAsInt(JsonObject jsonObject, String mapName, Integer defVal) {
        JsonElement element = getNonNullElement(jsonObject, mapName);
        // Unlike getAsLong, a non-numeric primitive throws rather than returning defVal:
        // Product's child adapter catches that to read an "in_stock" of "yes".
        return (element != null && element.isJsonPrimitive()) ? Integer.valueOf(element.getAsInt()) : defVal;
    }
    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type BigInteger.
     *
     * @param jsonObject The JsonObject whose BigInteger property should be retrieved.
     * @param mapName The name mapped to the BigInteger property.
     * @return with the requested BigInteger property, or null if not found.
     */
    public static BigInteger getAsBigInt(JsonObject jsonObject, String mapName) {
        return getAsBigInt(jsonObject, mapName, null);
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type BigInteger, otherwise return the default supplied BigInteger.
     *
     * @param jsonObject The JsonObject whose BigInteger property should be retrieved.
     * @param mapName The name mapped to the BigInteger property.
     * @param defVal The default BigInteger to be returned if the requested BigInteger property doesn't exist or is of wrong type.
     * @return with the requested BigInteger property, or the default supplied BigInteger if not found.
     */
    public static BigInteger getAsBigInt(JsonObject jsonObject, String mapName, BigInteger defVal) {
        JsonElement element = getNonNullElement(jsonObject, mapName);
        // A non-numeric primitive gives defVal here as well.
        try {
            return (element != null && element.isJsonPrimitive()) ? element.getAsBigInteger() : defVal;
        } catch (NumberFormatException ex) {
            return defVal;
        }
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type Double.
     *
     * @param jsonObject The JsonObject whose Double property should be retrieved.
     * @param mapName The name mapped to the Double property.
     * @return with the requested Double property, or null if not found.
     */
    public static Double getAsDouble(JsonObject jsonObject, String mapName) {
        return getAsDouble(jsonObject, mapName, null);
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type Double, otherwise return the default supplied Double.
     *
     * @param jsonObject The JsonObject whose Double property should be retrieved.
     * @param mapName The name mapped to the Double property.
     * @param defVal The default Double to be returned if the requested Double property doesn't exist or is of wrong type.
     * @return with the requested Double property, or the default supplied Double if not found.
     */
    public static Double getAsDouble(JsonObject jsonObject, String mapName, Double defVal) {
        JsonElement element = getNonNullElement(jsonObject, mapName);
        // A non-numeric primitive gives defVal.
        try {
            return (element != null && element.isJsonPrimitive()) ? Double.valueOf(element.getAsDouble()) : defVal;
        } catch (NumberFormatException ex) {
            return defVal;
        }
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type Boolean.
     *
     * @param jsonObject The JsonObject whose Boolean property should be retrieved.
     * @param mapName The name mapped to the Boolean property.
     * @return with the requested Boolean property, or null if not found.
     */
    public static Boolean getAsBoolean(JsonObject jsonObject, String mapName) {
        return getAsBoolean(jsonObject, mapName, null);
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type Boolean, otherwise return the default supplied Boolean.
     *
     * @param jsonObject The JsonObject whose Boolean property should be retrieved.
     * @param mapName The name mapped to the Boolean property.
     * @param defVal The default Boolean to be returned if the requested Boolean property doesn't exist or is of wrong type.
     * @return with the requested Boolean property, or the default supplied Boolean if not found.
     */
    public static Boolean getAsBoolean(JsonObject jsonObject, String mapName, Boolean defVal) {
        JsonElement element = getNonNullElement(jsonObject, mapName);
        // A string primitive becomes true only for "true", ignoring case. Any other text becomes
        // false rather than defVal.
        return (element != null && element.isJsonPrimitive()) ? Boolean.valueOf(element.getAsBoolean()) : defVal;
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type JsonObject.
     *
     * @param jsonObject The JsonObject whose JsonObject property should be retrieved.
     * @param mapName The name mapped to the JsonObject.
     * @return with the requested JsonObject, or null if not found.
     */
    public static JsonObject getAsJsonObject(JsonObject jsonObject, String mapName) {
        return getAsJsonObject(jsonObject, mapName, null);
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type JsonObject, otherwise return supplied default value.
     *
     * @param jsonObject The JsonObject whose JsonObject property should be retrieved.
     * @param mapName The name mapped to the JsonObject.
     * @param defVal The default JsonObject to be returned if the requested JsonObject doesn't exist or is of wrong type.
     * @return with the requested JsonObject, or the default value if not found.
     */
    public static JsonObject getAsJsonObject(JsonObject jsonObject, String mapName, JsonObject defVal) {
        JsonElement element = getNonNullElement(jsonObject, mapName);
        // Only a JSON object is returned. Arrays and primitives give defVal.
        return (element != null && element.isJsonObject()) ? element.getAsJsonObject() : defVal;
    }

    /**
     * Uses the supplied {@link JsonDeserializationContext} instance and the information stored in the given JsonElement
     * to instantiate and return an instance of the supplied "instantiableClass" instance.
     *
     * @param jsonDeserializationContext The JsonDeserializationContext instance, provided by the caller's
     *                                   {@link com.google.gson.JsonDeserializer#deserialize(JsonElement, Type, JsonDeserializationContext)} method.
     * @param jsonElement The JsonElement instance passed in to the invoking deserialize method.
     * @param instantiableClass The {@link Type} instance of the class whose instance should be instantiated.
     * @return with the newly instantiated instance, or {@code null} if not successful.
     * @param <T> The type of the object that will be instantiated.
     */
    public static <T> T deserialize(JsonDeserializationContext jsonDeserializationContext, JsonElement jsonElement,
                                    Class<T> instantiableClass) {
        // The context is not checked here, but the Type overload checks it and returns null.
        return ((jsonElement != null) && (instantiableClass) != null ?
                GsonParserUtils.deserialize(jsonDeserializationContext, jsonElement, (Type) instantiableClass) : null);
    }

    /**
     * Uses the supplied {@link JsonDeserializationContext} instance and the information stored in the given JsonElement
     * to instantiate and return an instance of the supplied "instantiableClass" instance.
     *
     * @param jsonDeserializationContext The JsonDeserializationContext instance, provided by the caller's
     *                                   {@link com.google.gson.JsonDeserializer#deserialize(JsonElement, Type, JsonDeserializationContext)} method.
     * @param jsonElement The JsonElement instance passed in to the invoking deserialize method.
     * @param typeToken The {@link TypeToken} instance of the class whose instance should be instantiated.
     * @param <T> The type of the object that will be instantiated.
     * @return with the newly instantiated instance, or {@code null} if not successful.
     */
    public static <T> T deserialize(JsonDeserializationContext jsonDeserializationContext, JsonElement jsonElement,
                                    TypeToken<T> typeToken) {
        // TypeToken keeps generic arguments, e.g. List<String>, which a plain Class cannot
        // express.
        return ((jsonDeserializationContext != null) && (jsonElement != null) && (typeToken != null) ?
                GsonParserUtils.deserialize(jsonDeserializationContext, jsonElement, typeToken.getType()) : null);
    }

    /**
     * Uses the supplied {@link JsonDeserializationContext} instance and the information stored in the given JsonElement
     * to instantiate and return an instance of the supplied "instantiableType" instance.
     *
     * @param jsonDeserializationContext The JsonDeserializationContext instance, provided by the caller's
     *                                   {@link com.google.gson.JsonDeserializer#deserialize(JsonElement, Type, JsonDeserializationContext)} method.
     * @param jsonElement The JsonElement instance passed in to the invoking deserialize method.
     * @param instantiableType The {@link Type} instance of the class whose instance should be instantiated.
     * @return with the newly instantiated instance, or {@code null} if not successful.
     */
    public static <T> T deserialize(JsonDeserializationContext jsonDeserializationContext, JsonElement jsonElement,
                                    Type instantiableType) {
        T deserializedObj = null;

        if ((jsonDeserializationContext != null) && (jsonElement != null) && (instantiableType) != null) {
            try {
                // Exceptions are logged and null is returned, so a failed parse looks the same as
                // a null result to the caller.
                deserializedObj = jsonDeserializationContext.deserialize(jsonElement, instantiableType);
            } catch (Exception ex) {
                WelsavelSdk.getLogger().e(TAG, "Caught while trying to un-marshal data to Type \"" +
                        instantiableType + "\":" + ex.getMessage(), ex);
            }
        }

        return deserializedObj;
    }

    /**
     * Uses the supplied {@link JsonSerializationContext} instance to marshal the given object
     * into a JsonElement, using the supplied "serializableClass" instance.
     *
     * @param serializeObj The {@link Object} instance that should be marshalled.
     * @param jsonSerializationContext The JsonSerializationContext instance, provided by the caller's
     *                                   {@link com.google.gson.JsonSerializer#serialize(Object, Type, com.google.gson.JsonSerializationContext)} method.
     * @param serializableClass The class as which the object should be marshalled.
     * @param <T> The type of the object that will be marshalled.
     * @return with the marshalled JsonElement, or {@code null} if not successful.
     */
    public static <T> JsonElement serialize(JsonSerializationContext jsonSerializationContext, Object serializeObj,
                                    Class<T> serializableClass) {
        // Returns null if any argument is null. The Type overload repeats the checks.
        return ((jsonSerializationContext != null) && (serializeObj != null) && (serializableClass) != null ?
                GsonParserUtils.serialize(jsonSerializationContext, serializeObj, (Type) serializableClass) : null);
    }

    /**
     * Uses the supplied {@link JsonSerializationContext} instance to marshal the given object
     * into a JsonElement, using the supplied {@link TypeToken} instance.
     *
     * @param jsonSerializationContext The JsonSerializationContext instance, provided by the caller's
     *                                   {@link com.google.gson.JsonSerializer#serialize(Object, Type, com.google.gson.JsonSerializationContext)} method.
     * @param serializeObj The {@link Object} instance that should be marshalled.
     * @param typeToken The {@link TypeToken} instance of the type as which the object should be marshalled.
     * @param <T> The type of the object that will be marshalled.
     * @return with the marshalled JsonElement, or {@code null} if not successful.
     */
    public static <T> JsonElement serialize(JsonSerializationContext jsonSerializationContext, Object serializeObj,
                                    TypeToken<T> typeToken) {
        return ((jsonSerializationContext != null) && (serializeObj != null) && (typeToken != null) ?
                GsonParserUtils.serialize(jsonSerializationContext, serializeObj, typeToken.getType()) : null);
    }

    /**
     * Uses the supplied {@link JsonSerializationContext} instance to marshal the given object
     * into a JsonElement, using the supplied "serializableType" instance.
     *
     * @param jsonSerializationContext The JsonSerializationContext instance, provided by the caller's
     *                                   {@link com.google.gson.JsonSerializer#serialize(Object, Type, com.google.gson.JsonSerializationContext)} method.
     * @param serializableType The {@link Type} as which the object should be marshalled.
     * @param serializeObj The {@link Object} instance that should be marshalled.
     * @return with the marshalled JsonElement, or {@code null} if not successful.
     */
    public static JsonElement serialize(JsonSerializationContext jsonSerializationContext, Object serializeObj,
                                        Type serializableType) {
        JsonElement jsonElement = null;

        if ((jsonSerializationContext != null) && (serializeObj != null) && (serializableType) != null) {
            try {
                // As with deserialize, a failure is logged and reported as null.
                jsonElement = jsonSerializationContext.serialize(serializeObj, serializableType);
            } catch (Exception ex) {
                WelsavelSdk.getLogger().e(TAG, "Caught while trying to marshal data to Type \"" +
                        serializableType + "\":" + ex.getMessage(), ex);
            }
        }

        return jsonElement;
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type JsonArray.
     *
     * @param jsonObject The JsonObject whose JsonArray property should be retrieved.
     * @param mapName The name mapped to the JsonArray.
     * @return with the requested JsonArray, or null if not found.
     */
    public static JsonArray getAsJsonArray(JsonObject jsonObject, String mapName) {
        return getAsJsonArray(jsonObject, mapName, null);
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type JsonArray, otherwise return supplied default value.
     *
     * @param jsonObject The JsonObject whose JsonArray property should be retrieved.
     * @param mapName The name mapped to the JsonArray.
     * @return with the requested JsonArray, or the default value if not found.
     */
    public static JsonArray getAsJsonArray(JsonObject jsonObject, String mapName, JsonArray defVal) {
        JsonElement element = getNonNullElement(jsonObject, mapName);
        // Only a JSON array is returned. Objects and primitives give defVal.
        return (element != null && element.isJsonArray()) ? element.getAsJsonArray() : defVal;
    }

    /**
     * Destructively clears all JsonArray elements.
     *
     * @param targetJsonArray The JsonArray to clear.
     */
    public static void clearJsonArray(JsonArray targetJsonArray) {
        if (targetJsonArray != null) {
            // Removes through the iterator, so the same array instance is emptied and every holder
            // of it sees it empty.
            for (Iterator<JsonElement> iterator = targetJsonArray.iterator(); iterator.hasNext();) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    /**
     * Retrieves the extracted contents of JsonArray named whose contents are of string type,
     * if it exists, otherwise return null.
     *
     * @param jsonObject The JsonObject whose JsonArray property should be retrieved.
     * @param mapName The name mapped to the JsonArray.
     * @return with the arrayList containing the requested JsonArray contents, or null if not found.
     */
    public static List<String> getJsonArrayAsStringList(JsonObject jsonObject, String mapName) {
        List<String> stringList = null;
        JsonArray jsonArray = getAsJsonArray(jsonObject, mapName);

        // An empty array gives null, not an empty list.
        if (jsonArray != null && jsonArray.size() > 0) {
            Type listType = new TypeToken<List<String>>(){}.getType();
            Gson gson = new Gson();
            // This is the instrumented wrapper around Gson.fromJson. Its result should match a
            // direct call.
            stringList = GsonInstrumentation.fromJson(gson, jsonArray, listType);
        }

        return stringList;
    }

    /**
     * Retrieves the contents of the target JsonObject named that is keyed to the given name and returns it
     * as a <String, Object> {@link HashMap} instance. Will always return a non-null HashMap instance.
     *
     * @param jsonObject The JsonObject whose JsonArray property should be retrieved.
     * @param mapName The name mapped to the JsonObject to convert to a HashMap.
     * @return with the newly created HashMap instance, which is empty if not successful.
     */
    public static HashMap<String, Object> getAsStringObjectHashMap(JsonObject jsonObject, String mapName) {
        // The map is created first, so the method always returns a non-null map, empty on any
        // failure.
        HashMap<String, Object> returnedMap = new HashMap<>();
        JsonElement element = getNonNullElement(jsonObject, mapName);

        if (element != null && !element.isJsonPrimitive()) {
            try {
                Gson gson = new Gson();
                Type stringObjectHashMapType = new TypeToken<HashMap<String, Object>>(){}.getType();
                // Gson maps JSON numbers in Object values to Double, e.g. 5 becomes 5.0.
                returnedMap.putAll(GsonInstrumentation.fromJson(gson, element, stringObjectHashMapType));
            } catch (Exception ex) {
                WelsavelSdk.getLogger().e(TAG, "Caught while trying to convert \"" +
                        mapName + "\" into a String, Object HashMap: " + ex.getMessage(), ex);
            }
        }

        return returnedMap;
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type long and returns and converts the Long int to a Date object.
     *
     * @param jsonObject The JsonObject whose data's date value should be retrieved.
     * @param mapName The name mapped to the date value.
     * @return with the requested Date object, or null if not found.
     */
    public static Date getDate(JsonObject jsonObject, String mapName) {
        return getDate(jsonObject, mapName, null);
    }

    /**
     * Retrieves the property, as mapped by the given name, from supplied JsonObject
     * if it exists and is of type long and returns and converts the Long int to a
     * Date object, otherwise return the default supplied value.
     *
     * @param jsonObject The JsonObject whose Long property should be retrieved.
     * @param mapName The name mapped to the Long property.
     * @param defVal The default value to be returned if the requested property doesn't exist or is of wrong type.
     * @return with the requested Date object, or the default supplied value if not found.
     */
    public static Date getDate(JsonObject jsonObject, String mapName, Date defVal) {
        JsonElement element = getNonNullElement(jsonObject, mapName);
        // The value is read as epoch milliseconds, e.g. 0 gives 1970-01-01T00:00:00Z.
        return (element != null && element.isJsonPrimitive()) ? new Date(element.getAsLong()) : defVal;
    }

    /**
     * Creates a JsonElement object from the given List that can be assigned to a JsonObject instance.
     * @param list A List object (ArrayList) with elements of the same type.
     * @param <T> The type of objects inside the list passed in.
     * @return with the JsonElement object. Note: will be {@code null} if the list is null or empty.
     */
    public static <T> JsonElement listToJsonElement(List<T> list) {
        JsonElement jsonElement = null;

        // A null or empty list gives null rather than an empty JSON array.
        if (list != null && list.size() > 0) {
            // T is erased at runtime, so Gson serialises the elements by their runtime class.
            Type type = new TypeToken<List<T>>(){}.getType();
            Gson gson = new Gson();
            jsonElement = gson.toJsonTree(list, type);
        }

        return jsonElement;
    }

    /**
     * Creates a JsonElement object from the given Map that can be assigned
     * to a JsonObject instance.
     *
     * @param map A Map object keyed by String with values of the same type.
     * @param <T> The type of the values inside the map passed in.
     * @return with the JsonElement object. Note: will be {@code null} if the map is null or empty.
     */
    public static <T> JsonElement mapToJsonElement(Map<String, T> map) {
        JsonElement jsonElement = null;

        // A null or empty map gives null rather than an empty JSON object.
        if (map != null && map.size() > 0) {
            Type type = new TypeToken<Map<String, T>>(){}.getType();
            Gson gson = new Gson();
            jsonElement = gson.toJsonTree(map, type);
        }

        return jsonElement;
    }
    /**
     * Generates a {@link JsonObject} instance from the given String.
     *
     * @param jsonPayload The String instance, containing the JSON data, to parse.
     * @return with The newly generated {@link JsonObject} instance, or
     * {@code null} if not successful.
     */
    public static JsonObject inflateJsonObjectString(String jsonPayload) {
        JsonObject returnedJsonObject = null;

        long elapsedTime = 0;
        // Timing runs even for empty input, so that case is logged too.
        final long startTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(jsonPayload)) {
            try {
                // Input that parses but is not an object, such as an array, makes getAsJsonObject
                // throw IllegalStateException, which this catch also covers.
                returnedJsonObject = new JsonParser().parse(jsonPayload).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException jpe) {
                WelsavelSdk.getLogger().d(TAG, "caught while trying to inflate JsonObject from String: " + jpe.getMessage(), jpe);
            }
        }

        elapsedTime = System.currentTimeMillis() - startTime;
        WelsavelSdk.getLogger().d(TAG, "Elapsed time of JsonArray inflation: " + (elapsedTime) + " ms., or " +
                TimeUnit.MILLISECONDS.toSeconds(elapsedTime) + " seconds.");

        return returnedJsonObject;
    }

    /**
     * Generates a {@link JsonArray} instance from the given String.
     *
     * @param jsonPayload The String instance, containing the JSON data, to parse.
     * @return with The newly generated {@link JsonArray} instance, or
     * {@code null} if not successful.
     */
    public static JsonArray inflateJsonArrayString(String jsonPayload) {
        JsonArray returnedJsonArray = null;

        long elapsedTime = 0;
        final long startTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(jsonPayload)) {
            try {
                // Input that parses but is not an array makes getAsJsonArray throw
                // IllegalStateException, which is also caught here.
                returnedJsonArray = new JsonParser().parse(jsonPayload).getAsJsonArray();
            } catch (JsonParseException | IllegalStateException jpe) {
                WelsavelSdk.getLogger().w(TAG, "caught while trying to inflate JsonArray from String: " + jpe.getMessage(), jpe);
            }
        }

        elapsedTime = System.currentTimeMillis() - startTime;
        WelsavelSdk.getLogger().d(TAG, "Elapsed time of JsonArray inflation: " + (elapsedTime) + " ms., or " +
                TimeUnit.MILLISECONDS.toSeconds(elapsedTime) + " seconds.");

        return returnedJsonArray;
    }

    /**
     * Parses the JSON stored in the given JsonReader and
     * logs the entire result.
     *
     * @param tag The tag to which to log the parsed string.
     * @param reader The {@link JsonReader} instance whose string should be
     *               parsed and logged.
     */
    public static void prettyPrintJson(String tag, JsonReader reader) {
        try {
            JsonParser jsonParser = new JsonParser();
            // Parsing consumes the reader, so it cannot be read again afterwards.
            Object jsonObj = jsonParser.parse(reader);
            String jsonStr = jsonObj.toString();

            WelsavelSdk.getLogger().debugEntire(tag, jsonStr);
        } catch (Exception ex) {
            WelsavelSdk.getLogger().w(tag, "Caught while attempting to pretty print JSON string: " + ex.getMessage(), ex);
        }
    }

    /**
     * Beautifies and returns the given JSON string.
     *
     * @param rawJsonString The raw JSON string to beautify.
     * @return with the beautified JSON string equivalent of the given string.
     */
    public static String beautifyJsonString(String rawJsonString) {
        // Empty input returns "" at once. null marks that parsing is still needed.
        String returnedJsonString = TextUtils.isEmpty(rawJsonString) ? "" : null;

        if (returnedJsonString == null) {
            try {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(rawJsonString);
                returnedJsonString = GsonInstrumentation.toJson(gson, jsonElement);
            } catch (Exception ex) {
                WelsavelSdk.getLogger().w(TAG, "Caught while tyring to beautify incoming JSON String: " + ex.getMessage(), ex);
                // Any parse failure also yields "", so the method never returns null.
                returnedJsonString = "";
            }
        }

        return returnedJsonString;
    }
}
