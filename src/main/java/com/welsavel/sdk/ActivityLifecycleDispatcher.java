/*
 * Singleton fan-out of lifecycle events for platform levels below ICE_CREAM_SANDWICH. Listeners
 * are added and removed under a lock on the callbacks set. Each event method copies the set under
 * that lock, then calls every listener outside it. Events are forwarded only while
 * CallbackRegistry.useDispatcher is true, so on newer levels the event methods do nothing. The
 * instance is created lazily by the holder class the first time get is called.
 */
package com.welsavel.sdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton implementation of the {@link ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat}
 * interface that self-manages the list of objects interested in being
 * notified of Activity lifecycle events.
 */
public class ActivityLifecycleDispatcher implements ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat {
    /**
     * Guarded by synchronizing on this set itself. Being a HashSet, adding the same listener twice
     * keeps one entry, and the calling order is not defined.
     */
    private final Set<ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat> callbacks;

    /**
     * The constructor is package-private; other code obtains the shared instance through get.
     */
    ActivityLifecycleDispatcher() {
        callbacks = new HashSet<ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat>();
    }

    /**
     * Registers a callback. This method is thread-safe.
     *
     * @param callback The callback interface
     * to be registered for later callbacks.
     */
    void addCallback(ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    /**
     * Removes the provided callback
     * from the registry. This method is thread safe.
     *
     * @param callback The callback to be un-registered.
     */
    void removeCallback(ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * Copying under the lock lets a listener add or remove listeners while it is being called,
     * without ConcurrentModificationException. A listener removed mid-event still receives that
     * event from the copy. This returns null rather than an empty array when nothing is
     * registered, and every caller checks for that.
     */
    private Object[] snapshotCallbacks() {
        synchronized (callbacks) {
            return (callbacks.size() > 0) ? callbacks.toArray() : null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle savedInstanceState)
    {
        // Because the flag is checked here, calls on newer platform levels are ignored even if
        // listeners were added directly through addCallback.
        if (ActivityLifecycleCallbackHelper.CallbackRegistry.useDispatcher) {
            Object[] copy = snapshotCallbacks();
            if (copy != null) {
                // Every element came from addCallback, so the cast back to the compat interface
                // always holds.
                for (Object obj : copy) {
                    ((ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat)obj)
                            .onActivityCreated(activity, savedInstanceState);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (ActivityLifecycleCallbackHelper.CallbackRegistry.useDispatcher) {
            Object[] copy = snapshotCallbacks();
            if (copy != null) {
                for (Object obj : copy) {
                    ((ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat)obj)
                            .onActivityStarted(activity);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (ActivityLifecycleCallbackHelper.CallbackRegistry.useDispatcher) {
            Object[] copy = snapshotCallbacks();
            if (copy != null) {
                for (Object obj : copy) {
                    ((ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat)obj)
                            .onActivityResumed(activity);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (ActivityLifecycleCallbackHelper.CallbackRegistry.useDispatcher) {
            Object[] copy = snapshotCallbacks();
            if (copy != null) {
                for (Object obj : copy) {
                    ((ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat)obj)
                            .onActivityPaused(activity);
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (ActivityLifecycleCallbackHelper.CallbackRegistry.useDispatcher) {
            Object[] copy = snapshotCallbacks();
            if (copy != null) {
                for (Object obj : copy) {
                    ((ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat)obj)
                            .onActivityStopped(activity);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState)
    {
        if (ActivityLifecycleCallbackHelper.CallbackRegistry.useDispatcher) {
            Object[] copy = snapshotCallbacks();
            if (copy != null) {
                // All listeners receive the same outState bundle object, so whatever one writes is
                // visible to those called after it.
                for (Object obj : copy) {
                    ((ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat)obj)
                            .onActivitySaveInstanceState(activity, outState);
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (ActivityLifecycleCallbackHelper.CallbackRegistry.useDispatcher) {
            Object[] copy = snapshotCallbacks();
            if (copy != null) {
                // Nothing here catches exceptions, so a listener that throws stops delivery to the
                // rest of the copy.
                for (Object obj : copy) {
                    ((ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat)obj)
                            .onActivityDestroyed(activity);
                }
            }
        }
    }

    /**
     * Removes all registered callback objects.
     */
    public void clearCallbacks() {
        // Clearing works from a copy and removes one listener at a time through removeCallback,
        // each taking the lock separately. A listener added while clearing is in progress can
        // therefore stay registered.
        Object[] copy = snapshotCallbacks();
        if (copy != null) {
            for (Object obj : copy) {
                removeCallback((ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksCompat) obj);
            }
        }
    }

    /**
     * A singleton method to request an instance of this
     * {@link ActivityLifecycleDispatcher}.
     *
     * @return The currently instantiated instance of the
     * {@link ActivityLifecycleDispatcher}.
     */
    public static ActivityLifecycleDispatcher get() {
        // The holder class is initialised only on first access, and the JVM runs class
        // initialisation once under its own lock, so every caller gets the same instance without
        // explicit locking.
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ActivityLifecycleDispatcher instance =
                new ActivityLifecycleDispatcher();
    }
}
