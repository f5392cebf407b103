/*
 * List item holding the text of a leaders header row.
 */
package ru.vellanix.apps.khl.screens.game.lineup.entities;

import android.support.annotation.NonNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * With callSuper = false, equality compares only text, so two headers with different ids but the
 * same text are equal.
 */
@EqualsAndHashCode(callSuper = false)
@ToString
@Getter
public final class LeadersHeaderItem extends Item {

    private final String text;

    public LeadersHeaderItem(final long id, @NonNull final String text) {
        super(id, ItemType.LEADERS_HEADER);
        this.text = text;
    }
}
