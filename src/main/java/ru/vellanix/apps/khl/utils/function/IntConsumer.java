/*
 * Receives a primitive int and acts on it, returning nothing.
 */
package ru.vellanix.apps.khl.utils.function;

public interface IntConsumer {

    void accept(int value);
}
