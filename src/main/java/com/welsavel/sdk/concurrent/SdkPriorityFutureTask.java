package com.welsavel.sdk.concurrent;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * <p>A {@link FutureTask} that wraps a {@link Callable} or {@link Runnable} and delegates
 * task state, priority and dependencies to an {@link SdkPriorityTask SdkPriorityTask} delegate.
 *
 * @param <V> The result type returned by this FutureTask's {@code get} methods.
 */
public class SdkPriorityFutureTask<V> extends FutureTask<V> implements SdkTask, SdkTaskDelegateWrapper, SdkTaskDependent<SdkTask>, SdkTaskPriorityWrapper<SdkTask> {

    /**
     * Chosen once in the constructor and never reassigned; it is either the wrapped callable or
     * runnable itself, the given delegate, or a new SdkPriorityTask.
     */
    final Object delegate;


    public SdkPriorityFutureTask(Callable<V> callable) {
        super(callable);

        // A callable that is itself a proper priority task becomes its own delegate, so its
        // priority carries over to the future.
        delegate = checkAndInitSdkTaskDelegate(callable);
    }

    public SdkPriorityFutureTask(Runnable runnable, V result) {
        super(runnable, result);

        delegate = checkAndInitSdkTaskDelegate(runnable);
    }

    public <T extends SdkTaskDependent<SdkTask> & SdkTaskPriorityWrapper<SdkTask> & SdkTask>
    SdkPriorityFutureTask(Callable<V> callable, T sdkTaskDelegate) {
        super(callable);

        // The wrapped callable takes precedence over the explicit delegate; the delegate is used
        // only when the callable is not a proper priority task.
        delegate = checkAndInitSdkTaskDelegate(callable, sdkTaskDelegate);
    }

    public <T extends SdkTaskDependent<SdkTask> & SdkTaskPriorityWrapper<SdkTask> & SdkTask>
    SdkPriorityFutureTask(Runnable runnable, V result, T sdkTaskDelegate) {
        super(runnable, result);

        delegate = checkAndInitSdkTaskDelegate(runnable, sdkTaskDelegate);
    }

    @Override
    public int compareTo(@NonNull SdkTask another) {

        // Ordering is decided entirely by the delegate; the future itself holds no priority.
        return ((SdkTaskPriorityWrapper) getSdkTaskDelegate()).compareTo(another);
    }

    @Override
    public <T extends SdkTaskDependent<SdkTask> & SdkTaskPriorityWrapper<SdkTask> & SdkTask>
    T getSdkTaskDelegate() {

        return (T) delegate;
    }


    /**
     * Checks the validity of the delegate object and, when not initialized properly, returns
     * new {@link SdkPriorityTask SdkPriorityTask} instance.
     *
     * @param instanceToCheck <code>T</code> instance to check for validity of
     *                        {@link SdkPriorityTask SdkPriorityTask} object.
     * @return an instance that implements both the {@link SdkTask} and the
     * SdkTaskDependent interfaces
     */
    @SuppressWarnings("unchecked")
    protected <T extends SdkTaskDependent<SdkTask> & SdkTaskPriorityWrapper<SdkTask> & SdkTask> T checkAndInitSdkTaskDelegate(Object instanceToCheck) {

        // The fallback is a fresh SdkPriorityTask, so the delegate is never null and has no
        // dependents.
        return SdkPriorityTask.isProperPriorityTaskDelegate(instanceToCheck) ? (T) instanceToCheck : (T) new SdkPriorityTask();
    }

    /**
     * Checks the validity of the delegate object and, when not initialized properly, uses the
     * graphDependency <code>T</code> argument or a new {@link SdkPriorityTask SdkPriorityTask}
     * instance.
     *
     * @param instanceToCheck  <code>T</code> instance to check for validity of
     *                         {@link SdkPriorityTask SdkPriorityTask} object.
     * @param graphDependency <code>T</code> instance to force use in the event that the
     *                         instanceToCheck instance is invalid.
     * @return an instance that implements both the {@link SdkTask} and the
     * SdkTaskDependent interfaces
     */
    @SuppressWarnings("unchecked")
    protected <T extends SdkTaskDependent<SdkTask> & SdkTaskPriorityWrapper<SdkTask> & SdkTask> T checkAndInitSdkTaskDelegate(Object instanceToCheck, T graphDependency) {

        // Order of checks: the wrapped object first, then graphDependency, then a new
        // SdkPriorityTask. A null or invalid graphDependency therefore falls through to the new
        // instance.
        return SdkPriorityTask.isProperPriorityTaskDelegate(instanceToCheck) ? (T) instanceToCheck :
                SdkPriorityTask.isProperPriorityTaskDelegate(graphDependency) ? graphDependency : (T) new SdkPriorityTask();
    }

    /**
     * State changes go to the delegate, so when the delegate is shared, the owner sees the same
     * completion and error.
     */
    @Override
    public void setTaskComplete(boolean isCompleted) {

        ((SdkTask) getSdkTaskDelegate()).setTaskComplete(isCompleted);
    }

    @Override
    public boolean isTaskComplete() {

        return ((SdkTask) getSdkTaskDelegate()).isTaskComplete();
    }

    @Override
    public void setTaskError(Throwable error) {

        ((SdkTask) getSdkTaskDelegate()).setTaskError(error);
    }

    @Override
    public Throwable getTaskError() {

        return ((SdkTask) getSdkTaskDelegate()).getTaskError();
    }

    /**
     * Unlike SdkPriorityAsyncTask, this adds a dependent without checking whether the task has
     * already started.
     */
    @Override
    public void addTaskDependent(SdkTask task) {

        ((SdkTaskDependent) ((SdkTaskPriorityWrapper) this.getSdkTaskDelegate())).addTaskDependent(task);
    }

    @Override
    public Collection<SdkTask> getTaskDependents() {

        return ((SdkTaskDependent<SdkTask>) ((SdkTaskPriorityWrapper) this.getSdkTaskDelegate())).getTaskDependents();
    }

    @Override
    public boolean areDependenciesAddressed() {

        return ((SdkTaskDependent<SdkTask>) ((SdkTaskPriorityWrapper) this.getSdkTaskDelegate())).areDependenciesAddressed();
    }

    @Override
    public SdkTaskPriority getTaskPriority() {

        return ((SdkTaskPriorityWrapper) this.getSdkTaskDelegate()).getTaskPriority();
    }
}
