/*
 * Declares a callback that receives a selected integer index.
 */
package ru.vellanix.apps.khl.screens.game.review;

interface IndexListener {
    void onIndexSelected(int index);
}
