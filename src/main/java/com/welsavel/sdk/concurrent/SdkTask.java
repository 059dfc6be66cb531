/*
 * Tracks a task's completion flag and the error recorded for it.
 */
package com.welsavel.sdk.concurrent;

public interface SdkTask {
    void setTaskComplete(boolean complete);
    boolean isTaskComplete();
    void setTaskError(Throwable error);
    Throwable getTaskError();
}
