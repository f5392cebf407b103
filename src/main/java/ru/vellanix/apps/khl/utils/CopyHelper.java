/*
 * Null-preserving shallow copies of dates, lists and sets: null in gives null out, and containers
 * are copied but their elements are shared.
 */
package ru.vellanix.apps.khl.utils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CopyHelper {

    private CopyHelper() {
        throw new Impossibru();
    }

    @Nullable
    public static Date copy(@Nullable Date date) {
        // Date is mutable, so callers get an independent instance instead of sharing one.
        return date == null ? null : (Date) date.clone();
    }

    @Nullable
    public static <T> ArrayList<T> copy(@Nullable ArrayList<T> list) {
        // clone copies only the backing array; the element objects themselves are shared.
        return list == null ? null : (ArrayList<T>) list.clone();
    }

    @Nullable
    public static <T> ArrayList<T> copy(@Nullable List<T> list) {
        if (list == null) {
            return null;
        }

        // An ArrayList is cloned; any other List is copied into a new ArrayList, so the result
        // type is always ArrayList.
        if (list instanceof ArrayList<?>) {
            return (ArrayList<T>) ((ArrayList<T>) list).clone();
        }

        return new ArrayList<>(list);
    }

    @Nullable
    public static <T> HashSet<T> copy(@Nullable HashSet<T> set) {
        return set == null ? null : (HashSet<T>) set.clone();
    }

    @Nullable
    public static <T> Set<T> copy(@Nullable Set<T> set) {
        // Overloads are chosen by static type, so a HashSet held in a variable typed Set lands
        // here and comes back as an ArraySet.
        return set == null ? null : new ArraySet<>(set);
    }
}
