/*
 * Produces a primitive int on each call, taking no arguments.
 */
package ru.vellanix.apps.khl.utils.function;

public interface IntSupplier {

    int get();
}
