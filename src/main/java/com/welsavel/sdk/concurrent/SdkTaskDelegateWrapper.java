package com.welsavel.sdk.concurrent;

/**
 * A delegate is a class which holds a reference to an {@link com.welsavel.sdk.concurrent.SdkPriorityTask SdkPriorityTask}
 * in order to extend the properties of that {@code SdkPriorityTask}.
 *
 * This {@code SdkTaskDelegateWrapper} is a wrapper that can be used to expose any class's {@code SdkPriorityTask}
 * to a set of composite/aggregate/collection task to update and render additional more complex information to the object.
 */

public interface SdkTaskDelegateWrapper {

    /**
     * Gets the priority task implemenation used by this delegate.
     *
     * @return An implementation of {@link com.welsavel.sdk.concurrent.SdkTask}, {@link SdkTaskDependent}, and {@link SdkTaskPriorityWrapper} for this delegate
     */
    <T extends SdkTaskDependent<SdkTask> & SdkTaskPriorityWrapper<SdkTask> & SdkTask> T getSdkTaskDelegate();
}
