/*
 * A callback that shows an arbitrary object, leaving the display to each implementation.
 */
package ru.vellanix.apps.khl.screens.game.shared;

public interface ObjectDisplay {
    void display(Object object);
}
