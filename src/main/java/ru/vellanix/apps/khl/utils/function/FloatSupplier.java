/*
 * Produces a primitive float on each call, taking no arguments.
 */
package ru.vellanix.apps.khl.utils.function;

public interface FloatSupplier {

    float get();
}
