/*
 * Groups stateless static helpers that read the app's own package, connectivity and manifest
 * declarations through the Context and its PackageManager. The manifest checks are meant to chain:
 * getReceiversForPermission collects receiver class names, and then checkActionForReceiver or
 * checkCategoryForReceiver asks whether any of those names answers a built intent, both through
 * the shared anyReceiverIn. Version lookups go through getPackageInfo, which turns a missing
 * package into a logged warning and null. The two logOrThrow methods throw or log depending on
 * WelsavelSdk.isDebuggable.
 */
package com.welsavel.sdk.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.config.CredentialData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers shared by the SDK features: string and object checks, the app's version, network
 * state, and checks of what the app's manifest declares.
 */
public final class SdkUtils {
    private static final String TAG = "SdkUtils";

    private SdkUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        // Null and the empty string both count as empty; a string of spaces does not.
        return value == null || value.length() == 0;
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equalsObject(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean isOnUiThread() {
        // Looper.myLooper() is null on a thread without a looper, so such threads also report
        // false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * @return the app's version name, or null if it cannot be read
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info != null ? info.versionName : null;
    }

    /**
     * @return the app's version code, or 0 if it cannot be read
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info != null ? info.versionCode : 0;
    }

    public static boolean isAppDebuggable(Context context) {
        // FLAG_DEBUGGABLE is one bit of the flags mask; a null context yields false instead of
        // throwing.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * @return the id of the named resource of the given type in the app's package, or 0
     */
    public static int getResourcesIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier returns 0 when nothing matches: a name of "logo" with type
        // "drawable" finds an id only if this package has that drawable.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The search radius in the units the server takes: the whole miles times 100.
     */
    public static int getSearchDistance(double radiusInMiles) {
        // Delegates entirely to CredentialData, so any change to the conversion belongs there.
        return CredentialData.getSearchDistance(radiusInMiles);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and the lack of an active network both mean offline;
        // isConnectedOrConnecting also counts a connection that is still being set up.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dialPhoneNumber(Activity activity, String phoneNumber) {
        // Does nothing for a null activity or an empty number, rather than opening an empty
        // dialer.
        if (activity != null && !isNullOrEmpty(phoneNumber)) {
            // ACTION_DIAL only fills in the dialer, so no CALL_PHONE permission is needed; a
            // number of 5551234 becomes the URI tel:5551234.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also passes when an IPC caller being served holds the
        // permission, not only this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return whether a service of the app answers the intent
     */
    public static boolean checkServiceMatchDefaultOnly(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the result to filters that carry CATEGORY_DEFAULT; which
        // packages are searched depends on what the intent itself names.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return services != null && !services.isEmpty();
    }

    /**
     * @return whether a receiver of the app answers the intent
     */
    public static boolean checkReceiverMatchDefaultOnly(Context context, Intent intent) {
        return checkReceiver(context, intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * @param flags PackageManager query flags, for example to include disabled receivers
     * @return whether a receiver answers the intent
     */
    public static boolean checkReceiver(Context context, Intent intent, int flags) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, flags);
        // A null list and an empty list both mean that no receiver answers.
        return receivers != null && !receivers.isEmpty();
    }

    /**
     * @return the class names of the app's receivers that are protected by the permission
     */
    public static Set<String> getReceiversForPermission(Context context, String permission) {
        Set<String> receivers = new HashSet<String>();
        // GET_RECEIVERS is required, because info.receivers is not filled in without it.
        PackageInfo info = getPackageInfo(context, PackageManager.GET_RECEIVERS);
        if (info != null && info.receivers != null) {
            for (ActivityInfo receiver : info.receivers) {
                // Calling equals on the permission makes receivers whose permission field is null
                // simply fail the match.
                if (permission.equals(receiver.permission)) {
                    receivers.add(receiver.name);
                }
            }
        }
        return receivers;
    }

    /**
     * @return whether one of the named receivers of the app takes broadcasts of the action
     */
    public static boolean checkActionForReceiver(Context context, Set<String> receivers, String action) {
        Intent intent = new Intent(action);
        // Restricting the intent to the app's own package keeps other apps' receivers out of the
        // result.
        intent.setPackage(context.getPackageName());
        return anyReceiverIn(context.getPackageManager().queryBroadcastReceivers(intent, 0), receivers);
    }

    /**
     * @return whether one of the named receivers of the app declares the category in a filter
     */
    public static boolean checkCategoryForReceiver(Context context, Set<String> receivers, String category) {
        // an intent without an action matches a filter by its categories alone
        Intent intent = new Intent();
        intent.addCategory(category);
        intent.setPackage(context.getPackageName());
        return anyReceiverIn(context.getPackageManager().queryBroadcastReceivers(intent, 0), receivers);
    }

    /**
     * Throws when the SDK runs debuggable, so integration mistakes surface at once; logs otherwise.
     */
    public static void logOrThrowIllegalStateException(String tag, String message) {
        // The throw comes before the log call, so in debuggable mode nothing is logged.
        if (WelsavelSdk.isDebuggable()) {
            throw new IllegalStateException(message);
        }
        WelsavelSdk.getLogger().e(tag, message);
    }

    /**
     * Throws when the SDK runs debuggable; logs otherwise.
     */
    public static void logOrThrowUnsupportedOperationException(String tag, String message) {
        if (WelsavelSdk.isDebuggable()) {
            throw new UnsupportedOperationException(message);
        }
        WelsavelSdk.getLogger().e(tag, message);
    }

    /**
     * Matches on ActivityInfo.name, the receiver's class name, so the set must hold the same names
     * that getReceiversForPermission returns; entries without an activityInfo are skipped.
     */
    private static boolean anyReceiverIn(List<ResolveInfo> resolved, Set<String> receivers) {
        if (resolved != null) {
            for (ResolveInfo info : resolved) {
                if (info.activityInfo != null && receivers.contains(info.activityInfo.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every version and manifest lookup passes through here; the flags decide which parts of the
     * PackageInfo are filled in.
     */
    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            WelsavelSdk.getLogger().w(TAG, "Could not read the package info: " + e.getMessage());
            return null;
        }
    }
}
