/*
 * Callback fired when a play button is tapped; VideoViewHolder calls it with no arguments.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

interface OnPlayClickListener {
    void onPlayClick();
}
