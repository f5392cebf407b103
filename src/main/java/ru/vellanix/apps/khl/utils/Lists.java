/*
 * Generic helpers over java.util.List. They search by a Predicate, remove or replace matches in
 * place through iterators, copy bounded slices, read the first or last element, and map into a new
 * list. Search methods report no match with NO_INDEX or null. The three slice methods return a new
 * ArrayList that does not share structure with the source.
 */
package ru.vellanix.apps.khl.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import ru.vellanix.apps.khl.utils.function.Function;
import ru.vellanix.apps.khl.utils.function.Predicate;

public final class Lists {

    /**
     * indexOf returns this value when no element matches; lastIndexOf returns the same -1, written
     * as a literal.
     */
    public static final int NO_INDEX = -1;

    private Lists() {
        throw new Impossibru();
    }

    /**
     * Walks by index and returns the first matching position. Because each step calls list.get(i),
     * a linked list makes the walk quadratic.
     */
    public static <T> int indexOf(List<T> list, Predicate<T> predicate) {
        for (int i = 0, size = list.size(); i < size; i++) {
            T item = list.get(i);
            if (predicate.test(item)) {
                return i;
            }
        }
        return NO_INDEX;
    }

    public static <T> boolean contains(List<T> list, Predicate<T> predicate) {
        return indexOf(list, predicate) != NO_INDEX;
    }

    /**
     * Scans the whole list and overwrites result on every match, so the last match wins: for [a,
     * b, a] matching a, the result is 2.
     */
    public static <T> int lastIndexOf(List<T> list, Predicate<T> predicate) {
        int result = -1;

        for (int i = 0, size = list.size(); i < size; i++) {
            T item = list.get(i);
            if (predicate.test(item)) {
                result = i;
            }
        }

        return result;
    }

    /**
     * Iterator.remove keeps the walk valid while deleting. A fixed-size list, such as one from
     * from(), throws UnsupportedOperationException on its first match.
     */
    public static <T> boolean removeIf(List<T> list, Predicate<T> predicate) {
        Iterator<T> it = list.iterator();
        boolean result = false;

        while (it.hasNext()) {
            T item = it.next();
            if (predicate.test(item)) {
                it.remove();
                result = true;
            }
        }

        return result;
    }

    /**
     * Replaces every match in place through ListIterator.set, with the replacer receiving the old
     * element. The result tells whether anything was replaced.
     */
    public static <T> boolean replaceAllByCondition(List<T> list, Predicate<T> predicate, Function<T, T> replacer) {
        ListIterator<T> it = list.listIterator();
        boolean result = false;

        while (it.hasNext()) {
            T item = it.next();
            if (predicate.test(item)) {
                result = true;
                it.set(replacer.apply(item));
            }
        }
        return result;
    }

    /**
     * Unlike replaceAllByCondition, this stops after replacing the first match.
     */
    public static <T> boolean replaceByCondition(List<T> list, Predicate<T> predicate, Function<T, T> replacer) {
        for (ListIterator<T> it = list.listIterator(); it.hasNext(); ) {
            T item = it.next();
            if (predicate.test(item)) {
                it.set(replacer.apply(item));
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null both when nothing matches and when the matching element is itself null.
     */
    public static <T> T search(List<T> list, Predicate<T> predicate) {
        for (T item : list) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Copies at most maxCount leading elements. On a size-5 list, maxCount 3 copies indices 0 to
     * 2, maxCount 10 copies all five, and 0 gives an empty list.
     */
    public static <T> List<T> headSlice(List<T> list, int maxCount) {
        if (maxCount < 0) throw new IllegalArgumentException("max count mustn't be less than 0");

        int fromPosition = 0;
        int toPosition = Math.min(list.size(), maxCount);

        return new ArrayList<>(list.subList(fromPosition, toPosition));
    }

    public static <T> List<T> tailSlice(List<T> list, int maxCount) {
        if (maxCount < 0) throw new IllegalArgumentException("max count mustn't be less than 0");

        // On a size-5 list, maxCount 2 starts at index 3; any maxCount above the size clamps the
        // start to 0.
        int fromPosition = Math.max(0, list.size() - maxCount);
        int toPosition = list.size();

        return new ArrayList<>(list.subList(fromPosition, toPosition));
    }

    public static <T> List<T> sliceFrom(List<T> list, int fromIndex) {
        if (fromIndex < 0) throw new IllegalArgumentException("fromIndex mustn't be less than 0");

        // Because of this clamp, a fromIndex past the end, such as 7 on a size-5 list, yields an
        // empty list instead of an exception.
        int from = Math.min(list.size(), fromIndex);
        int to = list.size();

        return new ArrayList<>(list.subList(from, to));
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    public static <T> T head(List<T> list) {
        return list.get(0);
    }

    public static <T> T headOrNull(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T tail(List<T> list) {
        return list.get(list.size() - 1);
    }

    public static <T> T tailOrNull(List<T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the items array: set writes through to the
     * array, while add and remove throw.
     */
    public static <T> List<T> from(T... items) {
        return Arrays.asList(items);
    }

    public static <T, R> List<R> map(List<T> list, Function<T, R> mapper) {
        // This empty result is immutable, whereas any non-empty input yields a mutable ArrayList.
        if (list.isEmpty()) {
            return Collections.emptyList();
        }

        int size = list.size();
        ArrayList<R> res = new ArrayList<>(size);

        // ArrayList inputs are read by index; other lists are walked with their iterator, so a
        // linked list stays linear.
        if (list instanceof ArrayList) {
            for (int i = 0; i < size; i++) {
                res.add(mapper.apply(list.get(i)));
            }
        } else {
            for (T item : list) {
                res.add(mapper.apply(item));
            }
        }

        return res;
    }
}
