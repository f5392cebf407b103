/*
 * Receives a non-null value and acts on it, returning nothing.
 */
package ru.vellanix.apps.khl.utils.function;

import androidx.annotation.NonNull;

public interface Consumer<T> {

    void accept(@NonNull T t);
}
