/*
 * Placeholder list entry of the PROGRESS type, with equality taken from Item.
 */
package ru.vellanix.apps.khl.screens.playlist;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
final class ProgressItem extends Item {

    public ProgressItem(String id) {
        super(id, ItemType.PROGRESS);
    }
}
