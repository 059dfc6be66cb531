/*
 * Keeps permission name strings as constants in a nested permission class, so code can refer to
 * them by name instead of repeating the literals.
 */
package com.welsavel.obreria;

public final class Manifest {
    public static final class permission {
        public static final String BEACON_RESULT_RECEIVE="com.meltevio.clients.obreria.permission.BEACON_RESULT_RECEIVE";
        public static final String C2D_MESSAGE="com.meltevio.clients.obreria.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.meltevio.clients.obreria.permission.MAPS_RECEIVE";
    }
}
