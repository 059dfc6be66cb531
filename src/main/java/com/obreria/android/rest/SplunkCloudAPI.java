/*
 * Single Retrofit endpoint that posts one event, wrapped in a SplunkRequest, to the HTTP event
 * collector path under ENDPOINT.
 */
package com.obreria.android.rest;

import com.obreria.android.rest.models.splunk.SplunkEventResponse;
import com.obreria.android.rest.models.splunk.SplunkRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SplunkCloudAPI {
    String ENDPOINT = "https://http-inputs-shop.splunkcloud.example/";

    @POST("services/collector/event")
    Call<SplunkEventResponse> passQMEventToSplunk(@Body SplunkRequest splunkRequest);
}
