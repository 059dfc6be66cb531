/*
 * Runs prioritized, dependency-aware tasks on a thread pool whose work queue is a
 * SdkTaskDependentPriorityQueue. The factory methods build the pool with max-priority threads.
 * execute passes objects that are SdkTask, SdkTaskDependent and SdkTaskPriorityWrapper all at once
 * straight through, and wraps any other runnable through newTaskFor. After each run, afterExecute
 * marks the task complete, stores its error and asks the queue to recycle blocked tasks.
 */
package com.welsavel.sdk.concurrent;

import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SdkTaskPriorityExecutor extends ThreadPoolExecutor {
    protected static final class PriorityThreadFactory implements ThreadFactory {
        private final int priority;

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setPriority(priority);
            thread.setName("WelsaVel - SdkPriorityQueue");
            return thread;
        }
    }

    /**
     * The defaults scale with processor count: with 4 processors the core pool is 5 threads and
     * the maximum is 9.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolDefault = cpuCount + 1;
    private static final int maxPoolDefault = 2 * cpuCount + 1;

    <T extends Runnable & SdkTaskDependent<SdkTask> & SdkTask & SdkTaskPriorityWrapper<SdkTask>>
    SdkTaskPriorityExecutor(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            SdkTaskDependentPriorityQueue<T> workQueue,
            ThreadFactory threadFactory) {

        // The raw BlockingQueue cast lets the typed dependency queue satisfy ThreadPoolExecutor's
        // BlockingQueue<Runnable> parameter.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, (BlockingQueue) workQueue, threadFactory);
        // Core threads start at once rather than on the first submission.
        prestartAllCoreThreads();
    }

    public static <T extends Runnable & SdkTaskDependent<SdkTask> & SdkTask & SdkTaskPriorityWrapper<SdkTask>>
    SdkTaskPriorityExecutor create(int corePoolSize, int maximumPoolSize) {
        // Threads beyond the core size are released after one idle second.
        return new SdkTaskPriorityExecutor(
                corePoolSize,
                maximumPoolSize,
                1,
                TimeUnit.SECONDS ,
                new SdkTaskDependentPriorityQueue<T>(),
                new PriorityThreadFactory(Thread.MAX_PRIORITY)
        );
    }

    public static SdkTaskPriorityExecutor create(int poolSize) {
        return create(poolSize, poolSize);
    }

    public static SdkTaskPriorityExecutor create() {
        return create(corePoolDefault, maxPoolDefault);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new SdkPriorityFutureTask<>(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new SdkPriorityFutureTask<>(callable);
    }

    @Override
    public void execute(Runnable command) {
        // An object that lacks any of the three task interfaces fails the delegate check, so it is
        // wrapped in a priority future task before it reaches the queue.
        if (SdkPriorityTask.isProperPriorityTaskDelegate(command)) super.execute(command);
        else super.execute(newTaskFor(command, null));
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // Every executed runnable is cast to SdkTask here, so anything that reaches the queue must
        // implement it or this throws ClassCastException.
        SdkTask task = (SdkTask) r;
        // Completion is recorded before the queue is recycled, so any areDependenciesAddressed
        // check that the recycle triggers already sees this task as done.
        task.setTaskComplete(true);
        // t is null when the run ended without an uncaught exception, which overwrites any earlier
        // error.
        task.setTaskError(t);

        getQueue().recycleBlockedQueue();

        super.afterExecute(r, t);
    }

    @Override
    public SdkTaskDependentPriorityQueue getQueue() {
        return (SdkTaskDependentPriorityQueue) super.getQueue();
    }
}
