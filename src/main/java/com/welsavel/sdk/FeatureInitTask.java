/*
 * Adapts an SdkFeature to the async task callbacks: each task callback forwards to the feature
 * method of the same name. An exception from the feature's background work is stored instead of
 * thrown, so onPostExecute still runs and can route the failure to the feature's init listener.
 */
package com.welsavel.sdk;

import com.welsavel.sdk.concurrent.SdkPriorityAsyncTask;

/**
 * Runs one feature's initialization on the SDK executor: the feature's onPreExecute on the calling
 * thread (a false result cancels the init), its doInBackground on a worker once the tasks it
 * depends on are complete, and reports the result to the feature and its init listener.
 *
 * @param <R> the feature's init result
 */
class FeatureInitTask<R> extends SdkPriorityAsyncTask<Void, Void, R> {
    private final SdkFeature<R> feature;
    /**
     * Volatile because doInBackground writes it on the worker thread and onPostExecute reads it on
     * another thread.
     */
    private volatile Exception error;

    FeatureInitTask(SdkFeature<R> feature) {
        this.feature = feature;
    }

    @Override
    protected void onPreExecute() {
        if (!feature.onPreExecute()) {
            WelsavelSdk.getLogger().d(WelsavelSdk.TAG, "Feature " + feature.getIdentifier() + " declined to start.");
            cancel(false);
        }
    }

    @Override
    protected R doInBackground(Void... params) {
        try {
            return feature.doInBackground();
        } catch (Exception e) {
            WelsavelSdk.getLogger().e(WelsavelSdk.TAG, "Feature " + feature.getIdentifier() + " failed to initialize: " + e.getMessage(), e);
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(R result) {
        // The feature sees the result first, even the null left by a failure, and only then is the
        // listener told.
        feature.onPostExecute(result);
        if (feature.featureInitListener != null) {
            if (error == null) {
                feature.featureInitListener.initSuccessful(result);
            } else {
                feature.featureInitListener.initError(new SdkFeatureInitException(
                        "Could not initialize " + feature.getIdentifier(), error));
            }
        }
    }

    @Override
    protected void onCancelled(R result) {
        feature.onCancelled(result);
    }
}
