/*
 * Tests a primitive double value and returns a boolean result.
 */
package ru.vellanix.apps.khl.utils.function;

public interface DoublePredicate {

    boolean test(double value);
}
