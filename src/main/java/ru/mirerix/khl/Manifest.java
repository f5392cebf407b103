/*
 * Holds the name of the app-specific C2D_MESSAGE permission as a constant for code to reference.
 */
package ru.mirerix.khl;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ru.mirerix.khl.permission.C2D_MESSAGE";
    }
}
