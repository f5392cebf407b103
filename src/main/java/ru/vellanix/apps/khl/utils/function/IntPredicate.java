/*
 * Tests a primitive int value and returns a boolean result.
 */
package ru.vellanix.apps.khl.utils.function;

public interface IntPredicate {

    boolean test(int value);
}
