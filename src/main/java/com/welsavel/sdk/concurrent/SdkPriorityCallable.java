package com.welsavel.sdk.concurrent;

import java.util.concurrent.Callable;

/**
 * <p>A prioritized {@link Callable Callable} for tasks that return a result.
 */
public abstract class SdkPriorityCallable<V> extends SdkPriorityTask implements Callable<V> {
}
