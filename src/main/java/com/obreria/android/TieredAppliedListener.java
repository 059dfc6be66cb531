/*
 * Single callback method, checkTieredApplied, with no arguments or result.
 */
package com.obreria.android;

interface TieredAppliedListener {
    void checkTieredApplied();
}
