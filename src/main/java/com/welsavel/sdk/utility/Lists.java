/*
 * Offers a static factory for empty ArrayLists and cannot be instantiated, because its only
 * constructor is private.
 */
package com.welsavel.sdk.utility;

import java.util.ArrayList;

/**
 * List helpers.
 */
public final class Lists {

    private Lists() {
    }

    /**
     * Creates an empty, mutable ArrayList whose element type is inferred from the assignment.
     */
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
}
