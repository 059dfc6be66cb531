package com.welsavel.sdk.concurrent;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * <p>An {@link SdkAsyncTask SdkAsyncTask} implementation that prioritizes tasks; task state,
 * priority and dependencies are delegated to an internal {@link SdkPriorityTask}.
 * </p><p>
 * This class also implements the {@link SdkTaskDependent SdkTaskDependent} interface; dependencies
 * can only be added while the task is still pending.
 */
public abstract class SdkPriorityAsyncTask<Params, Progress, Result>
        extends SdkAsyncTask<Params, Progress, Result>
        implements SdkTask, SdkTaskDelegateWrapper, SdkTaskDependent<SdkTask>, SdkTaskPriorityWrapper<SdkTask> {

    /**
     * Holds the state, priority and dependents for this task; every SdkTask method below forwards
     * to it.
     */
    private final SdkPriorityTask priorityTask;


    public SdkPriorityAsyncTask() {
        super();

        priorityTask = new SdkPriorityTask();
    }

    /**
     * Executes the task with the specified parameters.
     *
     * @param exec   the concurrent jobs executor.
     * @param params The parameters of the task.
     */
    @SuppressWarnings("unchecked")
    public final void executeOnExecutor(ExecutorService exec, Params[] params) {

        // Each submitted runnable is wrapped so that a priority-ordered executor can compare it by
        // this task's delegate.
        super.executeOnExecutor(new PriorityExecutor<Result>(exec, this), params);
    }


    @Override
    public int compareTo(@NonNull SdkTask another) {

        // Compares by priority through SdkTaskPriority, so ordering agrees with
        // SdkPriorityFutureTask, which compares through its delegate.
        return SdkTaskPriority.comparePriorities(this, another);
    }

    @Override
    public void addTaskDependent(SdkTask task) {
        // Dependents are frozen once execution starts, so the dependency set cannot change while
        // the task runs.
        if (getStatus() != Status.PENDING) {
            throw new IllegalStateException("Must not add Dependency after task is running");
        }
        getSdkTaskDelegate().addTaskDependent(task);
    }

    @Override
    public Collection<SdkTask> getTaskDependents() {

        return getSdkTaskDelegate().getTaskDependents();
    }

    @Override
    public boolean areDependenciesAddressed() {

        return getSdkTaskDelegate().areDependenciesAddressed();
    }

    @Override
    public void setTaskComplete(boolean isCompleted) {

        getSdkTaskDelegate().setTaskComplete(isCompleted);
    }

    @Override
    public boolean isTaskComplete() {

        return getSdkTaskDelegate().isTaskComplete();
    }

    @Override
    public void setTaskError(Throwable error) {

        getSdkTaskDelegate().setTaskError(error);
    }

    @Override
    public Throwable getTaskError() {

        return getSdkTaskDelegate().getTaskError();
    }

    @Override
    public <T extends SdkTaskDependent<SdkTask> & SdkTaskPriorityWrapper<SdkTask> & SdkTask>
    T getSdkTaskDelegate() {

        // This unchecked cast holds only because priorityTask is an SdkPriorityTask, which meets
        // every bound of T.
        return (T) priorityTask;
    }

    @Override
    public SdkTaskPriority getTaskPriority() {

        return getSdkTaskDelegate().getTaskPriority();
    }

    // wraps every submitted command in a future that carries this task's priority delegate
    private static class PriorityExecutor<Result> implements Executor {

        private final Executor executor;
        private final SdkPriorityAsyncTask task;

        public PriorityExecutor(Executor exec, SdkPriorityAsyncTask priorityTask) {
            this.executor = exec;
            this.task = priorityTask;
        }

        @Override
        public void execute(@NonNull Runnable command) {
            // Passes this task as the delegate, so the wrapped future shares the same priority,
            // dependents and completion state rather than getting a fresh one.
            executor.execute(new SdkPriorityFutureTask<Result>(command, null, task));
        }
    }
}
