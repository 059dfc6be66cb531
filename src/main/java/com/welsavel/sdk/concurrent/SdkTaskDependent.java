/*
 * Collects the items a task waits on and reports whether all are addressed.
 */
package com.welsavel.sdk.concurrent;

import java.util.Collection;

public interface SdkTaskDependent<I> {
    void addTaskDependent(I item);
    boolean areDependenciesAddressed();
    Collection<I> getTaskDependents();
}
