/*
 * Immutable list row wrapping one Instagram post model under the INSTAGRAM type; the caller
 * supplies the id, and Lombok adds value equality.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

import ru.vellanix.apps.khl.model.Instagram;

@Data
@EqualsAndHashCode(callSuper = true)
final class InstagramItem extends FunItem {

    @NonNull private final Instagram data;

    public InstagramItem(final long itemId, @NonNull final Instagram data) {
        super(itemId, FunItemType.INSTAGRAM);
        this.data = data;
    }
}
