/*
 * Lets a feature expose nested features, which putFeatures registers recursively alongside the
 * group.
 */
package com.welsavel.sdk;

import java.util.Collection;

public interface SdkFeatureGroup {
    Collection<? extends SdkFeature> getSdkFeatures();
}
