/*
 * Task priority levels, from lowest MINOR to highest URGENT.
 */
package com.welsavel.sdk.concurrent;

public enum SdkTaskPriority {
    MINOR, NORMAL, MAJOR, URGENT;


    static <Y> int comparePriorities(final SdkTaskPriorityWrapper wrapper, final Y rhs) {
        SdkTaskPriority rhsP = SdkTaskPriority.NORMAL;
        if (rhs instanceof SdkTaskPriorityWrapper) rhsP = ((SdkTaskPriorityWrapper) rhs).getTaskPriority();
        // Anything that is not a wrapper counts as NORMAL; this URGENT (3) against NORMAL (1)
        // gives 1 - 3 = -2, so the higher priority sorts first.
        return rhsP.ordinal() - wrapper.getTaskPriority().ordinal();
    }
}
