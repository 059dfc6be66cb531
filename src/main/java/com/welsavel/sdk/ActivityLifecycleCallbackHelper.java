/*
 * Lets callers register lifecycle listeners through one compat interface and picks the delivery
 * path by platform level. On ICE_CREAM_SANDWICH and later, each listener is wrapped in a
 * CallbackWrapper and registered with the Application, and the wrappers are tracked so they can be
 * removed later. On older levels, listeners go into the shared ActivityLifecycleDispatcher
 * singleton instead. The adapter supplies empty bodies so a listener overrides only the events it
 * needs.
 */
package com.welsavel.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Helper class for dealing with Activity lifecycle events.
 */
public class ActivityLifecycleCallbackHelper {
    /**
     * Created once in the constructor. Every register, unregister and clear call goes through it.
     */
    private CallbackRegistry registry;

    /**
     * Implement this interface to be notified of use of any {@link Activity}
     * object within the client application.
     */
    public interface ActivityLifecycleCallbacksCompat {
        void onActivityCreated(Activity activity, Bundle bundle);
        void onActivityStarted(Activity activity);
        void onActivityResumed(Activity activity);
        void onActivityPaused(Activity activity);
        void onActivityStopped(Activity activity);
        void onActivitySaveInstanceState(Activity activity, Bundle bundle);
        void onActivityDestroyed(Activity activity);
    }

    /**
     * The constructor is package-private, so only code in com.welsavel.sdk creates helpers. The
     * cast throws ClassCastException if the application context is not an Application.
     */
    ActivityLifecycleCallbackHelper(Context context) {
        Application applicationContext = (Application)context.getApplicationContext();
        registry = new CallbackRegistry(applicationContext);
    }

    /**
     * Register for callbacks of Activity lifecycle events.
     * @param callback Implementation of the ActivityLifecycleCallbacksCompat
     */
    public void registerActivityCallbacks(ActivityLifecycleCallbacksCompat callback) {
        registry.registerCallback(callback);
    }

    /**
     * Unregister an object implementing {@link ActivityLifecycleCallbacksCompat}.
     * @param callback Object implementing ActivityLifecycleCallbacksCompat.
     */
    public void unregisterActivityCallbacks(ActivityLifecycleCallbacksCompat callback) {
        // Unregistering works with a different wrapper object than the one registered, and depends
        // on CallbackWrapper.equals and hashCode to find it.
        registry.unregisterCallback(callback);
    }

    /**
     * Clear all attached {@link ActivityLifecycleCallbacksCompat} objects.
     */
    public void clearActivityCallbacks() {
        // On levels below ICE_CREAM_SANDWICH this clears the shared dispatcher, removing listeners
        // that other helpers registered too. On newer levels only this helper's wrappers are
        // removed.
        registry.clearCallbacks2();
    }

