/*
 * Maps a non-null argument to a result, declaring no checked exceptions.
 */
package ru.vellanix.apps.khl.utils.function;

import androidx.annotation.NonNull;

public interface Function<T, R> {

    R apply(@NonNull T t);
}
