// Stand-in for Firebase ML's checked exception of a detector.
package com.google.firebase.ml.common;

public class FirebaseMLException extends Exception {
    public FirebaseMLException(String message, Throwable cause) {
        super(message, cause);
    }
}
