/*
 * Static list helpers built on the project's own Predicate and Function types. containsMatch is
 * defined through indexOfFirst. The others scan, slice, map or filter the list in place. first and
 * last throw on an empty list, while the OrNull variants return null. mapList returns an immutable
 * empty list for empty input.
 */
package ru.vellanix.apps.khl.utils;

import ru.vellanix.apps.khl.utils.function.Function;
import ru.vellanix.apps.khl.utils.function.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ListUtils {

    public static <T> boolean containsMatch(List<T> list, Predicate<? super T> matcher) {
        return indexOfFirst(list, matcher) != -1;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so add and remove throw and
     * changes to elements show through to the array.
     */
    public static List listOf(Object... array) {
        return Arrays.asList(array);
    }

    public static Object first(List<?> list) {
        return list.get(0);
    }

    public static Object firstOrNull(List<?> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Copies into a new ArrayList, so the result does not depend on the source: with a source of
     * size 5, maxCount 3 gives 3 items and maxCount 10 gives all 5.
     */
    public static List take(final List<?> source, final int maxCount) {
        if (maxCount < 0) {
            throw new IllegalArgumentException("max count mustn't be less than 0");
        }
        return new ArrayList<>(source.subList(0, Math.min(source.size(), maxCount)));
    }

    public static <T> int indexOfFirst(List<T> list, Predicate<? super T> matcher) {
        for (int i = 0, size = list.size(); i < size; i++) {
            T object = list.get(i);
            if (matcher.test(object)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans the whole list forward and keeps the last match, so it always visits every element.
     */
    public static <T> int indexOfLast(List<T> list, Predicate<? super T> matcher) {
        int lastIndex = -1;
        for (int i = 0, size = list.size(); i < size; i++) {
            T obj = list.get(i);
            if (matcher.test(obj)) {
                lastIndex = i;
            }
        }
        return lastIndex;
    }

    /**
     * Empty input returns Collections.emptyList(), which cannot be added to. ArrayList uses index
     * access; other lists use an iterator so that linked lists are not walked again for each get.
     */
    public static List mapList(List<?> list, Function mapper) {
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        final int size = list.size();
        final List mappedList = new ArrayList(size);
        if (list instanceof ArrayList) {
            for (int i = 0; i < size; i++) {
                final Object obj = list.get(i);
                mappedList.add(mapper.apply(obj));
            }
        } else {
            for (Object obj : list) {
                mappedList.add(mapper.apply(obj));
            }
        }
        return mappedList;
    }

    /**
     * Removes through the iterator, so the list must support Iterator.remove; a fixed-size list
     * such as one from listOf throws when any element matches.
     */
    public static <T> boolean removeIf(List<T> list, Predicate<? super T> matcher) {
        boolean modified = false;
        for (Iterator<T> it = list.iterator(); it.hasNext();) {
            T obj = it.next();
            if (matcher.test(obj)) {
                it.remove();
                modified = true;
            }
        }
        return modified;
    }

    public static <T> T findFirst(List<T> list, Predicate<? super T> predicate) {
        for (T obj : list) {
            if (predicate.test(obj)) {
                return obj;
            }
        }
        return null;
    }

    public static Object last(List<?> list) {
        return list.get(list.size() - 1);
    }

    public static Object lastOrNull(List<?> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
