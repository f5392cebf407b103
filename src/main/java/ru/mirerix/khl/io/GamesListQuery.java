/*
 * Column lists for a cursor over games joined twice with teams: T1 is the home side and T2 the
 * guest side. Integer constants give each column's position. A query picks PROJECTION_EN or
 * PROJECTION_RU by language. Since both arrays list the same columns in the same order, one index
 * constant reads the same field from either.
 */
package ru.mirerix.khl.io;

/**
 * Projections for game lists over games joined with their home (T1) and guest (T2) teams. Both
 * projections share their column order; the lists read the columns by these indexes.
 */
public interface GamesListQuery {

    /**
     * The team name and short name columns come from the joined team rows in their English form.
     */
    String[] PROJECTION_EN = new String[] {
            "games._id",
            "games.game_id",
            "games.game_home_team",
            "games.game_home_score",
            "games.game_guest_team",
            "games.game_guest_score",
            "games.game_datetime",
            "games.game_number",
            "T1.team_name_en",
            "T2.team_name_en",
            "T1.team_club_id",
            "T2.team_club_id",
            "T1.team_id",
            "T2.team_id",
            "games.games_progress",
            "games.games_live_stream_url",
            "T1.teams_name_short_en",
            "T2.teams_name_short_en",
            "games.games_highlits"
    };

    /**
     * Differs from PROJECTION_EN only in the name and short name columns. A column added to one
     * array must go into the other at the same position, or the index constants misread one
     * language.
     */
    String[] PROJECTION_RU = new String[] {
            "games._id",
            "games.game_id",
            "games.game_home_team",
            "games.game_home_score",
            "games.game_guest_team",
            "games.game_guest_score",
            "games.game_datetime",
            "games.game_number",
            "T1.team_name_ru",
            "T2.team_name_ru",
            "T1.team_club_id",
            "T2.team_club_id",
            "T1.team_id",
            "T2.team_id",
            "games.games_progress",
            "games.games_live_stream_url",
            "T1.teams_name_short_ru",
            "T2.teams_name_short_ru",
            "games.games_highlits"
    };

    /**
     * Each constant equals the column's position in both arrays. For example, HOME_TEAM_NAME, 8,
     * reads T1.team_name_en or T1.team_name_ru.
     */
    int _ID = 0;
    int GAME_ID = 1;
    int HOME_TEAM = 2;
    int HOME_TEAM_SCORE = 3;
    int GUEST_TEAM = 4;
    int GUEST_TEAM_SCORE = 5;
    int DATETIME = 6;
    int GAME_NUMBER = 7;
    int HOME_TEAM_NAME = 8;
    int GUEST_TEAM_NAME = 9;
    int HOME_TEAM_CLUB_ID = 10;
    int GUEST_TEAM_CLUB_ID = 11;
    int HOME_TEAM_ID = 12;
    int GUEST_TEAM_ID = 13;
    int PROGRESS = 14;
    int LIVE_STREAM_URL = 15;
    /**
     * At 16 and 17 are the short names, separate from the full names at 8 and 9.
     */
    int HOME_TEAM_SHORT_NAME = 16;
    int GUEST_TEAM_SHORT_NAME = 17;
    int HIGHLIGHTS = 18;
}
