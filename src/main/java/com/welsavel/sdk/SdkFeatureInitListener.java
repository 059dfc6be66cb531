/*
 * Callback pair that reports a feature's initialization result or failure. DUMMY is a shared no-op
 * used when no listener is supplied.
 */
package com.welsavel.sdk;

public interface SdkFeatureInitListener<T> {

    SdkFeatureInitListener DUMMY = new DummyListener();

    void initSuccessful(T result);

    void initError(Exception exception);

    class DummyListener implements SdkFeatureInitListener<Object> {

        @Override
        public void initSuccessful(Object result) {
        }

        @Override
        public void initError(Exception exception) {
        }
    }
}
