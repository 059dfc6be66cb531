package com.welsavel.sdk.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.welsavel.sdk.ActivityLifecycleCallbackHelper;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.SdkFeature;
import com.welsavel.sdk.concurrent.SdkPriorityAsyncTask;
import com.welsavel.sdk.utility.SdkUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This sdk feature requires Google Play Services (which includes GCM)
 */
public class GcmRegistrar extends SdkFeature<Void> {

    /**
     * This suffix is appended to the application's package name to form the default service class.
     */
    public static final String DEFAULT_INTENT_SERVICE_CLASS_NAME = ".GcmIntentService";

    public interface GcmStateListener {
        void onGcmStateChanged(Context context, GcmState previousState, GcmState newState);
    }

    public enum GcmState {
        INITIALIZING,
        GOOGLE_PLAY_SERVICES_ERROR,
        REGISTERING,
        REGISTERED,
        REGISTRATION_ERROR,
        UNREGISTERING,
        UNREGISTERED,
    }

    /**
     * Shared by all tasks to add up to 999 ms of jitter to the first retry delay.
     */
    private static final Random random = new Random();

    GcmRegistrationListener registrationListener;
    RegistrationStorage registrationStorage;
    String[] senderIds;

    /**
     * Set while a Play Services problem awaits the user. A later successful check then starts
     * registration.
     */
    final AtomicBoolean resolvingPlayError = new AtomicBoolean(false);
    /**
     * These flags keep a single registration or unregistration task in flight at a time. They are
     * cleared in onRegistrationFinished.
     */
    final AtomicBoolean registering = new AtomicBoolean(false);
    final AtomicBoolean unregistering = new AtomicBoolean(false);
    /**
     * This is a plain set, so a listener added twice is notified once.
     */
    final Set<GcmStateListener> stateListeners = new HashSet<>();
    final AtomicReference<GcmState> state;

