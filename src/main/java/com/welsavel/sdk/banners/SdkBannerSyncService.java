/*
 * Runs banner downloads as an SdkNetworkIntentService, delegating each step to the BannerManager
 * singleton fetched in onCreate. readyToSend asks it whether a download should begin, passing
 * whether the request was cancelled, and getOutgoingRequest builds the request. The completion and
 * error callbacks hand the response to persistBanners or report failure through
 * handleDownloadError.
 */
package com.welsavel.sdk.banners;

import android.content.Intent;

import com.welsavel.sdk.banners.request.BannersRequest;
import com.welsavel.sdk.banners.request.BannersResponse;
import com.welsavel.sdk.network.model.SdkRequest;
import com.welsavel.sdk.network.model.SdkResponse;
import com.welsavel.sdk.service.SdkNetworkIntentService;

public class SdkBannerSyncService extends SdkNetworkIntentService<BannersResponse, BannersRequest> {
    public final static String EXTRA_DOWNLOAD_STATE = "download_state";
    public final static String ACTION_SYNCING_DATA = "com.welsavel.sdk.banners.action.SYNCING_DATA";

    private BannerManager bannerManager;

    public SdkBannerSyncService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Every hook below dereferences this field, so it must be set before any intent is
        // handled.
        bannerManager = BannerManager.getInstance();
    }

    @Override
    protected BannersRequest getOutgoingRequest(final Intent intent) {
        return bannerManager.createRequest();
    }

    @Override
    protected boolean readyToSend(final Intent intent) {
        return bannerManager.beginDownloadIfNeeded(isRequestCancelled());
    }

    @Override
    protected <T extends SdkResponse> void onRequestCompleted(BannersRequest request, T response) {
        super.onRequestCompleted(request, response);

        // The cast assumes a BannersResponse; any other response type throws ClassCastException.
        bannerManager.persistBanners((BannersResponse) response);
    }

    @Override
    protected <T extends SdkRequest<? extends SdkResponse>> void onRequestError(T request, Exception e) {
        super.onRequestError(request, e);

        bannerManager.handleDownloadError();
    }

}
