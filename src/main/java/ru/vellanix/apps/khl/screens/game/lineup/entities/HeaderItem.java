/*
 * Immutable header row that carries only its text; equality also compares the inherited id and
 * type.
 */
package ru.vellanix.apps.khl.screens.game.lineup.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public final class HeaderItem extends Item {

    private final String text;

    public HeaderItem(long id, String text) {
        super(id, ItemType.HEADER);
        this.text = text;
    }

}
