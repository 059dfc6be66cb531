/*
 * Unchecked exception carrying a message and, optionally, an underlying cause, so callers need not
 * declare it.
 */
package com.welsavel.sdk;

public class SdkFeatureInitException extends RuntimeException {
    public SdkFeatureInitException(String message) {
        super(message);
    }

    public SdkFeatureInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
