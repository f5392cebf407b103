/*
 * Immutable summary entry for a team, tagged MAIN, holding the foundation year, coach name and
 * photo, and the first arena's name. The coach and arena fields may be null. Lombok supplies
 * getters, toString and equality including the inherited type.
 */
package app.teamitems;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public final class MainItem extends TeamItem {

    private final String teamYear;
    private final String trainerName;
    private final String trainerPhoto;
    private final String mainArenaName;

    public MainItem(String teamYear, String trainerName, String trainerPhoto, String mainArenaName) {
        super(ItemType.MAIN);
        this.teamYear = teamYear;
        this.trainerName = trainerName;
        this.trainerPhoto = trainerPhoto;
        this.mainArenaName = mainArenaName;
    }
}
