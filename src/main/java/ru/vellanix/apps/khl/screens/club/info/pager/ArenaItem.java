/*
 * Immutable data for one arena page, always tagged ItemType.ARENA; Lombok supplies getters,
 * toString and equals/hashCode that include the inherited type.
 */
package ru.vellanix.apps.khl.screens.club.info.pager;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public final class ArenaItem extends Item {

    private final int capacity;
    private final String arenaName;
    private final String arenaPhoto;
    private final String address;
    /**
     * Phone and website already joined into one display string by ItemFactory.
     */
    private final String contacts;

    public ArenaItem(int capacity, String arenaName, String arenaPhoto, String address, String contacts) {
        super(ItemType.ARENA);
        this.capacity = capacity;
        this.arenaName = arenaName;
        this.arenaPhoto = arenaPhoto;
        this.address = address;
        this.contacts = contacts;
    }
}
