// Stands in for com.ada.common's CollectionUtil: null-safe emptiness and size.
package com.ada.common.util;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isEmptyOrNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
