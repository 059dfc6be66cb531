package com.welsavel.sdk.beacons.requests;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.welsavel.sdk.network.request.SdkAbsIonRequest;

/**
 * Fetches the beacon payload (beacons, campaigns and opt-in data).
 */
public class FetchBeaconsRequest extends SdkAbsIonRequest<FetchedBeacons> {

	// ------------------------------------
	// INITIALIZATION
	// ------------------------------------
    public FetchBeaconsRequest(Context context) {

        this(context, 0);
    }

    /**
     * The constructor
     * @param context The application context.
     * @param dateUpdated Value sent as "lastUpdated" with the request.
     */
    public FetchBeaconsRequest(Context context, long dateUpdated) {

        super(context, FetchedBeacons.class);

        // The default constructor sends 0 here.
        addElement("lastUpdated", dateUpdated);
    }

    /**
     * Called to inject instances of {@link com.google.gson.Gson} registered {@link com.welsavel.sdk.beacons.requests.TypeAdapter}s.
     * @param gsonBuilder The builder that builds the {@link com.google.gson.Gson} instance.
     */
    @Override
    protected void onConfigureGson(GsonBuilder gsonBuilder) {

        super.onConfigureGson(gsonBuilder);

        // All four adapters must be registered; the FetchedBeacons adapter's nested OptInData,
        // Campaign and BeaconDevice objects are parsed only through the adapters registered here.
        gsonBuilder.registerTypeAdapter(FetchedBeacons.class,               FetchedBeacons.getTypedAdapter());
        gsonBuilder.registerTypeAdapter(FetchedBeacons.OptInData.class,     FetchedBeacons.OptInData.getTypeAdapter());
        gsonBuilder.registerTypeAdapter(Campaign.class,                     Campaign.getTypeAdapter());
        gsonBuilder.registerTypeAdapter(BeaconDevice.class,                 BeaconDevice.getTypeAdapter());
    }

    /**
     * Formulates the Web API request type for this request.
     * @return The request for the Web API to handle.
     */
    @Override
    public String getRequestType() {

        return  "fetch_beacon_payload";
    }
}
