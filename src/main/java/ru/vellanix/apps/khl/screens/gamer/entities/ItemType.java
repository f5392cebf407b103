/*
 * Holds the int view-type codes used by the row models, with the Type annotation letting lint
 * check that int arguments come from this set.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.vellanix.apps.khl.utils.Impossibru;

public final class ItemType {

    /**
     * Cannot be instantiated; even a reflective constructor call throws.
     */
    private ItemType() {
        throw new Impossibru();
    }

    public static final int INFO_AND_RATING = 0;
    public static final int STAT_HEADER = 1;
    public static final int STAT_ITEM = 2;
    public static final int TEAMS_HEADER = 3;
    public static final int TEAM_ITEM = 4;
    public static final int VIDEOS_HEADER = 5;
    public static final int VIDEOS_ITEM = 6;
    /**
     * The codes are not contiguous: 7 and 9 belong to no constant.
     */
    public static final int VOTE_BUTTON_ITEM = 8;
    public static final int MASTERCARD_RATINGS_BUTTON = 10;

    /**
     * SOURCE retention keeps this annotation out of the compiled classes.
     */
    @IntDef({INFO_AND_RATING, STAT_HEADER, STAT_ITEM, TEAMS_HEADER, TEAM_ITEM, VIDEOS_HEADER, VIDEOS_ITEM, VOTE_BUTTON_ITEM, MASTERCARD_RATINGS_BUTTON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
