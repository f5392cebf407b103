/*
 * Int codes for each menu destination, with NO_ID as -1 for none, and the Id annotation that lets
 * lint flag any int outside this set wherever a parameter or field carries it.
 */
package ru.vellanix.apps.khl.screens.menu.entities;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MenuId {
    public static final int CALENDAR = 0;
    public static final int FEED = 1;
    public static final int TABLE = 2;
    public static final int CLUBS = 3;
    public static final int PLAYERS = 4;
    public static final int STATS = 5;
    public static final int SHOP = 6;
    public static final int ABOUT = 7;
    public static final int SETTINGS = 8;
    public static final int PRICELESS_LEAGUE = 9;
    public static final int VIDEO = 10;
    public static final int TICKETS = 11;
    public static final int ABOUT_TEAM = 12;
    public static final int SUBSCRIPTIONS = 13;
    public static final int TINKOFF_CARD = 14;
    public static final int NO_ID = -1;

    /**
     * SOURCE retention keeps the annotation out of compiled classes, so the check happens only at
     * build time and nothing is enforced at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
        NO_ID,
        CALENDAR,
        FEED,
        TABLE,
        CLUBS,
        PLAYERS,
        STATS,
        SHOP,
        ABOUT,
        SETTINGS,
        PRICELESS_LEAGUE,
        VIDEO,
        TICKETS,
        ABOUT_TEAM,
        SUBSCRIPTIONS,
        TINKOFF_CARD
    })
    public @interface Id {}
}
