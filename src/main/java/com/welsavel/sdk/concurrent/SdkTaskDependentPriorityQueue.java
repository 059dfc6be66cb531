/*
 * Overrides every removal of PriorityBlockingQueue so that it skips tasks whose dependencies are
 * not addressed and keeps looking. No comparator is given, so tasks come out in the order of their
 * own compareTo. The parked list is shared by all consumer threads and guarded by its own lock.
 */
package com.welsavel.sdk.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The work queue of the {@link SdkTaskPriorityExecutor}: hands out the highest-priority task whose
 * dependencies are complete. A task that is taken while its dependencies are still running is
 * parked until {@link #recycleBlockedQueue()} puts it back, which the executor does after every
 * task.
 */
public class SdkTaskDependentPriorityQueue<E extends Runnable & SdkTaskDependent<SdkTask> & SdkTask & SdkTaskPriorityWrapper<SdkTask>>
        extends PriorityBlockingQueue<E> {

    private final List<E> blockedQueue = new ArrayList<E>();

    @Override
    public E take() throws InterruptedException {
        while (true) {
            // If every queued task is parked, super.take waits until recycleBlockedQueue offers
            // them back.
            E task = super.take();
            if (task.areDependenciesAddressed()) {
                return task;
            }
            block(task);
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        // The deadline is fixed once, so parking tasks does not stretch the total wait. Once it
        // passes, the remaining time is zero or negative, and super.poll returns null if nothing
        // is queued.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (true) {
            E task = super.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS);
            if (task == null || task.areDependenciesAddressed()) {
                return task;
            }
            block(task);
        }
    }

    @Override
    public E poll() {
        while (true) {
            E task = super.poll();
            if (task == null || task.areDependenciesAddressed()) {
                return task;
            }
            block(task);
        }
    }

    /**
     * Moves every parked task back into the queue.
     */
    public void recycleBlockedQueue() {
        List<E> recycled;
        synchronized (blockedQueue) {
            // Copies and empties the list under its lock but offers outside the lock. A consumer
            // parking a task meanwhile is not held up, and a recycled task that is parked again
            // lands in the fresh list.
            recycled = new ArrayList<E>(blockedQueue);
            blockedQueue.clear();
        }
        for (E task : recycled) {
            offer(task);
        }
    }

    private void block(E task) {
        synchronized (blockedQueue) {
            blockedQueue.add(task);
        }
        // a dependency may have completed (and recycled) between the check and the park
        if (task.areDependenciesAddressed()) {
            recycleBlockedQueue();
        }
    }
}
