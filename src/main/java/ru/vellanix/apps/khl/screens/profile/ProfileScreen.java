/*
 * Navigation callback handed to the profile presenter, with a single close action.
 */
package ru.vellanix.apps.khl.screens.profile;

public interface ProfileScreen {
    void close();
}
