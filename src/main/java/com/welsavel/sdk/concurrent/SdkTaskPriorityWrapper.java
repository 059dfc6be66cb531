/*
 * Gives a task a priority level and makes it comparable to other tasks.
 */
package com.welsavel.sdk.concurrent;

public interface SdkTaskPriorityWrapper<T> extends Comparable<T> {
    SdkTaskPriority getTaskPriority();
}
