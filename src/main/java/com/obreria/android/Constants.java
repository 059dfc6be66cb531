/*
 * Public, static and non-final: any class can overwrite these values, and they last only while the
 * process lives.
 */
package com.obreria.android;

public class Constants {
    public static String SEARCH_TERM = "";
    public static String RESULT_ID = "";
    public static String FILTER_NAME = "";
    public static String FILTER_VALUE = "";
    public static String SESSION_COOKIE = "";
    public static String USER_COOKIE = "";
}
