/*
 * Tests a primitive float value and returns a boolean result.
 */
package ru.vellanix.apps.khl.utils.function;

public interface FloatPredicate {

    boolean test(float value);
}
