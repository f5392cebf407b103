/*
 * Entry with type code 8 that carries only an id. Lombok @NonNull null-checks that id.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class VoteButtonItem extends Item {
    public VoteButtonItem(final @NonNull String id) {
        super(id, 8);
    }
}
