/*
 * Review list item of type HEADER with a nullable title. Lombok rejects a null id, while a null
 * title is kept as is.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import androidx.annotation.Nullable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = true)
public final class HeaderItem extends Item {
    private final String title;

    public HeaderItem(@NonNull final String id, @Nullable final String title) {
        super(id, ItemType.HEADER);
        this.title = title;
    }
}
