/*
 * Immutable list row: a stable id, a type code that picks the row layout, and its payload;
 * equality and hash cover all three fields.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import lombok.EqualsAndHashCode;

@lombok.Builder(builderClassName = "Builder", setterPrefix = "set")
@EqualsAndHashCode
final class Item {
    static final int TYPE_MATCH = 1;
    static final int TYPE_VOTE_ACCEPTED = 2;
    static final int TYPE_VOTE_ACTION = 3;
    static final int TYPE_VOTE_SOON = 4;

    final long id;
    // 1 match, 2 vote accepted, 3 vote action, 4 vote soon
    final int type;
    final ListItemData data;
}
