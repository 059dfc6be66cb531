/*
 * Answers push-token requests in Robolectric tests. install must run before any request: it adds
 * the package with the permission marked granted, then registers a receiver for the token request
 * action. Each broadcast reaches onReceive, which keeps or drops a token in a static map and
 * replies through the request's Messenger. Because the map is static, tokens are shared by every
 * receiver and outlast a single install.
 */
package com.obreria.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Google Play services' instance-id service (package com.google.android.gms), which gives an app its push token.
 * Robolectric's device has no Play services, so the token requests of firebase-iid and firebase-messaging (through
 * play-services-cloud-messaging's Rpc) end in MISSING_INSTANCEID_SERVICE. Here the package holds the permission Rpc
 * checks and takes its requests as Play services before version 12 did, as com.google.iid.TOKEN_REQUEST broadcasts; it
 * answers each through the Messenger the request brings: the installation's token (its Firebase installation id and a
 * random part, kept until the id is deleted), also for a topic's (un)subscription, and an empty one for a deletion.
 */
final class InstanceIdService extends BroadcastReceiver {

    /**
     * Keyed by the request's appid extra; a token stays here until a deletion for that id removes
     * it.
     */
    private static final Map<String, String> TOKENS = new HashMap<>();

    static void install(Context context) {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        // Installing the package into Robolectric's package manager is what makes it appear
        // present with the granted permission.
        shadowOf(context.getPackageManager()).installPackage(gms);
        // The filter matches only the token request action, and the receiver is registered as
        // exported.
        context.registerReceiver(new InstanceIdService(), new IntentFilter("com.google.iid.TOKEN_REQUEST"), Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent request) {
        String installation = request.getStringExtra("appid");
        String token = "";
        // A deletion without gcm.topic drops the token and sends an empty one; a topic deletion
        // counts as an unsubscription and gets the kept token, like any other request.
        if (request.hasExtra("delete") && !request.hasExtra("gcm.topic")) {
            TOKENS.remove(installation);
        } else {
            // computeIfAbsent keeps the first token made for an id, so every later request returns
            // the same one; for id "abc" that is "abc:APA91b" followed by 32 hex characters.
            token = TOKENS.computeIfAbsent(installation, id -> id + ":APA91b" + UUID.randomUUID().toString().replace("-", ""));
        }
        Message answer = Message.obtain();
        // The reply's registration_id is the kid extra followed by the token, so a deletion sends
        // back only the kid.
        answer.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", request.getStringExtra("kid") + token);
        try {
            ((Messenger) request.getParcelableExtra("google.messenger")).send(answer);
        } catch (RemoteException e) {
            // A failed send is rethrown unchecked, so it fails the running test.
            throw new IllegalStateException(e);
        }
    }
}
