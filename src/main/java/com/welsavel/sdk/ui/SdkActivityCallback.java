package com.welsavel.sdk.ui;

/**
 * Callbacks that an activity built on the SDK implements for the presenter that serves it.
 */
public interface SdkActivityCallback {
}
