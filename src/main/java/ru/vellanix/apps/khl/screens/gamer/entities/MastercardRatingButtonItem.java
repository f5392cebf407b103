/*
 * Row model for the ratings button that carries only an id; Lombok's NonNull makes the constructor
 * throw NullPointerException on a null id.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = true)
public final class MastercardRatingButtonItem extends Item {

    public MastercardRatingButtonItem(@NonNull String id) {
        super(id, ItemType.MASTERCARD_RATINGS_BUTTON);
    }
}
