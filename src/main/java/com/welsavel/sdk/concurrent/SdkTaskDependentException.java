/*
 * Unchecked exception type that mirrors the four standard RuntimeException constructors: no
 * arguments, message, message with cause, and cause alone.
 */
package com.welsavel.sdk.concurrent;

public class SdkTaskDependentException extends RuntimeException {
    public SdkTaskDependentException() {}

    public SdkTaskDependentException(String detailMessage) {
        super(detailMessage);
    }

    public SdkTaskDependentException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SdkTaskDependentException(Throwable throwable) {
        super(throwable);
    }
}
