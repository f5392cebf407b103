/*
 * Receives the MenuItem the user tapped; MenuAdapter calls it for taps but not for selectItem.
 */
package ru.vellanix.apps.khl.screens.menu;

public interface OnMenuItemClickListener {

    void onMenuItemClick(MenuItem menuItem);

}
