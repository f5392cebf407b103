/*
 * Linear scans over object arrays that stop at the first hit, returning an index, a membership
 * test, a first match with an optional fallback, or the maximum, with -1 or null meaning no
 * result.
 */
package ru.vellanix.apps.khl.utils;

import ru.vellanix.apps.khl.utils.function.Predicate;

import java.util.Comparator;

public abstract class ArrayUtils {

    public static <T> boolean anyMatch(T[] a, Predicate<T> condition) {
        return indexOfMatch(a, condition) != -1;
    }

    public static <T> boolean contains(T[] a, T o) {
        return indexOfElement(a, o) != -1;
    }

    /**
     * Returns the lowest index whose element passes condition; an empty array gives -1.
     */
    public static <T> int indexOfMatch(T[] a, Predicate<T> condition) {
        for (int i = 0, len = a.length; i < len; i++) {
            if (condition.test(a[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Calls equals on o, so o must not be null, while null elements never match.
     */
    public static <T> int indexOfElement(T[] a, Object o) {
        for (int i = 0, len = a.length; i < len; i++) {
            if (o.equals(a[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The only method here that accepts a null array.
     */
    public static <T> boolean isEmpty(T[] a) {
        return (a == null || a.length == 0);
    }

    /**
     * Replaces the current best only when it compares strictly lower, so ties keep the earliest
     * element; an empty array gives null. Example: comparing by length over "bb", "a", "cc"
     * returns "bb".
     */
    public static <T> T max(T[] a, Comparator<? super T> comparator) {
        int len = a.length;
        if (len == 0) {
            return null;
        }
        T max = a[0];
        for (int i = 1; i < len; i++) {
            T item = a[i];
            if (comparator.compare(max, item) < 0) {
                max = item;
            }
        }
        return max;
    }

    public static <T> T findFirst(T[] a, Predicate<T> condition) {
        return findFirstOrDefault(a, condition, null);
    }

    /**
     * defaultValue is also returned for an empty array.
     */
    public static <T> T findFirstOrDefault(T[] a, Predicate<T> condition, T defaultValue) {
        for (T item : a) {
            if (condition.test(item)) {
                return item;
            }
        }

        return defaultValue;
    }

}
