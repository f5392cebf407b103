/*
 * Actions the update screen asks its host to perform: close it, or open the store.
 */
package ru.vellanix.apps.khl.screens.update;

public interface UpdateScreenNavigator {

    void close();

    void openStore();
}
