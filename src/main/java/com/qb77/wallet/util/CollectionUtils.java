/*
 * Null-tolerant collection checks: a null counts as empty, so getFirstItem returns null instead of
 * throwing.
 */
package com.qb77.wallet.util;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Null for a null or empty list.
     */
    public static <T> T getFirstItem(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }
}
