/*
 * Reports whether Google Play services can be used on the device and, when they cannot but the
 * user can repair them, shows the system's dialog for it.
 */
package com.obreria.android.utilities;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import timber.log.Timber;

public class PlayServicesUtils {

    /**
     * Request code handed to the error dialog, so the activity's result callback can tell this
     * dialog's result apart from others.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private PlayServicesUtils() { }

    /**
     * Push messages and maps need Google Play services; when they are missing or out of date and
     * the user can fix that, the system's dialog for it is shown.
     *
     * @return whether Google Play services can be used
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(activity);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }
        // No dialog is shown on a finishing activity. Errors the user cannot resolve are only
        // logged, and every case except success returns false.
        if (availability.isUserResolvableError(result) && !activity.isFinishing()) {
            Dialog dialog = availability.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST);
            if (dialog != null) {
                dialog.show();
            }
        } else {
            Timber.w("Google Play services are not available: %d", result);
        }
        return false;
    }
}
