/*
 * A base for headless fragments whose instance survives configuration changes. getCallbacks looks
 * up the host on every call, so after the activity is recreated the new activity receives the
 * results. A missing or unrelated host gets a stub that does nothing.
 */
package com.welsavel.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment without a view that is kept across configuration changes and reports to its host
 * activity through {@link SdkFragmentCallback}.
 */
public abstract class SdkBaseRetainFragment extends Fragment {

    /**
     * One shared stub that ignores sign-in results; the interface's default methods already ignore
     * the other callbacks.
     */
    private static final SdkFragmentCallback NO_CALLBACKS = new SdkFragmentCallback() {
        @Override
        public void onSignInCompleted(int resultCode, Bundle dataBundle) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the fragment manager keeps this instance through the next
        // configuration change.
        setRetainInstance(true);
    }

    /**
     * The host activity when it implements the callbacks, else callbacks that do nothing.
     */
    protected SdkFragmentCallback getCallbacks() {
        return getActivity() instanceof SdkFragmentCallback ? (SdkFragmentCallback) getActivity() : NO_CALLBACKS;
    }
}
