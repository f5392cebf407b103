/*
 * Immutable data for the club's first pager page, always tagged ItemType.MAIN; Lombok supplies
 * getters, toString and equals/hashCode that include the inherited type.
 */
package ru.vellanix.apps.khl.screens.club.info.pager;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public final class MainItem extends Item {
    private final String teamYear;
    private final String trainerName;
    private final String trainerPhoto;
    /**
     * Name of the team's first arena, or null when it has none.
     */
    private final String mainArenaName;

    public MainItem(String teamYear, String trainerName, String trainerPhoto, String mainArenaName) {
        super(ItemType.MAIN);
        this.teamYear = teamYear;
        this.trainerName = trainerName;
        this.trainerPhoto = trainerPhoto;
        this.mainArenaName = mainArenaName;
    }
}
