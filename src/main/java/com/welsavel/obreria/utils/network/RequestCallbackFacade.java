package com.welsavel.obreria.utils.network;

import com.welsavel.sdk.network.model.SdkRequestCallback;
import com.welsavel.sdk.network.model.SdkResponse;

/**
 * Gives SDK callbacks one error path: subclasses implement only the three-argument onError.
 */
public abstract class RequestCallbackFacade<R extends SdkResponse> implements SdkRequestCallback<R> {
    @Override
    public void onError(int i, String s) {
        onError(i, s, null);
    }

    @Override
    public void onFatalError(Exception e) {
        // The exception is dropped here, so onError sees code -1 with a null message and
        // exception.
        onError(-1, null, null);
    }
}
