package com.welsavel.sdk.network.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.network.model.HttpMethod;
import com.welsavel.sdk.network.model.SdkResponse;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Abstract base class for GSON-encoded requests.
 */
public abstract class SdkAbsGsonRequest<R extends SdkResponse> extends SdkAbsRequest<R> {
    /**
     * Several fields below have no initializer on purpose. injectBaseDependencies runs from the
     * SdkAbsRequest constructor, before this class's field initializers. An initializer such as "=
     * false" would therefore overwrite the values set during that call.
     */
    private static final String TAG = SdkAbsGsonRequest.class.getSimpleName();

    public static final String REQUEST_TYPE_KEY = "request_type";
    /**
     * Prepended to the serialized payload container, producing a body such as
     * j[{...info...},{"request_type":"x"}].
     */
    public static final String PREFIX_JSON_PROTOCOL = "j";

    // Use a Gson object we can configure if required by the concrete class; reduces # of GSON instantiations.
    private Gson localGson;
    // Required by "j" (JSON) protocol
    private JsonArray payloadContainer;
    // Note that 'requestFields' is actually the JsonObject at index 1
    private JsonObject requestFields;
    // Actually just a JsonObject we use by reference to populate infoPacket, as required by "j" (JSON) protocol.
    JsonObject infoPacketFields;
    // Did the concrete class call super.onConfigureGson()?
    boolean gsonConfiguredByConcrete;
    // NOTE: 'isInfoPacketSet'=='true' does not necessarily mean that there is valid information packet data, but
    // rather only that the infoPacket has been set.
    boolean isInfoPacketSet;

    protected SdkAbsGsonRequest(Context context) {
        this(context, ConfigManager.getInstance());
    }

    SdkAbsGsonRequest(Context context, ConfigManager configManager) {
        super(context, configManager);
    }

    /**
     * Runs inside the superclass constructor. onConfigureGson therefore executes before any
     * subclass field initializer or constructor body, so overrides must not rely on subclass
     * instance fields.
     */
    @Override
    void injectBaseDependencies(Context context, ConfigManager configManager) {
        super.injectBaseDependencies(context, configManager);

        // Now we create our Gson object, and leave it configurable, should a concrete class re-configure it
        GsonBuilder specialGsonBuilder = new GsonBuilder();

        // Allow the concrete class to customize the GsonBuilder before the Gson object is instantiated
        onConfigureGson(specialGsonBuilder);

        // Create the local Gson object that will be used instead of (new) GSON instances in this class
        localGson = specialGsonBuilder.create();

        // gsonConfiguredByConcrete is true only if an override chained to this class's
        // onConfigureGson.
        if (!gsonConfiguredByConcrete && WelsavelSdk.getLogger().isLoggable(TAG, Log.WARN)) {
            WelsavelSdk.getLogger().d(TAG, "super.onConfigureGson() was not called by your concrete class. Did you configure your GSON correctly?.");
        }

        // We set up a container we reuse, to contain the required json index 0 information packet and index 1 request packet
        payloadContainer = new JsonArray();
        // We set up a JsonObject that we'll (re)use as the request packet that all request fields will be added to
        requestFields = new JsonObject();
        // The order of add() calls below fixes the positions: info packet at index 0, request
        // fields at index 1. The payload format depends on these positions.
        infoPacketFields = new JsonObject();

        // Add the info packet object at index 0 and request packet object at index 1 to our container
        payloadContainer.add(infoPacketFields);
        // Both objects are held by reference, so later additions to infoPacketFields or
        // requestFields appear in the payload without re-adding them.
        payloadContainer.add(requestFields);

        // Add the request type to the request packet
        requestFields.addProperty(REQUEST_TYPE_KEY, getRequestType());

        // Default state; no content within infoPacketFields JsonObject yet; see isOutgoingRequestValid(...) for details
        isInfoPacketSet = false;
    }

    /**
     * @return 'true' if the concrete class calls 'super.onConfigureGson()', and 'false' if (by default) the
     * concrete class does not re-configure the 'Gson' object.
     */
    protected boolean wasGsonConfiguredByConcrete() {
        return gsonConfiguredByConcrete;
    }

    /**
     * Use this method in your implementation of this abstract Request class to make sure you use this 'local' Gson
     * rather than allocating new Gson objects.
     *
     * @return The Gson created and sent to the concrete class for configuration.
     */
    protected Gson getLocalGson() {
        return localGson;
    }

    /**
     * Called during injection of all the required dependencies (Gson included) to allow custom configuration of the
     * Gson used by all instances of this class. Your implementation of this method MUST call
     * super.onConfigureGson(GsonBuilder), not doing this will ensure that {@link #wasGsonConfiguredByConcrete()}
     * will always return 'false' after instantiation! Remember to set up your type adapters, adapter factories, and
     * strategies, otherwise, they will be of no use!
     *
     * @param gsonBuilder a GsonBuilder instance you have full control over to allow custom/default configuration
     *                    before creating the Gson member of this class at instantiation.
     */
    protected void onConfigureGson(GsonBuilder gsonBuilder) {
        // Flag that this method was invoked, thus the GsonBuilder was configured by the concrete class and all is
        // well (no need for warning).
        gsonConfiguredByConcrete = true;
    }


