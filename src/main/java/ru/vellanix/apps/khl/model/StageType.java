package ru.vellanix.apps.khl.model;

import yb.c_2;

/**
 * Annotation values are the serialized names; renaming a constant keeps the wire name.
 */
public enum StageType {
    @c_2("regular")
    REGULAR,

    @c_2("playoff")
    PLAYOFF
}
