/*
 * Produces a primitive long on each call, taking no arguments.
 */
package ru.vellanix.apps.khl.utils.function;

public interface LongSupplier {

    long get();
}
