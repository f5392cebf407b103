/*
 * List row with an id and a type; Lombok generates the accessors and equality.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import lombok.Data;

@Data
class Item {

    private final int id;
    private final ItemType type;
}
