/*
 * Base list row: an id used to match rows, plus the row's type.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import lombok.Data;

@Data
class Item {

    private final long id;
    private final ItemType type;
}