    /**
     * An adapter class to reduce the boilerplate code when asserting
     * implementation interfaces.
     */
    public static class ActivityLifecycleCallbacksAdapter
            implements ActivityLifecycleCallbacksCompat
    {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}
        @Override
        public void onActivityStarted(Activity activity) {}
        @Override
        public void onActivityResumed(Activity activity) {}
        @Override
        public void onActivityPaused(Activity activity) {}
        @Override
        public void onActivityStopped(Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

    /**
     * A {@link Application.ActivityLifecycleCallbacks} wrapper of the
     * {@link ActivityLifecycleCallbacksCompat} interface.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static class CallbackWrapper implements Application.ActivityLifecycleCallbacks {
        /**
         * The listener every event is forwarded to, synchronously and with unchanged arguments. It
         * is also the sole basis of this wrapper's equality.
         */
        private ActivityLifecycleCallbacksCompat callback;

        public CallbackWrapper(ActivityLifecycleCallbacksCompat callback) {
            this.callback = callback;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
            callback.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
            callback.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            callback.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            callback.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            callback.onActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
            callback.onActivitySaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            callback.onActivityDestroyed(activity);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CallbackWrapper)) {
                return false;
            }
            // Two wrappers are equal when they hold the same listener object by reference, not by
            // the listener's own equals. This lets unregisterWrapper build a fresh wrapper and
            // still match the one stored in wrappers.
            return ((CallbackWrapper)o).callback == callback;
        }

        @Override
        public int hashCode() {
            // Hashing the wrapped listener keeps equal wrappers consistent in a HashSet. A null
            // listener throws NullPointerException here when its wrapper is added to wrappers.
            return callback.hashCode();
        }
    }

    /**
     * A registry for Activity lifecycle callbacks, dependent on the version
     * of Android the app is running on.
     */
    static class CallbackRegistry {
        /**
         * Fixed once, at class load, from the running platform level. Below ICE_CREAM_SANDWICH,
         * Application has no lifecycle-callback registration, so the dispatcher is used.
         * ActivityLifecycleDispatcher reads this same flag and forwards events only while it is
         * true.
         */
        public static final boolean useDispatcher =
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH);

        private final Application application;
        /**
         * Wrappers this registry has registered with the Application, kept so clearCallbacks2 can
         * unregister each one; the dispatcher path does not use it. Because of CallbackWrapper
         * equality, registering the same listener twice leaves one entry here.
         */
        private final Set<Application.ActivityLifecycleCallbacks> wrappers;

        CallbackRegistry(Application application) {
            this.wrappers = new HashSet<Application.ActivityLifecycleCallbacks>();
            this.application = application;
        }

        /**
         * Removes all callbacks registered to application or activity event listener.
         */
        public void clearCallbacks2() {
            if (useDispatcher) {
                clearDispatcher();
            } else {
                clearWrappers();
            }
        }

        private void clearDispatcher() {
            ActivityLifecycleDispatcher instance
                    = ActivityLifecycleDispatcher.get();
            instance.clearCallbacks();
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private void clearWrappers() {
            // With a null application this does nothing, and wrappers is left as it is.
            if (application != null) {
                Iterator<Application.ActivityLifecycleCallbacks> it =
                        wrappers.iterator();
                while (it.hasNext()) {
                    Application.ActivityLifecycleCallbacks callback = it.next();
                    // Each wrapper is unregistered from the Application before it is dropped.
                    // Removal goes through the iterator, so changing the set during the loop does
                    // not throw ConcurrentModificationException.
                    application.unregisterActivityLifecycleCallbacks(callback);
                    it.remove();
                }
            }
        }

        /**
         * "Registers" a callback for lifecycle events on the application.
         * @param callback The compat callback object to be added, if available.
         * @return True if the registration succeeds, false if the
         * application is null.
         */
        public boolean registerCallback(ActivityLifecycleCallbacksCompat callback) {
            // The dispatcher path always reports true. Only the wrapper path can report false, and
            // only when application is null.
            return useDispatcher ? registerDispatcher(callback) : registerWrapper(callback);
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean registerWrapper(ActivityLifecycleCallbacksCompat callback) {
            if (application != null) {
                CallbackWrapper wrapped = new CallbackWrapper(callback);
                // The wrapper is registered with the Application first and then tracked, so
                // clearCallbacks2 finds every wrapper that was actually registered.
                application.registerActivityLifecycleCallbacks(wrapped);
                wrappers.add(wrapped);
                return true;
            }
            return false;
        }

        private boolean registerDispatcher(ActivityLifecycleCallbacksCompat callback) {
            ActivityLifecycleDispatcher.get().addCallback(callback);
            return true;
        }

        /**
         * "Unregisters" an implementation of ActivityLifecycleCallbacksCompat.
         * @param callback The callback object to be removed.
         * @return True if unregistration succeeds, false if the
         * application is null.
         */
        public boolean unregisterCallback(ActivityLifecycleCallbacksCompat callback) {
            return useDispatcher ? unregisterDispatcher(callback) : unregisterWrapper(callback);
        }

        private boolean unregisterDispatcher(ActivityLifecycleCallbacksCompat callback)
        {
            ActivityLifecycleDispatcher.get().removeCallback(callback);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean unregisterWrapper(ActivityLifecycleCallbacksCompat callback) {
            if (application != null) {
                // This fresh wrapper equals the registered one because equality compares the
                // wrapped listener, so wrappers.remove finds the tracked entry. A listener that
                // was never registered leaves wrappers unchanged.
                CallbackWrapper wrapped = new CallbackWrapper(callback);
                application.unregisterActivityLifecycleCallbacks(wrapped);
                wrappers.remove(wrapped);
                return true;
            }
            return false;
        }
    }
}
