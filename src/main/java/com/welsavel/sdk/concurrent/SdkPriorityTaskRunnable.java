/*
 * Base class for prioritized, dependency-tracking tasks that also run as Runnables.
 */
package com.welsavel.sdk.concurrent;

public abstract class SdkPriorityTaskRunnable extends SdkPriorityTask implements Runnable {}
