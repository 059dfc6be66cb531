// Stand-in for the push SDK's logger: writes to the Android log.
package com.evdenor.manager;

import android.util.Log;

final class PIOLogger {
    private static final String TAG = "Evdenor";

    private PIOLogger() {
    }

    static void v(String message) {
        Log.v(TAG, message);
    }
}
