package ru.vellanix.apps.khl.utils.function;

import androidx.annotation.NonNull;

/**
 * Реализация функции как вызываемой с одним аргументом.
 *
 * @param <T> the type of the argument to the operation
 * @param <R> the type of the result of the operation
 */
public interface Func<T, R> {

    /**
     * Unlike Function, may throw any checked exception, so callers must handle or propagate
     * Exception.
     */
    R apply(@NonNull T value) throws Exception;

}
