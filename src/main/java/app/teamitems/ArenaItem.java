/*
 * Immutable team-screen entry for one arena, tagged ARENA. Its contacts hold a ready-made line
 * with the phone and website. Lombok generates getters, toString, and equality that also compares
 * the inherited type.
 */
package app.teamitems;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public final class ArenaItem extends TeamItem {

    private final int capacity;
    private final String arenaName;
    private final String arenaPhoto;
    private final String address;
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
