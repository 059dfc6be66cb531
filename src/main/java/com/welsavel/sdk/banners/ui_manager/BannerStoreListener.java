/*
 * Receives banner status strings; BannerUiManager always passes a null exception.
 */
package com.welsavel.sdk.banners.ui_manager;

public interface BannerStoreListener {

    void onStatusChanged(String uiState, Exception ex);
}
