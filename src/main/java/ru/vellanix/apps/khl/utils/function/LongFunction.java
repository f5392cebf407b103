/*
 * Maps a primitive int argument to a result of type R.
 */
package ru.vellanix.apps.khl.utils.function;

public interface LongFunction<R> {

    R apply(int value);
}
