/*
 * Tests a pair of non-null values, returning true or false.
 */
package ru.vellanix.apps.khl.utils.function;

import androidx.annotation.NonNull;

public interface BiPredicate<T, U> {

    boolean test(@NonNull T t, @NonNull U u);
}
