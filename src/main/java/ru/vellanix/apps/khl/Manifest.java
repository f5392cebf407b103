/*
 * Holds the app's custom permission name as a string constant.
 */
package ru.vellanix.apps.khl;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ru.mirerix.khl.permission.C2D_MESSAGE";
    }
}
