package com.welsavel.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welsavel.sdk.concurrent.DependsOnFeatures;
import com.welsavel.sdk.concurrent.SdkTask;

import java.io.File;
import java.util.Collection;

/**
 * Base for SDK modules. Each instance owns its own init task, which runs doInBackground on the SDK
 * executor.
 */
public abstract class SdkFeature<R> implements Comparable<SdkFeature> {

    protected static final String SDK_PATH_PREFIX = ".welsavel_sdk";
    Context context;
    WelsavelSdk welsavelSdk;
    /**
     * Created per instance, so dependency links are attached to this feature's task before
     * initialize() runs it.
     */
    FeatureInitTask<R> initTask = new FeatureInitTask<>(this);
    SdkFeatureInitListener<R> featureInitListener;

    protected abstract R doInBackground();

    /**
     * identifier is used to help format the SDK Path.
     *
     * @return String representing the Identifier with reverse domain name notation.
     */
    public abstract String getIdentifier();

    /**
     * version is used for logging purpose only.
     *
     * @return String representing current SDK Feature version number
     */
    public abstract String getVersion();

    void setFeatureParameters(Context context, WelsavelSdk welsavelSdk, SdkFeatureInitListener<R> initTaskListenrer) {

        this.featureInitListener = initTaskListenrer;
        this.welsavelSdk = welsavelSdk;
        // The context is wrapped with this feature's identifier and path, so getPath() overrides
        // must already work here.
        this.context = new WelsavelContext(context, getIdentifier(), getPath());
    }

    final void initialize() {
        // Must run after setFeatureParameters, because welsavelSdk is null until then.
        initTask.executeOnExecutor(welsavelSdk.getExecutorService(), (Void[]) null);
    }

    protected boolean onPreExecute() {
        return true;
    }

    protected void onPostExecute(R result) {
    }

    protected void onCancelled(R result) {
    }

    public Context getContext() {
        return context;
    }

    public WelsavelSdk getWelsavelSdk() {
        return welsavelSdk;
    }

    /**
     * Optional default path is the Identifier appended to .welsavel_sdk.
     * Override to provide custom path for implementation.
     *
     * @return String representing a path prepended with .welsavel_sdk
     */

    public String getPath() {
        // For example, an identifier of com.example.feature gives
        // .welsavel_sdk/com.example.feature on Unix-like systems.
        return SDK_PATH_PREFIX + File.separator + getIdentifier();
    }

    @Override
    public int compareTo(@NonNull SdkFeature another) {

        int result = 0;

        if (dependsOn(another)) {
            result = 1;
        } else if (another.dependsOn(this)) {
            result = -1;
        } else if (hasDependencies() && !another.hasDependencies()) {
            result = 1;
        } else if (!hasDependencies() && another.hasDependencies()) {
            result = -1;
        }

        return result;
    }

    boolean dependsOn(SdkFeature feature) {

        boolean depends = false;
        DependsOnFeatures dependents = getClass().getAnnotation(DependsOnFeatures.class);

        if (dependents != null) {

            for (Class s : dependents.value()) {
                // Exact class equality, so an interface or superclass listed in the annotation
                // never matches here.
                if (s.equals(feature.getClass())) {
                    depends = true;
                    break;
                }
            }
        }

        return depends;
    }

    boolean hasDependencies() {
        DependsOnFeatures dependents = getClass().getAnnotation(DependsOnFeatures.class);

        // An annotation with an empty value still counts as having dependencies.
        return dependents != null;
    }

    protected Collection<SdkTask> getTaskDependents() {
        return initTask.getTaskDependents();
    }
}
