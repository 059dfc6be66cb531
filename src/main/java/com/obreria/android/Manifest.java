/*
 * Holds one permission name as a string constant, RSYS_SHOW_IAM.
 */
package com.obreria.android;

public final class Manifest {
    public static final class permission {
        public static final String RSYS_SHOW_IAM = "com.meltevio.clients.obreria.permission.RSYS_SHOW_IAM";
    }
}