    /**
     * Create WelsavelSdk GCM client instance that will be used for the registration.
     *
     * @param listener GcmRegistrationListener, or null to use the default listener
     * @param senderIds Sender Id's
     */
    public GcmRegistrar(GcmRegistrationListener listener, String ... senderIds) {
        // A null listener falls back to DefaultRegistrationListener.
        this.registrationListener = listener;
        if (this.registrationListener == null) {
            this.registrationListener = new DefaultRegistrationListener();
        }
        this.senderIds = senderIds;
        state = new AtomicReference<>(GcmState.INITIALIZING);

        // The check runs after the fields are assigned. An empty or null sender list still throws
        // before the instance can be used.
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("GcmRegistrar can only we used with valid Sender ID's.");
        }
    }

    public void registerGcmStateListener(GcmStateListener listener) {
        stateListeners.add(listener);
    }

    public void unregisterGcmStateListener(GcmStateListener listener) {
        stateListeners.remove(listener);
    }

    public synchronized GcmState getCurrentGcmState() {
        return state.get();
    }

    /**
     * Create WelsavelSdk GCM client instance that will be used for the registration.
     *
     * @param senderIds Sender Id's
     */
    public GcmRegistrar(String ... senderIds) {
        // This always uses the default registration listener.
        this(new DefaultRegistrationListener(), senderIds);
    }

    @Override
    public boolean onPreExecute() {

        // Storage is created lazily here. getRegistrationId depends on it, so nothing may read the
        // id before onPreExecute has run.
        if (registrationStorage == null) {
            registrationStorage = new RegistrationStorage(getContext());
        }

        // Both checks report through SdkUtils before any activity callback can start registration.
        checkDevice();
        checkManifest();

        getWelsavelSdk().getActivityLifecycleCallbackHelper().registerActivityCallbacks(new ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksAdapter() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);

                // GCM registration is started only if the Play Services check succeeded.
                if (checkPlayServices(activity)) {
                    startRegistration();
                } else {
                    // Remember to register once the Play Services error has been resolved
                    resolvingPlayError.set(true);
                }
            }

            // This completes registration after the user returns from fixing Play Services.
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);

                // Make sure we also have a google service for this activity
                if (checkPlayServices(activity) && resolvingPlayError.get()) {
                    // Here we just completed a google service error, so we have
                    // to start the registration here too
                    startRegistration();
                    resolvingPlayError.set(false);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
            }
        });

        return true;
    }

    /**
     * Returns singleton instance based on SDK with().
     *
     * @return GcmRegistrar Instance based on SDK with().
     */
    public static GcmRegistrar getInstance() {
        ensureInstance();
        return WelsavelSdk.getSdkFeature(GcmRegistrar.class);
    }

    protected static void ensureInstance() {
        if (WelsavelSdk.getSdkFeature(GcmRegistrar.class) == null) {
            throw new IllegalStateException("Must start SDK GcmRegistrar Feature with WelsavelSdk.with() first.");
        }
    }

    @Override
    public String getIdentifier() {
        return BuildConfig.LIBRARY_NAME;
    }

    @Override
    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    protected Void doInBackground() {

        // The check uses the application context, so no dialog can be shown here. On failure, the
        // next activity that passes the check retries.
        boolean gpsAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS;

        if (gpsAvailable) {
            // check the locally stored registration first
            String regId = getRegistrationId();

            if (SdkUtils.isNullOrEmpty(regId)) {

                // This is skipped while a task started by startRegistration is still running.
                if (registering.compareAndSet(false, true)) {

                    try {
                        setState(GcmState.REGISTERING);

                        // Blocks until the task finishes. On an exception regId stays empty and
                        // the state ends as REGISTRATION_ERROR.
                        regId = registerSync();

                    } catch (Exception e) {
                        WelsavelSdk.getLogger().e("GcmRegistrar", "Caught while trying to register for GCM in the background: " + e.getMessage(), e);
                    }

                    onRegistrationFinished(regId, true);
                }

            } else {

                WelsavelSdk.getLogger().d("GcmRegistrar", "Existing GCM registration ID: " + regId);
                setState(GcmState.REGISTERED);
            }

        } else {

            setState(GcmState.GOOGLE_PLAY_SERVICES_ERROR);
            resolvingPlayError.set(true);
        }

        return null;
    }

    /**
     * Make sure minimum API level is 8
     */
    public void checkDevice() {
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel < 8) {
            // The message includes the actual level for diagnosis.
            SdkUtils.logOrThrowUnsupportedOperationException("GcmRegistrar", "Device must be at least API Level 8 (instead of " + apiLevel + ")");
        }
    }

    /**
     * Checks that the application defines the permission package_name.permission.C2D_MESSAGE, has at least one
     * receiver protected by com.google.android.c2dm.permission.SEND and that every receiver for
     * com.google.android.c2dm.intent.RECEIVE is protected by that permission.
     */
    public void checkManifest() {
        PackageManager packageManager = getContext().getPackageManager();
        String packageName = getContext().getPackageName();
        // For example, the package "com.example.app" must declare
        // "com.example.app.permission.C2D_MESSAGE".
        String permissionName = packageName + ".permission.C2D_MESSAGE";
        // Checks if the app defines the package_name.permission.C2D_MESSAGE permission.
        try {
            packageManager.getPermissionInfo(permissionName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            SdkUtils.logOrThrowUnsupportedOperationException("GcmRegistrar", "Application does not define permission " + permissionName);
        }

        // This code logs the number of receivers in the package and also checks to make sure
        // the package used is valid.
        PackageInfo receiversInfo = null;
        try {
            receiversInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            SdkUtils.logOrThrowIllegalStateException("GcmRegistrar", "Could not get receivers for package " + packageName);
        }

        // receiversInfo stays null only when the package lookup failed, and that case was already
        // reported.
        if (receiversInfo != null) {
            ActivityInfo[] receivers = receiversInfo.receivers;
            if (receivers != null && receivers.length != 0) {

                if (WelsavelSdk.getLogger().isLoggable("GcmRegistrar", Log.VERBOSE)) {
                    WelsavelSdk.getLogger().v("GcmRegistrar", "number of receivers for " + packageName + ": " + receivers.length);
                }

                Set<String> allowedReceivers = new HashSet<>();
                for (ActivityInfo receiver : receivers) {
                    if ("com.google.android.c2dm.permission.SEND".equals(receiver.permission)) {
                        allowedReceivers.add(receiver.name);
                    }
                }

                if (allowedReceivers.isEmpty()) {
                    SdkUtils.logOrThrowIllegalStateException("GcmRegistrar", "No receiver allowed to receive com.google.android.c2dm.permission.SEND");
                } else {

                    // every receiver of the GCM RECEIVE action must hold the send permission
                    verifyReceivers(allowedReceivers, "com.google.android.c2dm.intent.RECEIVE");
                }
            } else {
                SdkUtils.logOrThrowIllegalStateException("GcmRegistrar", "No receiver for package " + packageName);
            }
        }
    }

    private void verifyReceivers(Set<String> allowedReceivers, String action) {
        PackageManager packageManager = getContext().getPackageManager();
        String packageName = getContext().getPackageName();
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        // Only receivers in this package are queried because setPackage limits the search.
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);
        if (receivers.isEmpty()) {
            SdkUtils.logOrThrowIllegalStateException("GcmRegistrar", "No receivers for action " + action);
        } else {
            if (WelsavelSdk.getLogger().isLoggable("GcmRegistrar", Log.VERBOSE)) {
                WelsavelSdk.getLogger().v("GcmRegistrar", "Found " + receivers.size() + " receivers for action " + action);
            }

            // make sure every receiver for this action in this package holds the GCM send permission
            for (ResolveInfo receiverInfo : receivers) {
                // Receivers are matched by fully qualified class name against those declared with
                // the send permission.
                String receiverName = receiverInfo.activityInfo.name;
                boolean allowed = allowedReceivers.contains(receiverName);
                if (!allowed) {
                    SdkUtils.logOrThrowIllegalStateException("GcmRegistrar", "Receiver " + receiverName + " is not set with permission com.google.android.c2dm.permission.SEND");
                }
            }
        }
    }

    /**
     * Called when a resolution dialog is closed.
     * Registration will start automatically if the resolution succeeded
     * @param requestCode int request code
     * @param resultCode int result code
     * @param data Intent activity result data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9000 must match the request code passed to showErrorDialogFragment in checkPlayServices.
        if (requestCode == 9000) {
            // The flag is cleared even when the user cancels, so onActivityResumed will not retry
            // on its own.
            resolvingPlayError.set(false);
            if (resultCode == Activity.RESULT_OK) {
                startRegistration();
            }
        }
    }

    public synchronized boolean isResolvingGooglePlayError() {
        return resolvingPlayError.get();
    }

    private boolean checkPlayServices(Activity activity) {

        boolean playServicesAvailable = true;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (ConnectionResult.SUCCESS != status) {
            playServicesAvailable = false;

            // Only recoverable errors show a dialog and mark a resolution as pending. Otherwise
            // the device stays unregistered.
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {

                GooglePlayServicesUtil.showErrorDialogFragment(status, activity, 9000);
                resolvingPlayError.set(true);
            } else {
                WelsavelSdk.getLogger().i("GcmRegistrar", "This device is not supported.");
            }
        }

        return playServicesAvailable;
    }

    public void register() {

        startRegistration();
    }

    public void unregister() {

        startUnregistration();
    }

    synchronized void startRegistration() {
        ensureInstance();
        String regId = getRegistrationId();

        if (SdkUtils.isNullOrEmpty(regId)) {

            // compareAndSet lets only one caller launch the task. Concurrent calls return without
            // changing state.
            if (registering.compareAndSet(false,  true)) {
                setState(GcmState.REGISTERING);

                // register in the background to avoid blocking the UI thread and not holding up the activity
                new RegistrationTask(this).execute(senderIds);
            }
        } else {

            WelsavelSdk.getLogger().d("GcmRegistrar", "Existing GCM registration ID: " + regId);
            setState(GcmState.REGISTERED);
        }
    }

    String registerSync() throws Exception {
        // This blocks the caller until the task completes, so it must not run on the main thread.
        return (String) new RegistrationTask(this).execute(senderIds).get();
    }

    void startUnregistration() {
        ensureInstance();
        String regId = getRegistrationId();

        if (!SdkUtils.isNullOrEmpty(regId)) {

            if (unregistering.compareAndSet(false, true)) {
                setState(GcmState.UNREGISTERING);

                // unregister in the background to avoid blocking the UI thread and not holding up the activity
                new RegistrationTask(this).setRegister(false).execute(new String[]{regId});
            }
        } else {

            WelsavelSdk.getLogger().d("GcmRegistrar", "Not currently registered to GCM");
            setState(GcmState.UNREGISTERED);
        }
    }

    void onRegistrationFinished(String registrationId, boolean register) {

        if (register) {

            registering.set(false);
            // A null or empty id after registration means every attempt failed.
            setState(SdkUtils.isNullOrEmpty(registrationId) ? GcmState.REGISTRATION_ERROR : GcmState.REGISTERED);
        } else {

            if (unregistering.get()) {
                unregistering.set(false);
            }

            setState(GcmState.UNREGISTERED);
        }
    }

    /**
     * Listeners run on the calling thread and are notified even when the state does not change, so
     * old may equal new.
     */
    void setState(GcmState state) {
        GcmState old = this.state.getAndSet(state);

        for (GcmStateListener stateListener : stateListeners) {
            if (stateListener != null) {
                stateListener.onGcmStateChanged(getContext(), old, state);
            }
        }
    }

    /**
     * Once registration is finished (errors have all been resolved)
     *
     * @return String - GCM registration Id returned from Google Play Services
     */
    public String getRegistrationId() {
        ensureInstance();
        return registrationStorage.getRegistrationId();
    }

    /**
     * Removes the current GCM registration Id
     *
     * @return String - value returned by the registration storage
     */
    public String clearRegistrationId() {
        ensureInstance();
        return registrationStorage.clearRegistrationId();
    }

    /**
     * Saves the registration Id in the registration storage.
     *
     * @param registrationId String Registration Id from Google Play Services
     * @return String - value returned by the registration storage
     */
    String saveRegistrationId(String registrationId) {
        return registrationStorage.saveRegistrationId(registrationId);
    }

    /**
     * Background task that registers with GCM, or unregisters from it.
     */
    static class RegistrationTask extends SdkPriorityAsyncTask {

        protected int maxAttempts;
        protected int backoffMillis;
        protected GcmRegistrar registrar;

        private boolean register;

        @Override
        protected Object doInBackground(Object[] params) {
            // Sender ids when registering, or a single registration id when unregistering.
            return runInBackground((String[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            onRegistrationResult((String) result);
        }

        RegistrationTask(GcmRegistrar registrar) {
            this.registrar = registrar;

            // These defaults are also the upper bounds enforced by clampRetryParams.
            maxAttempts = 5;
            backoffMillis = 2000; // ms
            register = true;
        }

        RegistrationTask setRegister(boolean register) {
            this.register = register;
            return this;
        }

        protected String runInBackground(String... params) {
            String registrationId;

            // Here we have to know which task we are running, so we are able to determine which method
            // we will run
            if (register) {
                // Registration was selected
                registrationId = registerWithGcm(params);
            } else {
                // unregistration was selected
                registrationId = registrar.getRegistrationId();
                unregisterWithGcm(registrationId);
            }

            return registrationId;
        }

        String registerWithGcm(String[] senderIds) {

            String ids = "N/A";
            if (senderIds != null && senderIds.length > 0) {
                ids = TextUtils.join(", ", senderIds);
            }
            WelsavelSdk.getLogger().i("GcmRegistrar", String.format("registering device (Sender ID's = %s )", ids));
            String registrationId = null;
            // Clamping only lowers values, so larger settings from subclasses are cut back to 2000
            // ms and 5 attempts.
            clampRetryParams();

            // The first delay falls between 2000 and 2999 ms and doubles after each failure. For
            // example, starting at 2500 gives sleeps of 2500, 5000, 10000 and 20000 ms between
            // five attempts.
            long backoff = backoffMillis + random.nextInt(1000);
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(registrar.getContext());
            for (int i = 1; i <= maxAttempts; i++) {
                try {
                    registrationId = gcm.register(senderIds);

                    // The id is stored locally before the server is told about it.
                    registrar.saveRegistrationId(registrationId);

                    if (registrar.registrationListener != null) {
                        // An IOException thrown here is treated like a GCM failure and repeats the
                        // whole attempt, including gcm.register.
                        registrar.registrationListener.sendRegIdToServer(registrar.getContext(), registrationId,
                            i, maxAttempts);

                    }
                    WelsavelSdk.getLogger().d("GcmRegistrar", "Registration ID successfully saved to the server.");
                    break;
                } catch (IOException e) {
                    WelsavelSdk.getLogger().e("GcmRegistrar", String.format("Failed to register on attempt %d: %s", i, e));
                    // No sleep follows the last attempt.
                    if (i == maxAttempts) {
                        WelsavelSdk.getLogger().e("GcmRegistrar", "All out of attempts. Please try again later.");
                        break;
                    }

                    try {
                        WelsavelSdk.getLogger().d("GcmRegistrar", String.format("Sleeping for %d ms. before retry", backoff));
                        Thread.sleep(backoff);
                    } catch (InterruptedException e1) {
                        WelsavelSdk.getLogger().d("GcmRegistrar", "Thread interrupted: abort remaining retries!");
                        // This restores the interrupt flag so the thread's owner can still see it.
                        Thread.currentThread().interrupt();
                    }

                    // increase backoff exponentially
                    backoff *= 2;
                }
            }

            return registrationId;
        }

        void unregisterWithGcm(String registrationId) {

            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(registrar.getContext());

            try {

                WelsavelSdk.getLogger().d("GcmRegistrar", "Attempting to remove registration id from the server.");

                // The local id is cleared only after GCM confirms unregistration. A failure here
                // keeps it stored.
                gcm.unregister();

                registrar.clearRegistrationId();

                if (registrar.registrationListener != null) {

                    // By this point the local id is already cleared, so an IOException from the
                    // listener leaves only the server copy behind.
                    registrar.registrationListener.unregisterRegIdFromServer(registrar.getContext(), registrationId);
                }

                WelsavelSdk.getLogger().d("GcmRegistrar", "Registration id removed successfully.");

            } catch (IOException e) {
                WelsavelSdk.getLogger().e("GcmRegistrar", "There was an issue unregistering this registration id" +
                    " from the server. It will get a \"NotRegistered\" error from GCM when using it again and should remove it" +
                    " there.", e);
            }
        }

        void clampRetryParams() {

            backoffMillis = Math.min(backoffMillis, 2000);
            maxAttempts = Math.min(maxAttempts, 5);
        }

        public void onRegistrationResult(String registrationId) {
            // let the base task finish first, then report the result to the registrar
            super.onPostExecute(registrationId);
            // The result is only used when registering. Unregistering always ends as UNREGISTERED.
            registrar.onRegistrationFinished(registrationId, register);
        }

    }

}
