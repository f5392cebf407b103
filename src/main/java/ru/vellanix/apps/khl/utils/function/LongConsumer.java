/*
 * Receives a primitive long and acts on it, returning nothing.
 */
package ru.vellanix.apps.khl.utils.function;

public interface LongConsumer {

    void accept(long value);
}
