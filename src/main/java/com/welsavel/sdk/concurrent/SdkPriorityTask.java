package com.welsavel.sdk.concurrent;

import android.support.annotation.NonNull;

import com.welsavel.sdk.WelsavelSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class serves as the base class for all runnables that are run on the {@link SdkTaskPriorityExecutor}.
 * <p/>
 * The base task supports dependent tasks, delegate tasks, task priorities, and task states.
 * <p/>
 * <strong>Task Priorities</strong>
 * <p/>
 * A task priority dictates when a task is executed in the executor's queue so long as all dependent tasks are complete.
 * Generally, each task should be designed independently so that no dependent tasks are needed at all.
 * <p/>
 * However, in cases where a task is dependent on another task, the dependency needs to be designed so that the dependent
 * task has a higher execution priority than the preceding dependent task.
 * <p/>
 * In cases where a task is not dependent on any other tasks, the priority should remain at the default {@link SdkTaskPriority#NORMAL}.
 * <p/>
 * <strong>Task Dependencies</strong>
 * <p/>
 * Simply put, a task is 'dependent' upon another task if it is waiting for one or more tasks to complete before it can
 * be executed on the executor. The waiting task is semantically the "dependent" task while the containing functions of the task that
 * it is waiting for are semantically the "preceding" dependent tasks that must be complete first.
 * <p/>
 * The task should always return true when checking {@link #areDependenciesAddressed()} before it allows the task to use the {@code run()} procedure.
 */

public class SdkPriorityTask implements SdkTask, SdkTaskDependent<SdkTask>, SdkTaskPriorityWrapper<SdkTask> {
    /**
     * Tasks that must complete before this one may run; areDependenciesAddressed() checks each of
     * them.
     */
    private final List<SdkTask> dependents = new ArrayList<>();
    /**
     * Atomic so the executor's worker thread can set completion while other threads poll it
     * without extra locking.
     */
    private final AtomicBoolean complete = new AtomicBoolean(false);
    private final AtomicReference<Throwable> error = new AtomicReference<>(null);

    /**
     * Orders by priority alone, higher priority first: MAJOR against NORMAL gives a negative
     * result, so the MAJOR task sorts ahead.
     */
    @Override
    public int compareTo(@NonNull SdkTask another) {
        return SdkTaskPriority.comparePriorities(this, another);
    }

    @Override
    public void setTaskComplete(boolean taskComplete) {
        complete.set(taskComplete);
    }

    @Override
    public boolean isTaskComplete() {
        return complete.get();
    }

    @Override
    public void setTaskError(Throwable taskError) {
        error.set(taskError);
    }

    @Override
    public Throwable getTaskError() {
        return error.get();
    }

    @Override
    public void addTaskDependent(SdkTask item) {
        dependents.add(item);
    }

    @Override
    public synchronized Collection<SdkTask> getTaskDependents() {
        return Collections.unmodifiableCollection(dependents);
    }

    @Override
    public boolean areDependenciesAddressed() {
        for (SdkTask dependency : getTaskDependents()) {
            if (!dependency.isTaskComplete()) return false;
        }
        return true;
    }

    @Override
    public SdkTaskPriority getTaskPriority() {
        return SdkTaskPriority.NORMAL;
    }

    /**
     * Accepts only objects that are at once an SdkTaskDependent, an SdkTask and an
     * SdkTaskPriorityWrapper; a null object passes every cast but fails the null check, so it
     * returns false without logging.
     */
    public static boolean isProperPriorityTaskDelegate(Object object) {
        try {
            SdkTaskDependent delegateDependent = (SdkTaskDependent) object;
            SdkTask delegateTask = (SdkTask) object;
            SdkTaskPriorityWrapper delegatePriority = (SdkTaskPriorityWrapper) object;

            if (delegateDependent != null && delegateTask != null && delegatePriority != null) return true;
        } catch (ClassCastException e) {
            // A wrong type is logged as a warning rather than thrown; the caller falls back to
            // wrapping the object.
            WelsavelSdk.getLogger().w("SdkPriorityTask", "Object " + object + " is not a proper task delegate.");
        }
        return false;
    }
}
