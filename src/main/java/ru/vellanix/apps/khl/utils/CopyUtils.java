/*
 * Null-tolerant copies: null comes back as null, otherwise a new container holding the same
 * element references, or a cloned Date.
 */
package ru.vellanix.apps.khl.utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public abstract class CopyUtils {
    public static <T> ArrayList<T> copyList(List<T> list) {
        if (list == null) {
            return null;
        }

        // An ArrayList is cloned, which copies its backing array but shares the elements; any
        // other List is copied through the ArrayList constructor.
        if (list instanceof ArrayList<?>) {
            return (ArrayList<T>) ((ArrayList) list).clone();
        }

        return new ArrayList<T>(list);
    }

    public static Date copyDate(Date date) {
        return date == null ? null : (Date) date.clone();
    }

    public static <T> Set<T> copySet(Set<T> set) {
        // The copy is always an androidx ArraySet, whatever type the input set was.
        return set == null ? null : new androidx.collection.ArraySet(set);
    }
}
