/*
 * Declares one package-private callback, onSubscriptionClick, taking no arguments and returning
 * nothing.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

interface LineUpCallback {

    void onSubscriptionClick();
}
