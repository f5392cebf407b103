/*
 * Review list item of type FONBET_OVERTIME carrying only its id.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

public final class FonbetOvertimeItem extends Item {
    public FonbetOvertimeItem(final String id) {
        super(id, ItemType.FONBET_OVERTIME);
    }
}
