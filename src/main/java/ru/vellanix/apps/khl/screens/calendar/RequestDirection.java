package ru.vellanix.apps.khl.screens.calendar;

/** Calendar loading direction */
enum RequestDirection {
    /** Loading for both directions */
    BOTH,
    /** Loading for up direction, only */
    UP,
    /** Loading for down direction, only */
    DOWN
}
