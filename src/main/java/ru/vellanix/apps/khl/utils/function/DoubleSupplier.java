/*
 * Produces a primitive double on each call, taking no arguments.
 */
package ru.vellanix.apps.khl.utils.function;

public interface DoubleSupplier {

    double get();
}
