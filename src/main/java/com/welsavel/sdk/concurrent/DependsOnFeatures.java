package com.welsavel.sdk.concurrent;

import com.welsavel.sdk.SdkFeature;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares the {@link com.welsavel.sdk.SdkFeature SdkFeature} classes that the annotated
 * feature class depends on.
 * <p></p>
 * <em>Note: Retained at runtime.</em>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DependsOnFeatures {
    /**
     * Defines an array of Feature classes that the annotated feature class depends on.
     *
     * @return an array of Feature classes that the annotated feature class depends on.
     */
    public Class<? extends SdkFeature>[] value();
}
