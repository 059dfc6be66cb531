/*
 * Only onSignInCompleted must be implemented. The network status and dialog event callbacks have
 * empty default bodies, so an activity overrides just the ones it handles.
 */
package com.welsavel.sdk.ui;

import android.os.Bundle;

import com.welsavel.sdk.ui.event.SdkUiEvents;

/**
 * Callbacks that the host activity of the SDK's fragments implements to receive their results.
 */
public interface SdkFragmentCallback {

    void onSignInCompleted(int resultCode, Bundle dataBundle);

    default void onNetworkStatusUpdate(NetworkStatusFragment.NetworkStatusEvent event) {
    }

    default void onDialogUiEvent(SdkUiEvents.BaseDialogUiEvent event) {
    }
}
