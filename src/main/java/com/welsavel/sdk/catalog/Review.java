/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.welsavel.sdk.catalog;

public class Review {
}
