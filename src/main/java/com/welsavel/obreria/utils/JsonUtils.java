package com.welsavel.obreria.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Utility methods that facilitate access to JsonObjects and their values
 */
public class JsonUtils
{
	/**
	 * This method will read data that is nested in a JsonObject from an array belonging to an
	 * outer JsonObject.
	 * 
	 * @param objWithArray  the outer object
	 * @param arrayKey      the key of the array
	 * @return the first element of the array as a JsonObject, otherwise null
	 */
	public static JsonObject get1stObjectFromArray(JsonObject objWithArray, String arrayKey)
	{
		JsonObject object = null;
		if (objWithArray != null) {
			if (objWithArray.has(arrayKey)) {
				// A key whose value is not an array throws here instead of returning null.
				JsonArray arr = objWithArray.getAsJsonArray(arrayKey);
				if (arr.size() > 0) {
					// Throws if the first element is not an object, for example a string or a JSON
					// null.
					object = arr.get(0).getAsJsonObject();
				}
			}
		}
		return object;
	}


	/**
	 * This method will read data that is nested in a JsonObject from an array belonging to an
	 * outer JsonObject.
	 * 
	 * @param objWithArray  the outer object
	 * @param arrayKey      the key of the array
	 * @return the first element of the array as a String, otherwise null
	 */
	public static String get1stStringFromArray(JsonObject objWithArray, String arrayKey)
	{
		String value = null;
		if (objWithArray != null) {
			if (objWithArray.has(arrayKey)) {
				JsonArray arr = objWithArray.getAsJsonArray(arrayKey);
				if (arr.size() > 0) {
					value = arr.get(0).getAsString();
				}
			}
		}
		return value;
	}


	/**
	 * Read the value of a String from a specific {@link JsonObject}. If the object is null or
	 * the key does not exist, a null value will be returned.
	 * 
	 * @param srcObj  the backing object
	 * @param key     the parameter to retrieve
	 * @return the String value, otherwise null
	 */
	public static String getStringValue(JsonObject srcObj, String key)
	{
		String value = null;
		if (srcObj != null) {
			// A key present with a JSON null value yields JsonNull, not null, and getAsString then
			// throws.
			JsonElement target = srcObj.get(key);
			if (target != null) {
				value = target.getAsString();
			}
		}
		return value;
	}


	public static JsonObject getJsonObjectValue(JsonObject srcObj, String key)
	{
		JsonObject object = null;
		if (srcObj != null) {
			JsonElement target = srcObj.get(key);
			if (target != null) {
				// Throws when the value is present but is not an object.
				object = target.getAsJsonObject();
			}
		}
		return object;
	}


	/**
	 * Read the value of a boolean from a specific {@link JsonObject}
	 * 
	 * @param srcObj      the backing object
	 * @param key         the parameter to retrieve
	 * @param defaultVal  if parameter isn't available
	 * @return true if the value reads "true" ignoring case, otherwise defaultVal when missing
	 */
	public static boolean getBooleanValue(JsonObject srcObj, String key, boolean defaultVal)
	{
		boolean result = defaultVal;
		if (srcObj != null) {
			JsonElement target = srcObj.get(key);
			if (target != null) {
				// Any present value other than "true", such as "yes" or 1, yields false rather
				// than defaultVal.
				result = "true".equalsIgnoreCase(target.getAsString());
			}
		}
		return result;
	}


	/**
	 * Read a JsonArray from a specified JsonObject
	 * 
	 * @param srcObj  the object containing a JsonArray
	 * @param key     the Array to retrieve
	 * @return a JsonArray if exists, otherwise null
	 */
	public static JsonArray getJsonArray(JsonObject srcObj, String key)
	{
		JsonArray array = null;
		if (srcObj != null) {
			JsonElement target = srcObj.get(key);
			if (target != null) {
				array = target.getAsJsonArray();
			}
		}
		return array;
	}


	/**
	 * Attempts to locate a JsonObject within a valid JsonObject container and converts it
	 * to a {@link Map}.
	 * 
	 * @param srcObj      the container
	 * @param targetKey   the object to retrieve
	 * @return a Map containing the JsonObject if available, otherwise null
	 */
	public static Map<String, Object> getObjectAsMap(JsonObject srcObj, String targetKey)
	{
		Map<String, Object> map = null;
		if (srcObj != null) {
			if (srcObj.has(targetKey)) {
				JsonElement targetElement = srcObj.get(targetKey);
				// The anonymous subclass keeps the generic type, so Gson builds a Map<String,
				// Object>. Gson reads JSON numbers into such a map as Double, so 5 comes back as
				// 5.0.
				Type mapType = new TypeToken<Map<String, Object>>() {
				}.getType();
				Gson gson = new Gson();
				map = gson.fromJson(targetElement, mapType);
			}
		}
		return map;
	}


	public static Long getLongValue(JsonObject jo, String key, Long defaultValue)
	{
		Long result = defaultValue;
		if (jo != null) {
			JsonElement target = jo.get(key);
			if (target != null) {
				// Throws if the value is not numeric; a numeric string such as "42" is parsed to
				// 42.
				result = target.getAsLong();
			}
		}
		return result;
	}


}