    /**
     * Runs on every make, makeAndWait and getResponse call. JsonObject.add replaces existing keys,
     * so repeated calls overwrite info packet entries rather than duplicating them. Keys removed
     * from the map are not removed from infoPacketFields.
     */
    @Override
    public void setInfoPacket() {
        // This will get info packet pairs from configuration and pass them to our infoPacketMap
        super.setInfoPacket();

        // Convert our infoPacketMap to a JsonObject using this instance's Gson object
        JsonObject infoPacketMapAsJson = localGson.toJsonTree(getInfoPacketFieldMap()).getAsJsonObject();

        // Add each member of the Json converted infoPacketMap to the infoPacketFields that will be serialized as index 0
        for (Map.Entry<String, JsonElement> infoPacketMapFieldAsJsonMember : infoPacketMapAsJson.entrySet()) {
            // Entries copied here are the ones serialized at payload index 0.
            infoPacketFields.add(infoPacketMapFieldAsJsonMember.getKey(), infoPacketMapFieldAsJsonMember.getValue());
        }

        // Just in case, re-add requestType (this will overwrite any previous/essentially mutate this element)
        requestFields.addProperty(REQUEST_TYPE_KEY, getRequestType());

        // POST validation in isOutgoingRequestValid depends on this flag, so setInfoPacket must
        // run before validation. The make methods ensure this by calling onPrepareRequestPayload
        // first.
        if (!isInfoPacketSet) {
            isInfoPacketSet = true;
        }
    }

    /**
     * Not one of our 'addElement(...)' methods. Uses underlying <pre>requestFields</pre> to get any RequestField.
     *
     * @param fieldName the name of the {@link com.google.gson.JsonElement} to grab from <pre>requestFields</pre>
     * @return the specified JsonElement from the private requestFields object. Null is returned if the fieldName
     * is invalid or this request has not populated the field with a valid JsonElement.
     */
    protected JsonElement getElement(String fieldName) {
        return requestFields.get(fieldName);
    }

    /**
     * Not one of our 'addElement(...)' methods. Uses underlying <pre>requestFields</pre> to remove any RequestField.
     *
     * @param fieldName is the name of the field we want removed from the <pre>requestFields</pre>.
     */
    protected void removeElement(String fieldName){
        // Also removes REQUEST_TYPE_KEY if that name is passed, but setInfoPacket adds it back.
        requestFields.remove(fieldName);
    }

    /**
     * Adding a field whose name already exists replaces the previous value, in this and every
     * other addElement overload.
     */
    public void addElement(String fieldName, JsonArray fieldValue) {
        // we can also access ArrayLists via addElement(String fieldName, List<Object> items) below to add
        // an array.
        requestFields.add(fieldName, fieldValue);
    }

    public void addElement(String fieldName, JsonObject fieldValue) {
        requestFields.add(fieldName, fieldValue);
    }

    @Override
    public void addElement(String fieldName, Boolean fieldValue) {
        // With Gson's addProperty, a null value is stored as JSON null, not omitted. The same
        // applies to the Number, Character and String overloads.
        requestFields.addProperty(fieldName, fieldValue);
    }

    @Override
    public void addElement(String fieldName, Number fieldValue) {
        requestFields.addProperty(fieldName, fieldValue);
    }

    @Override
    public void addElement(String fieldName, Character fieldValue) {
        requestFields.addProperty(fieldName, fieldValue);
    }

    @Override
    public void addElement(String fieldName, String fieldValue) {
        requestFields.addProperty(fieldName, fieldValue);
    }

    @Override
    public void addElement(String fieldName, String... fieldValueStrings) {
        // A null varargs array throws here. An empty array produces an empty JSON array.
        JsonArray stringValueArray = new JsonArray();
        for (String fieldValue : fieldValueStrings) {
            stringValueArray.add(new JsonPrimitive(fieldValue));
        }
        requestFields.add(fieldName, stringValueArray);
    }

    @Override
    public void addElement(String fieldName, List<Object> fieldValueList) {
        // Use the local instance of a Gson to marshal the list of Objects
        Type listOfObjectsType = new TypeToken<List<Object>>() {
        }.getType();
        // Serialized with localGson, so any adapters registered in onConfigureGson also apply to
        // the list elements.
        JsonElement listOfObjectsAsJsonElement = localGson.toJsonTree(fieldValueList, listOfObjectsType);
        requestFields.add(fieldName, listOfObjectsAsJsonElement);
    }

    @Override
    public void addElement(String fieldName, Map<String, Object> fieldValueMap) {
        // Use the local instance of a Gson to marshal the map of Objects
        Type mapOfObjectsType = new TypeToken<Map<String, Object>>() {
        }.getType();
        // The map is serialized with localGson; its keys become the member names of the nested
        // JSON object.
        JsonElement mapOfObjectAsJsonElement = localGson.toJsonTree(fieldValueMap, mapOfObjectsType);
        requestFields.add(fieldName, mapOfObjectAsJsonElement);
    }

    /**
     * Override with caution.
     * Decides whether a request is valid. A POST request is valid once the info packet has been set; a GET request
     * is valid once supported HTTP methods have been set.
     *
     * @return true if your request uses a valid HttpMethod and valid request packet, false otherwise
     */
    @Override
    public boolean isOutgoingRequestValid(HttpMethod method) {
        
        // Any method other than POST or GET, including null, is treated as invalid.
        boolean isSdkRequestValid = false;
        
        if (method != null) {
            
            if (method.equals(HttpMethod.POST)) {
                // POST requires only that the info packet was set, not that it contains any
                // fields.
                isSdkRequestValid = isInfoPacketSet;  
            } else if (method.equals(HttpMethod.GET)) {
                // The superclass constructor always registers POST, so this flag is already true.
                // GET therefore passes this check even if only POST was registered;
                // supportsRequestedHttpMethod later rejects it.
                isSdkRequestValid = supportedHttpMethodsSet();
            }
            
        }

        return isSdkRequestValid;
    }

    /**
     * Encoded with the platform default charset.
     */
    @Override
    public byte[] getOutgoingPayload() {
        // Return this object as json byte[]
        return (PREFIX_JSON_PROTOCOL + payloadContainer.toString()).getBytes();

    }

}
