/*
 * Single-method callback for a click on a winners item, taking no arguments.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

interface OnWinnersClickListener {
    void onWinnersClick();
}
