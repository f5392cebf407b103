package ru.vellanix.apps.khl.screens.mastercard.matches;

import lombok.EqualsAndHashCode;

/**
 * One row in the list; id must be unique because the adapter uses stable ids.
 */
@lombok.Builder(builderClassName = "Builder", setterPrefix = "set")
@EqualsAndHashCode
final class Item {
    final long id;
    // 1 match, 2 vote accepted, 3 vote action, 4 vote soon
    final int type;
    final ListItemData data;
}
