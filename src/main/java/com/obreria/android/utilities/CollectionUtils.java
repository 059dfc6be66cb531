/*
 * Offers one null-tolerant check that treats a missing list the same as an empty one.
 */
package com.obreria.android.utilities;

import java.util.List;

public class CollectionUtils {

    public static boolean isNullOrEmpty(List list) {
        if (list == null || list.isEmpty())
            return true;
        return false;
    }
}
