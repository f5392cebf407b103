/*
 * Single action that opens the full player from the mini controller.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

public interface MiniControllerNavigator {
    void navigateToPlayer();
}
