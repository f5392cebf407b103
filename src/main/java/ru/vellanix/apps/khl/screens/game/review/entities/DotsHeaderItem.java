/*
 * Review list item of type DOTS_HEADER holding an optional title, which may be null. Lombok's
 * equals and hashCode combine the title with Item's own.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import androidx.annotation.Nullable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = true)
public final class DotsHeaderItem extends Item {
    private final String title;

    public DotsHeaderItem(@NonNull final String id, @Nullable final String title) {
        super(id, ItemType.DOTS_HEADER);
        this.title = title;
    }
}
