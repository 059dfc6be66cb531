/*
 * Holds only a private log tag constant, visible in this file.
 */
package com.obreria.android

private const val TAG = "VIBRATION_SETTINGS"
