/*
 * Base list entry holding an id for diffing and its ItemType; Lombok generates the getters and
 * value equality.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
class ListItem {

    private final String id;
    private final ItemType type;

    public ListItem(String id, ItemType type) {
        this.id = id;
        this.type = type;
    }
}
