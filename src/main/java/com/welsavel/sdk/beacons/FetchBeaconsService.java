/*
 * Runs the beacon fetch as a network intent service, plugging SdkBeacons into the base class
 * hooks: readyToSend gates the call, getOutgoingRequest supplies the request, and the start,
 * completion and error hooks move the feature state and hand the result back. The SdkBeacons
 * instance is looked up once in onCreate; when it is null every hook does nothing and readyToSend
 * returns false.
 */
package com.welsavel.sdk.beacons;

import android.content.Intent;

import com.welsavel.sdk.beacons.requests.FetchBeaconsRequest;
import com.welsavel.sdk.beacons.requests.FetchedBeacons;
import com.welsavel.sdk.network.model.SdkRequest;
import com.welsavel.sdk.network.model.SdkResponse;
import com.welsavel.sdk.service.SdkNetworkIntentService;

public class FetchBeaconsService extends SdkNetworkIntentService<FetchedBeacons, FetchBeaconsRequest> {

  private SdkBeacons beacons ;

  public FetchBeaconsService() {
    super("FetchBeaconsService");
  }

  @Override
  public void onCreate() {
    super.onCreate();

    if (beacons == null) {
      beacons = SdkBeacons.getInstanceOrNull();
    }
  }

  @Override
  protected FetchBeaconsRequest getOutgoingRequest(Intent intent) {
    return (beacons != null ? beacons.getFetchBeaconsRequest() : null);
  }

  @Override
  protected <T extends SdkRequest<? extends SdkResponse>> void onRequestStart(T request) {
    super.onRequestStart(request);

    if (beacons != null) {
      beacons.setFetchingState();
    }
  }

  @Override
  protected <T extends SdkResponse> void onRequestCompleted(FetchBeaconsRequest request,
      T response) {
    super.onRequestCompleted(request, response);

    if (beacons != null) {
      // The response is cast to FetchedBeacons; onBeaconsFetched treats a null response as a fetch
      // error.
      beacons.onBeaconsFetched((FetchedBeacons) response);
    }
  }

  @Override
  protected boolean readyToSend(Intent intent) {
    return (beacons != null && beacons.readyToSendFetchBeaconsRequestImpl(intent));
  }

  @Override
  protected void onHandleIntentException(Intent intent, Exception e) {
    super.onHandleIntentException(intent, e);

    if (beacons != null) {
      beacons.setFetchErrorState();
    }
  }

  @Override
  protected <T extends SdkRequest<? extends SdkResponse>> void onRequestError(T request, Exception
      e) {
    super.onRequestError(request, e);

    if (beacons != null) {
      beacons.setFetchErrorState();
    }
  }
}
