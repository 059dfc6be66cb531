/*
 * Provides five static logging methods, one per level, whose bodies are empty, so every call
 * returns at once without output.
 */
package com.obreria.android.utilities;

public class LogConst {

    private static final String TAG = "CONSTRUCTOR :: ";

    public static void LogI(String info){
    }

    public static void LogD(String data){
    }

    public static void LogE(String data){
    }

    public static void LogW(String data){
    }

    public static void LogV(String data){
    }

}
