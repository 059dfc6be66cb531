/*
 * Creates, holds and tears down the single process-wide SDK object. Builder validates settings,
 * flattens the features and any SdkFeatureGroup members into a map keyed by concrete class, sets
 * up the shared ConfigManager credentials and Metrics, and constructs the SDK. The with methods
 * install it once under a class lock. Installing publishes the instance, starts tracking the
 * current Activity through lifecycle callbacks, and then initFeatures sorts, binds, links and
 * submits each feature's init task. A shared listener counts feature successes, and once every
 * mapped feature has succeeded it marks the SDK initialized and notifies the caller's listener.
 */
package com.welsavel.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.welsavel.sdk.concurrent.DependsOnFeatures;
import com.welsavel.sdk.concurrent.SdkTaskDependentException;
import com.welsavel.sdk.concurrent.SdkTaskPriorityExecutor;
import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.metrics.Metrics;
import com.welsavel.sdk.utility.SdkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class WelsavelSdk {

    public static final String TAG = "WelsavelSdk";
    public static final String GENERIC_TAG = "WelsaVel";
    /**
     * Used by build whenever no hostname was set.
     */
    public static final String DEFAULT_HOSTNAME = "https://sdk.retail.example";
    /**
     * Returned by getLogger while no instance is installed, so static logging works before an SDK
     * exists and after tearDown.
     */
    static final SdkLogger defaultLogger = new SdkDefaultLogger();
    /**
     * Volatile so the unlocked null checks in the with methods see a fully published object. It is
     * set at the start of install, before features are submitted, and cleared by tearDown.
     */
    static volatile WelsavelSdk instance;
    final boolean debuggable;
    final SdkLogger logger;
    private final SdkFeatureInitListener<WelsavelSdk> initListener;
    private final Context appContext;
    /**
     * Holds one feature per concrete class, including members of feature groups, so lookups
     * through getSdkFeature must use that exact class.
     */
    private final Map<Class<? extends SdkFeature>, SdkFeature> sdkFeatures;
    /**
     * Shared by every mapped feature, with a count equal to the map size at construction.
     */
    private final SdkFeatureInitListener<?> featureInitListener;
    private final ExecutorService executorService;
    /**
     * Becomes true only after every mapped feature reports success. An init error leaves it false,
     * and tearDown resets it.
     */
    private AtomicBoolean initialized;
    /**
     * Held weakly so the SDK does not keep a destroyed Activity from being collected.
     */
    private WeakReference<Activity> currentActivityRef;
    private ActivityLifecycleCallbackHelper activityLifecycleHelper;
    private SdkInitializer sdkInitializer;

    /**
     * Package-private, so callers reach it through Builder.build. The counting listener is sized
     * from the already flattened map, so a group with two members plus one other feature needs
     * four successes.
     */
    WelsavelSdk(@NonNull Context context,
                 @NonNull Map<Class<? extends SdkFeature>, SdkFeature> sdkFeatures,
                 @NonNull final SdkTaskPriorityExecutor executor,
                 @NonNull SdkLogger logger,
                 boolean isDebuggable,
                 @NonNull SdkFeatureInitListener<WelsavelSdk> featureInitListener) {

        appContext = context;
        this.sdkFeatures = sdkFeatures;
        initialized = new AtomicBoolean(false);
        executorService = executor;
        initListener = featureInitListener;
        this.logger = logger;
        debuggable = isDebuggable;
        this.featureInitListener = createInitListener(sdkFeatures.size());
    }

    /**
     * If an instance already exists it is returned as is, and the context and features given here
     * are ignored. Otherwise a new SDK is built and installed under the class lock.
     */
    public static WelsavelSdk with(Context context, SdkFeature... features) {
        if (instance == null) {
            synchronized (WelsavelSdk.class) {
                if (instance == null) {
                    install(new WelsavelSdk.Builder(context).features(features).build());
                }
            }
        }
        return instance;
    }

    public static WelsavelSdk with(Context context, String hostname, SdkFeature... features) {

        // Same once-only rule as above. A rejected hostname makes Builder throw inside the lock,
        // and no instance is installed.
        if (instance == null) {
            synchronized (WelsavelSdk.class) {
                if (instance == null) {
                    install(new WelsavelSdk.Builder(context)
                            .hostName(hostname)
                            .features(features)
                            .build());
                }
            }
        }
        return instance;
    }

    public static WelsavelSdk with(Context context,
                                    String hostname,
                                    int clientId,
                                    String clientName,
                                    String clientKey,
                                    SdkFeature... features) {

        // The Builder setters validate the credentials, so a non-positive clientId or an empty key
        // or name throws before anything is installed.
        if (instance == null) {
            synchronized (WelsavelSdk.class) {
                if (instance == null) {
                    install(new WelsavelSdk.Builder(context)
                            .hostName(hostname)
                            .clientId(clientId)
                            .clientName(clientName)
                            .clientKey(clientKey)
                            .features(features)
                            .build());
                }
            }
        }
        return instance;
    }

    public static WelsavelSdk with(WelsavelSdk welsavelSdk) {

        // A prebuilt SDK is installed only when none exists. Otherwise the argument is dropped
        // without its callbacks being registered or its features started.
        if (instance == null) {
            synchronized (WelsavelSdk.class) {
                if (instance == null) {
                    install(welsavelSdk);
                }
            }
        }
        return instance;
    }

    private static void install(WelsavelSdk sdk) {

        // The instance is published before features start, so getLogger() inside initFeatures
        // already returns this SDK's logger rather than the default one.
        instance = sdk;
        sdk.registerLifecycleCallbacks();
    }

    public Context getApplicationContext() {
        return appContext.getApplicationContext();
    }

    public WelsavelSdk setCurrentActivity(Activity activity) {
        // Passing null stores an empty reference, so getCurrentActivity then returns null.
        currentActivityRef = new WeakReference<>(activity);
        return this;
    }

    public Activity getCurrentActivity() {
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    private Activity asActivity(Context context) {
        // Builder passes an application context, which is not an Activity. On that path this
        // yields null, and the current Activity stays unknown until a lifecycle callback reports
        // one.
        return context instanceof Activity ? (Activity) context : null;
    }

    static WelsavelSdk getInstance() {
        if (instance == null) {
            // Thrown until one of the with methods has installed an SDK, and again after tearDown.
            throw new IllegalStateException("Must Initialize WelsavelSdk before using instance()");
        }
        return instance;
    }

    private void registerLifecycleCallbacks() {

        setCurrentActivity(asActivity(appContext));
        activityLifecycleHelper = new ActivityLifecycleCallbackHelper(appContext);

        // Created, started and resumed events all record the Activity. Pause, stop and destroy are
        // not handled, so the last reported Activity stays referenced until it is collected.
        activityLifecycleHelper.registerActivityCallbacks(new ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
            }
        });

        // Features start only after the callbacks are registered, so an Activity created while
        // features initialize is still recorded.
        initFeatures(appContext);
    }

    static void tearDown() {
        if (instance != null && instance.executorService != null) {
            // shutdownNow stops accepting work and interrupts running tasks, so pending feature
            // initialization does not complete.
            instance.executorService.shutdownNow();
        }
        if (instance != null && instance.initialized != null) {
            instance.initialized.set(false);
        }
        if (instance != null && instance.activityLifecycleHelper != null) {
            instance.activityLifecycleHelper.clearActivityCallbacks();
            instance.activityLifecycleHelper = null;
        }
        // Cleared last so that the next with call builds and installs a fresh SDK.
        instance = null;
    }

    public ActivityLifecycleCallbackHelper getActivityLifecycleCallbackHelper() {
        return activityLifecycleHelper;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public String getVersion() {
        return "3.7.1";
    }

    public String getIdentifier() {
        return "com.welsavel.sdk:sdk-android-core";
    }

    void initFeatures(Context context) {

        // The values view is copied into a list before sorting, so the map itself is left
        // untouched.
        Collection<SdkFeature> features = getSdkFeatures();
        sdkInitializer = new SdkInitializer();
        List<SdkFeature> sortedFeatures = new ArrayList<>(features);

        // SdkFeature.compareTo places a feature after any feature it names in DependsOnFeatures,
        // and features with dependencies after those without. This sets binding and submission
        // order, while the task links added below are made separately.
        Collections.sort(sortedFeatures);

        // The initializer gets the no-op listener, so its success is not counted by the latch,
        // which counts only mapped features.
        sdkInitializer.setFeatureParameters(context, this, SdkFeatureInitListener.DUMMY);

        // Every feature is bound before any init task is submitted, so a task that runs early
        // finds each feature's context and SDK already set.
        for (SdkFeature feature : sortedFeatures) {
            feature.setFeatureParameters(context, this, featureInitListener);
        }

        // The initializer's task is submitted before the feature tasks that are linked to it.
        sdkInitializer.initialize();
        // The summary is assembled only when debug output would be written. Otherwise it stays
        // null and no string is built.
        StringBuilder featuresMsg =
                getLogger().isLoggable(TAG, Log.DEBUG) ? new StringBuilder(
                        "SDK Ignition Lift-off ").append(getIdentifier())
                        .append(", Version: ").append(getVersion())
                        .append(", with the following SDK features:\n") : null;

        for (SdkFeature feature : sortedFeatures) {
            // Links are added before initialize submits the task, so they are in place before it
            // can run.
            feature.initTask.addTaskDependent(sdkInitializer.initTask);
            // A SdkTaskDependentException thrown here leaves this feature and later ones
            // unsubmitted, while earlier ones in sorted order have already been submitted.
            addFeatureDependencies(sdkFeatures, feature);
            feature.initialize();

            if (featuresMsg != null) {
                featuresMsg.append(feature.getIdentifier())
                        .append(" [Version: ").append(feature.getVersion())
                        .append("]\n");
            }
        }

        if (featuresMsg != null) {
            getLogger().d(WelsavelSdk.TAG, featuresMsg.toString());
        }
    }

    /**
     * Resolves each class named in DependsOnFeatures against the map. An interface links every
     * mapped feature that implements it, possibly none, while a concrete class must be a map key.
     * For example, naming an interface implemented by features B and C, plus the class D, links B,
     * C and D.
     */
    void addFeatureDependencies(Map<Class<? extends SdkFeature>, SdkFeature> allFeatures, SdkFeature featureToAddDependenciesTo) {

        DependsOnFeatures dependents = featureToAddDependenciesTo.getClass().getAnnotation(DependsOnFeatures.class);

        if (dependents != null) {

            for (Class featureClass : dependents.value()) {
                if (featureClass.isInterface()) {
                    for (SdkFeature feature : allFeatures.values()) {
                        if (featureClass.isAssignableFrom(feature.getClass())) {
                            featureToAddDependenciesTo.initTask.addTaskDependent(feature.initTask);
                        }
                    }
                } else {
                    SdkFeature feature = allFeatures.get(featureClass);

                    if (feature == null) {
                        // Raised when a named concrete class was not passed to the Builder, either
                        // directly or inside a group.
                        throw new SdkTaskDependentException("Referenced Feature was null, does the feature exist?");
                    }

                    featureToAddDependenciesTo.initTask.addTaskDependent(feature.initTask);
                }
            }
        }
    }

    public Collection<SdkFeature> getSdkFeatures() {
        return sdkFeatures.values();
    }

    @SuppressWarnings("unchecked")
    public static <T extends SdkFeature> T getSdkFeature(Class<T> clazz) {
        return (T) getInstance().getCurrentSdkFeature(clazz);
    }

    @SuppressWarnings("unchecked")
    <T extends SdkFeature> T getCurrentSdkFeature(Class<T> clazz) {
        return (T) sdkFeatures.get(clazz);
    }

    public static boolean isDebuggable() {
        return instance != null && instance.debuggable;
    }

    public static boolean isInitialized() {
        // Stays false until the counting listener has recorded a success from every mapped
        // feature.
        return instance != null && instance.initialized.get();
    }

    public static SdkLogger getLogger() {
        return instance == null ? defaultLogger : instance.logger;
    }


    private static Map<Class<? extends SdkFeature>, SdkFeature> buildFeatureMap(Collection<? extends SdkFeature> features) {

        // The map is sized for the top-level features only, and nested group members may grow it.
        Map<Class<? extends SdkFeature>, SdkFeature> map = new HashMap<>(features.size());
        putFeatures(map, features);
        return map;
    }

    private static void putFeatures(Map<Class<? extends SdkFeature>, SdkFeature> map, Collection<? extends SdkFeature> features) {

        for (SdkFeature sdkFeature : features) {
            // A later feature of the same class replaces an earlier one, so duplicates count once
            // toward the latch.
            map.put(sdkFeature.getClass(), sdkFeature);
            if (sdkFeature instanceof SdkFeatureGroup) {
                // Groups are stored themselves and their members are added recursively, so a group
                // inside a group is flattened too.
                putFeatures(map, ((SdkFeatureGroup) sdkFeature).getSdkFeatures());
            }
        }
    }

    SdkFeatureInitListener<?> createInitListener(int sdkFeatures) {

        return new SdkFeatureInitListener<Object>() {
            // Starts at the number of mapped features. An error never counts down, so a single
            // failure keeps the SDK from being marked initialized.
            final CountDownLatch latch = new CountDownLatch(sdkFeatures);

            @Override
            public void initSuccessful(Object result) {
                latch.countDown();
                // When the count reaches zero, the SDK is marked initialized before the caller's
                // listener is told, so isInitialized already returns true inside that callback.
                if (latch.getCount() == 0) {
                    initialized.set(true);
                    initListener.initSuccessful(WelsavelSdk.this);
                }
            }

            @Override
            public void initError(Exception exception) {
                // Each error is passed straight to the caller's listener without touching the
                // count or the initialized flag.
                initListener.initError(exception);
            }
        };
    }

    /**
     * Builder used to configure and create a new instance of WelsavelSDK
     */
    public static class Builder {

        /**
         * Holds the application context rather than the one passed in, so an Activity given to the
         * constructor is not retained.
         */
        private final Context context;
        private SdkTaskPriorityExecutor priorityExecutor;
        private SdkFeature[] features;
        private SdkFeatureInitListener<WelsavelSdk> initListener;
        private SdkLogger logger;
        private String hostName;
        private String imageUrlPrefix;
        private String clientKey;
        private String clientName;
        /**
         * Zero means unset. clientId rejects non-positive values and treats a stored positive
         * value as a second call.
         */
        private int clientId;
        private boolean debugEnabled;

        /**
         * Default One Arg Constructor
         *
         * @param context required
         */
        public Builder(Context context) {

            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }

            this.context = context.getApplicationContext();
        }

        /**
         * @param clientKey String representing the SDK client key.
         * @return Builder Object.
         */
        public Builder clientKey(@NonNull String clientKey) {

            if (SdkUtils.isNullOrEmpty(clientKey)) {
                throw new IllegalArgumentException("SDK Client Key must not be null or empty.");
            }

            // Each setter may be called once, and a second call throws IllegalStateException
            // rather than overwriting the value.
            if (this.clientKey != null) {
                throw new IllegalStateException("SDK Client Key already set.");
            }

            this.clientKey = clientKey;

            return this;
        }

        /**
         * @param clientName String representing the SDK client name.
         * @return Builder Object.
         */
        public Builder clientName(@NonNull String clientName) {

            if (SdkUtils.isNullOrEmpty(clientName)) {
                throw new IllegalArgumentException("SDK Client Name must not be null or empty.");
            }

            if (this.clientName != null) {
                throw new IllegalStateException("SDK Client Name already set.");
            }

            this.clientName = clientName;

            return this;
        }

        /**
         * @param clientId integer representing the client id number.
         * @return Builder Object.
         */
        public Builder clientId(int clientId) {

            if (clientId <= 0) {
                throw new IllegalArgumentException("SDK Client ID must not equal to or below zero.");
            }

            if (this.clientId > 0) {
                throw new IllegalStateException("SDK Client ID already set.");
            }

            this.clientId = clientId;

            return this;
        }

        /**
         * Optional
         *
         * @param imageUrlPrefix String representing the url prefix for all dynamic images.
         * @return Builder Object.
         */
        public Builder imageUrlPrefix(String imageUrlPrefix) {
            if (SdkUtils.isNullOrEmpty(imageUrlPrefix)) {
                throw new IllegalArgumentException("SDK Image URL prefix must not be null or empty.");
            }

            if (this.imageUrlPrefix != null) {
                throw new IllegalStateException("SDK Image URL prefix already set.");
            }

            this.imageUrlPrefix = imageUrlPrefix;

            return this;
        }

        /**
         * Optional
         *
         * @param hostName String representing the hostname.
         * @return Builder Object.
         */
        public Builder hostName(String hostName) {

            if (SdkUtils.isNullOrEmpty(hostName)) {
                throw new IllegalArgumentException("SDK Hostname must not be null or empty.");
            }

            if (this.hostName != null) {
                throw new IllegalStateException("SDK Hostname already set.");
            }

            this.hostName = hostName;

            return this;
        }

        /**
         * Required
         *
         * @param features SdkFeature array.
         * @return Builder Object.
         */
        public Builder features(@NonNull SdkFeature... features) {

            if (features == null) {
                throw new IllegalArgumentException("SDK Features must not be null.");
            }

            if (features.length == 0) {
                throw new IllegalArgumentException("SDK Features must not be empty.");
            }

            if (this.features != null) {
                throw new IllegalStateException("SDK Features already set.");
            }

            this.features = features;

            return this;
        }

        /**
         * Optional
         *
         * @param initListener SdkFeatureInitListener Object.
         * @return Builder Object.
         */
        public Builder featureInitListener(@NonNull SdkFeatureInitListener<WelsavelSdk> initListener) {

            if (initListener == null) {
                throw new IllegalArgumentException("SdkFeatureInitListener must not be null.");
            }

            if (this.initListener != null) {
                throw new IllegalStateException("SdkFeatureInitListener already set.");
            }

            this.initListener = initListener;

            return this;
        }

        /**
         * Optional
         *
         * @param sdkTaskPriorityExecutor SdkTaskPriorityExecutor Object.
         * @return Builder Object.
         */
        public Builder priorityExecutor(@NonNull SdkTaskPriorityExecutor sdkTaskPriorityExecutor) {

            if (sdkTaskPriorityExecutor == null) {
                throw new IllegalArgumentException("SdkPriorityTaskExecutor must not be null.");
            }

            if (this.priorityExecutor != null) {
                throw new IllegalStateException("SdkPriorityTaskExecutor already set.");
            }

            this.priorityExecutor = sdkTaskPriorityExecutor;

            return this;
        }

        /**
         * Optional
         *
         * @param logger SdkLogger Object.
         * @return Builder Object.
         */
        public Builder logger(@NonNull SdkLogger logger) {

            if (logger == null) {
                throw new IllegalArgumentException("SDK Logger must not be null.");
            }

            if (this.logger != null) {
                throw new IllegalStateException("SDK Logger already set.");
            }

            this.logger = logger;

            return this;
        }

        /**
         * Optional
         *
         * @param debuggable true if you want debug sdk, false otherwise.
         * @return Builder Object
         */
        public Builder debuggable(boolean debuggable) {
            // Unlike the other setters, this one may be called repeatedly, with the last value
            // winning. It decides the logger build picks when none was given, and it sets the
            // SDK's debuggable flag.
            debugEnabled = debuggable;
            return this;
        }

        /**
         * Creates Instance of WelsavelSdk
         */
        public WelsavelSdk build() {

            // features is the only required setting, and everything else gets a default below.
            if (features == null) {
                throw new IllegalStateException("SDK Features must not be null.");
            }

            if (logger == null) {

                // A debuggable build without an explicit logger logs from DEBUG up, and any other
                // build logs from INFO up.
                if (debugEnabled) {
                    logger = new SdkDefaultLogger(Log.DEBUG);
                } else {
                    logger = new SdkDefaultLogger();
                }
            }

            if (priorityExecutor == null) {
                priorityExecutor = SdkTaskPriorityExecutor.create();
            }

            if (initListener == null) {
                initListener = SdkFeatureInitListener.DUMMY;
            }

            // Groups are flattened here, so the constructor's latch count covers group members as
            // well.
            Map<Class<? extends SdkFeature>, SdkFeature> sdkFeatures = buildFeatureMap(Arrays.asList(features));

            // The hostName setter rejects null or empty input, so this applies only when hostName
            // was never called.
            if (SdkUtils.isNullOrEmpty(hostName)) {
                hostName = DEFAULT_HOSTNAME;
            }

            String sdkVersionName = SdkUtils.getVersionName(context);
            int sdkVersionCode = SdkUtils.getVersionCode(context);

            // Credentials that were never set reach ConfigManager as null, and an unset clientId
            // reaches it as 0.
            ConfigManager.getInstance()
                    .initializeCredentials(context, clientKey, clientName, clientId, hostName, imageUrlPrefix, sdkVersionName, sdkVersionCode)
                    .loadCredentialData();

            // These shared singletons are set up on every build call, even if the returned SDK is
            // never installed because an instance already exists.
            Metrics.getInstance().initialize(context, priorityExecutor);

            return new WelsavelSdk(context, sdkFeatures, priorityExecutor, logger, debugEnabled, initListener);
        }
    }

}
