/*
 * Carries an error code beside the message. The code stays 0 until setErrorCode is called, because
 * the constructor sets only the message.
 */
package com.welsavel.sdk.network.model;

/**
 * A failed request. The error code is the HTTP status, or a small SDK code when no status is
 * available.
 */
public class SdkResponseException extends Exception {
    private int errorCode;

    public SdkResponseException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
