/*
 * Tests a primitive long value and returns a boolean result.
 */
package ru.vellanix.apps.khl.utils.function;

public interface LongPredicate {

    boolean test(long value);
}
