/*
 * Tests a non-null value and returns a boolean result.
 */
package ru.vellanix.apps.khl.utils.function;

import androidx.annotation.NonNull;

public interface Predicate<T> {

    boolean test(@NonNull T t);
}
