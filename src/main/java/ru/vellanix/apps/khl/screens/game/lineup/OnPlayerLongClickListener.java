/*
 * Callback with one method that receives a PlayerDescriptor.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import ru.vellanix.apps.khl.screens.game.PlayerDescriptor;

interface OnPlayerLongClickListener {
    void onPlayerLongClick(PlayerDescriptor descriptor);
}
