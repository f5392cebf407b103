/*
 * Callback that receives the integer index of a selected item.
 */
package ru.vellanix.apps.khl.utils;

public interface IndexListener {
    void onIndexSelected(final int index);
}
