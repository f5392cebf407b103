/*
 * Static helpers for arrays: emptiness checks, first-match search, min and max under a comparator,
 * and index lookup by equality or predicate, with the contains methods built on the index lookups.
 */
package ru.vellanix.apps.khl.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Comparator;

import ru.vellanix.apps.khl.utils.function.Predicate;

public final class ArraysCompat {

    private ArraysCompat() {
        // Throws on construction so the class stays a pure holder of static methods.
        throw new Impossibru();
    }

    /**
     * Returned by the indexOf methods when nothing matches; valid array indices are never
     * negative.
     */
    public static final int NO_INDEX = -1;

    /**
     * A null array throws NullPointerException here; only isNullOrEmpty accepts null.
     */
    public static <T> boolean isEmpty(T[] array) {
        return array.length == 0;
    }

    public static <T> boolean isNullOrEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return array.length > 0;
    }

    @Nullable
    public static <T> T search(@NonNull T[] array, @NonNull Predicate<T> predicate) {
        // Same search with null as the fallback, so a null result can mean either no match or a
        // matching null element.
        return search(array, predicate, null);
    }

    @Nullable
    public static <T> T search(@NonNull T[] array, @NonNull Predicate<T> predicate, @Nullable T defaultValue) {
        // Scans from index 0 and returns the first element the predicate accepts, so earlier
        // elements win among several matches.
        for (T t : array) {
            if (predicate.test(t)) {
                return t;
            }
        }

        return defaultValue;
    }

    @Nullable
    public static <T> T min(@NonNull T[] array, @NonNull Comparator<T> comparator) {
        final int length = array.length;
        if (length == 0) {
            return null;
        }
        T result = array[0];
        for (int i = 1; i < length; i++) {
            T curr = array[i];
            // Strict comparison keeps the earliest element among equal minimums; for {3, 1, 1} the
            // element at index 1 is returned.
            if (comparator.compare(result, curr) > 0) {
                result = curr;
            }
        }
        return result;
    }

    @Nullable
    public static <T> T max(@NonNull T[] array, @NonNull Comparator<T> comparator) {
        final int length = array.length;
        if (length == 0) {
            return null;
        }
        T result = array[0];
        for (int i = 1; i < length; i++) {
            T curr = array[i];
            // Likewise strict, so among equal maximums the first one found wins.
            if (comparator.compare(result, curr) < 0) {
                result = curr;
            }
        }
        return result;
    }

    public static <T> int indexOf(@NonNull T[] array, @Nullable T item) {
        final int length = array.length;
        for (int i = 0; i < length; i++) {
            if (item.equals(array[i])) {
                return i;
            }
        }
        return NO_INDEX;
    }

    public static <T> int indexOf(@NonNull T[] array, @Nullable Predicate<T> item) {
        final int size = array.length;
        // Returns the index of the first element the predicate accepts, or NO_INDEX when none does
        // or the array is empty.
        for (int index = 0; index < size; index++) {
            if (item.test(array[index])) {
                return index;
            }
        }
        return NO_INDEX;
    }

    public static <T> boolean contains(@NonNull T[] array, @Nullable T item) {
        // True exactly when indexOf finds a match.
        return indexOf(array, item) != NO_INDEX;
    }

    public static <T> boolean contains(@NonNull T[] array, @Nullable Predicate<T> item) {
        return indexOf(array, item) != NO_INDEX;
    }
}
