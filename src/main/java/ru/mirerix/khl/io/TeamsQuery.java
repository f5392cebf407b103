/*
 * Defines the projections, sort orders and cursor indexes for team lists, team detail headers, a
 * team's game list and its stat columns. Each projection is read by position through the matching
 * int group below. The game-list projections need the query to join the teams table twice, under
 * the aliases T1 and T2.
 */
package ru.mirerix.khl.io;

public interface TeamsQuery {
    public static final String SORT_ORDER_EN = "team_division ASC , team_name_en ASC";
    public static final String SORT_ORDER_RU = "team_division ASC , team_name_ru ASC";
    /**
     * Orders a team's games from earliest to latest by the games table datetime.
     */
    public static final String SORT_INFO_ORDER = "games.game_datetime ASC";

    String[] PROJECTION_EN = new String[] {
            "_id",
            "team_name_en",
            "team_logo",
            "team_division",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_RU = new String[] {
            "_id",
            "team_name_ru",
            "team_logo",
            "team_division",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_INFO_PRIMARY_EN = new String[] {
            "teams._id",
            "teams.team_id",
            "teams.team_rank_league",
            "teams.team_rank_conference",
            "teams.team_rank_division",
            "teams.team_conference",
            "teams.team_division",
            "teams.team_club_id",
            "teams.team_name_en"
    };

    String[] PROJECTION_INFO_PRIMARY_RU = new String[] {
            "teams._id",
            "teams.team_id",
            "teams.team_rank_league",
            "teams.team_rank_conference",
            "teams.team_rank_division",
            "teams.team_conference",
            "teams.team_division",
            "teams.team_club_id",
            "teams.team_name_ru"
    };

    String[] PROJECTION_INFO_EN = new String[] {
            "games._id",
            "T1.team_club_id",
            "T2.team_club_id",
            "T1.teams_name_short_en",
            "T2.teams_name_short_en",
            "games.game_datetime",
            "games.game_id",
            "games.games_progress",
            "games.game_home_score",
            "games.game_guest_score"
    };

    String[] PROJECTION_INFO_RU = new String[] {
            "games._id",
            "T1.team_club_id",
            "T2.team_club_id",
            "T1.teams_name_short_ru",
            "T2.teams_name_short_ru",
            "games.game_datetime",
            "games.game_id",
            "games.games_progress",
            "games.game_home_score",
            "games.game_guest_score"
    };

    String[] PROJECTION_INFO_STAT = new String[] {
            "teams._id",
            "teams.team_d_stat",
            "teams.team_g_stat",
            "teams.team_o_stat"
    };


    /**
     * Indexes into PROJECTION_EN and PROJECTION_RU, which share one column order.
     */
    int _ID = 0;
    int TEAMS_NAME = 1;
    int TEAMS_LOGO = 2;
    int TEAMS_DIVISION = 3;
    int TEAMS_ID = 4;
    int TEAMS_CLUB_ID = 5;

    /**
     * INFO_PRIMARY indexes 0 to 8 match both PROJECTION_INFO_PRIMARY arrays.
     */
    int INFO_PRIMARY__ID = 0;
    int INFO_PRIMARY_TEAM_ID = 1;
    int INFO_PRIMARY_RANK_LEAGUE = 2;
    int INFO_PRIMARY_RANK_CONFERENCE = 3;
    int INFO_PRIMARY_RANK_DIVISION = 4;
    int INFO_PRIMARY_CONFERENCE = 5;
    int INFO_PRIMARY_DIVISION = 6;
    int INFO_PRIMARY_CLUB_ID = 7;
    int INFO_PRIMARY_TEAM_NAME = 8;

    int INFO__ID = 0;
    int INFO_TEAMS_LOGO = 1;
    int INFO_TEAMS_NAME = 2;
    int INFO_DATETIME_1 = 3;
    int INFO_DATETIME_2 = 6;
    int INFO_HOME_LOGO_1 = 4;
    int INFO_GUEST_LOGO_1 = 5;
    int INFO_HOME_LOGO_2 = 7;
    int INFO_GUEST_LOGO_2 = 8;

    /**
     * Positions in PROJECTION_INFO_STAT: 1 is the d stat, 2 the g stat and 3 the o stat.
     */
    int TEAMS_INFO_LIST__ID = 0;
    int TEAMS_INFO_LIST_D_STAT = 1;
    int TEAMS_INFO_LIST_G_STAT = 2;
    int TEAMS_INFO_LIST_O_STAT = 3;

    /**
     * The rest index PROJECTION_INFO_EN and PROJECTION_INFO_RU. games_progress sits at position 7
     * with no constant here, which is why the two scores are 8 and 9.
     */
    int TEAMS_INFO_LIST_CLUB_ID_TEAM_1 = 1;

    int TEAMS_INFO_LIST_CLUB_ID_TEAM_2 = 2;
    int TEAMS_INFO_LIST_NAME_TEAM_1 = 3;
    int TEAMS_INFO_LIST_NAME_TEAM_2 = 4;
    int TEAMS_INFO_LIST_MATCH_DATE = 5;
    int TEAMS_INFO_LIST_GAME_ID = 6;
    int TEAMS_INFO_LIST_SCORE_T1 = 8;
    int TEAMS_INFO_LIST_SCORE_T2 = 9;
}
