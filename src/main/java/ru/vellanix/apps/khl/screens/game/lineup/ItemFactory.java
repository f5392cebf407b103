/*
 * Contract for turning a game event, plus voting data that may be null, into the rows of the
 * line-up list.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.screens.game.lineup.entities.Item;

interface ItemFactory {
    @NonNull
    List<Item> createItems(
            @NonNull Event event,
            @Nullable McMatch match);
}
