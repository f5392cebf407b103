/*
 * Renders an arbitrary object; each implementation picks the types it understands.
 */
package ru.vellanix.apps.khl.screens.game;

public interface ObjectDisplay {

    void display(final Object what);
}
