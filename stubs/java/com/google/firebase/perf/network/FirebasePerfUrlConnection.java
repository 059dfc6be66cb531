// Stand-in for Firebase Performance's URL-connection instrumentation: no monitoring here, the connection is used as is.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
