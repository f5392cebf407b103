/*
 * Produces a value declared non-null on each call, taking no arguments.
 */
package ru.vellanix.apps.khl.utils.function;

import androidx.annotation.NonNull;

public interface Supplier<T> {

    @NonNull
    T get();
}
