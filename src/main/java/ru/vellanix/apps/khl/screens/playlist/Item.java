/*
 * Base of every list row: an id that PlaylistAdapter compares to match rows, plus the row's view
 * type.
 */
package ru.vellanix.apps.khl.screens.playlist;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@Getter
@EqualsAndHashCode(callSuper = false)
@ToString
abstract class Item {

    private final String id;

    private final ItemType type;
}
