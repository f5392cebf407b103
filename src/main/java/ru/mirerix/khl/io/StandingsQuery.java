/*
 * Holds the column lists, cursor indexes and ORDER BY clauses for querying team standings and
 * play-off series from the content provider. Each projection comes in an English and a Russian
 * variant that differ only in which name columns they select, so one set of index constants reads
 * either. The index constants must stay in step with the array positions, or cursor reads return
 * the wrong column. Play-off projections use the T1, T2 and GAMES aliases and table-name prefixes,
 * so the query they go into must define those names.
 */
package ru.mirerix.khl.io;

public interface StandingsQuery {
    /**
     * The six standings projections share one 12-column layout. They differ only at index 2
     * (English or Russian name) and index 11 (league, conference or division rank), which
     * TEAMS_NAME and TEAMS_RANK read.
     */
    String[] PROJECTION_EN_LEAGUE = {
            "_id",
            "team_id",
            "team_name_en",
            "team_club_id",
            "team_games_played",
            "team_wins",
            "team_losses",
            "team_goals_for",
            "team_goals_against",
            "team_penalty_in_minutes",
            "team_points",
            "team_rank_league"
    };

    String[] PROJECTION_RU_LEAGUE = {
            "_id",
            "team_id",
            "team_name_ru",
            "team_club_id",
            "team_games_played",
            "team_wins",
            "team_losses",
            "team_goals_for",
            "team_goals_against",
            "team_penalty_in_minutes",
            "team_points",
            "team_rank_league"
    };

    String[] PROJECTION_EN_CONFERENCE = {
            "_id",
            "team_id",
            "team_name_en",
            "team_club_id",
            "team_games_played",
            "team_wins",
            "team_losses",
            "team_goals_for",
            "team_goals_against",
            "team_penalty_in_minutes",
            "team_points",
            "team_rank_conference"
    };

    String[] PROJECTION_RU_CONFERENCE = {
            "_id",
            "team_id",
            "team_name_ru",
            "team_club_id",
            "team_games_played",
            "team_wins",
            "team_losses",
            "team_goals_for",
            "team_goals_against",
            "team_penalty_in_minutes",
            "team_points",
            "team_rank_conference"
    };

    String[] PROJECTION_EN_DIVISION = {
            "_id",
            "team_id",
            "team_name_en",
            "team_club_id",
            "team_games_played",
            "team_wins",
            "team_losses",
            "team_goals_for",
            "team_goals_against",
            "team_penalty_in_minutes",
            "team_points",
            "team_rank_division"
    };

    String[] PROJECTION_RU_DIVISION = {
            "_id",
            "team_id",
            "team_name_ru",
            "team_club_id",
            "team_games_played",
            "team_wins",
            "team_losses",
            "team_goals_for",
            "team_goals_against",
            "team_penalty_in_minutes",
            "team_points",
            "team_rank_division"
    };

    /**
     * Through the index constants below, T1 columns are read as team A and T2 columns as team B of
     * the series.
     */
    String[] PROJECTION_PLAY_OFF_EN = {
            "play_off._id",
            "T1.team_club_id",
            "T2.team_club_id",
            "T1.team_name_en",
            "T2.team_name_en",
            "play_off.play_off_team_a_wins",
            "play_off.play_off_team_b_wins",
            "play_off.play_off_finished",
            "T1.team_conference",
            "T2.team_conference",
            "play_off.play_off_id",
            "play_off.PLAY_OFF_SCORES",
    };

    String[] PROJECTION_PLAY_OFF_RU = {
            "play_off._id",
            "T1.team_club_id",
            "T2.team_club_id",
            "T1.team_name_ru",
            "T2.team_name_ru",
            "play_off.play_off_team_a_wins",
            "play_off.play_off_team_b_wins",
            "play_off.play_off_finished",
            "T1.team_conference",
            "T2.team_conference",
            "play_off.play_off_id",
            "play_off.PLAY_OFF_SCORES",
    };

    /**
     * Same first seven positions as the full play-off projections, but with the short team names
     * at 3 and 4.
     */
    String[] PROJECTION_PLAY_OFF_GAMES_RU = {
            "play_off._id",
            "T1.team_club_id",
            "T2.team_club_id",
            "T1.teams_name_short_ru",
            "T2.teams_name_short_ru",
            "play_off.play_off_team_a_wins",
            "play_off.play_off_team_b_wins"
    };

    String[] PROJECTION_PLAY_OFF_GAMES_EN = {
            "play_off._id",
            "T1.team_club_id",
            "T2.team_club_id",
            "T1.teams_name_short_en",
            "T2.teams_name_short_en",
            "play_off.play_off_team_a_wins",
            "play_off.play_off_team_b_wins",

    };

    /**
     * Selects from play_off_partial joined to GAMES and two team aliases; the
     * PLAY_OFF_GAMES_LIST_* constants index it.
     */
    String[] PROJECTION_PLAY_OFF_GAMES_LIST = {
            "play_off_partial._id",
            "GAMES.game_guest_score",
            "GAMES.game_home_score",
            "GAMES.game_datetime",
            "GAMES.game_id",
            "T1.team_club_id",
            "T2.team_club_id"
    };

    // Column indexes into the standings projections
    int TEAMS__ID = 0;
    int TEAMS_TEAS_ID = 1;
    int TEAMS_NAME = 2;
    int TEAMS_CLUB_ID = 3;
    int TEAMS_GAMES_PLAYED = 4;
    int TEAMS_WINS = 5;
    int TEAMS_LOSSES = 6;
    int TEAMS_GOALS_FOR = 7;
    int TEAMS_GOALS_AGAINST = 8;
    int TEAMS_PENALTY_IN_MINUTES = 9;
    int TEAMS_POINTS = 10;
    int TEAMS_RANK = 11;

    // Column indexes into PROJECTION_PLAY_OFF_EN / PROJECTION_PLAY_OFF_RU
    int PLAY_OFF_TEAM_A_CLUB_ID = 1;
    int PLAY_OFF_TEAM_B_CLUB_ID = 2;
    int PLAY_OFF_TEAM_A_NAME = 3;
    int PLAY_OFF_TEAM_B_NAME = 4;
    int PLAY_OFF_TEAM_A_WINS = 5;
    int PLAY_OFF_TEAM_B_WINS = 6;
    int PLAY_OFF_FINISHED = 7;
    int PLAY_OFF_TEAM_A_CONFERENCE = 8;
    int PLAY_OFF_TEAM_B_CONFERENCE = 9;
    int PLAY_OFF_ID = 10;
    int PLAY_OFF_SCORES = 11;
    /**
     * _id sits at position 0 in every play-off projection, so this and PLAY_OFF_GAMES__ID read the
     * same slot.
     */
    int PLAY_OFF__ID = 0;

    // Column indexes into PROJECTION_PLAY_OFF_GAMES_EN / PROJECTION_PLAY_OFF_GAMES_RU
    int PLAY_OFF_GAMES_TEAM_A_CLUB_ID = 1;
    int PLAY_OFF_GAMES_TEAM_B_CLUB_ID = 2;
    int PLAY_OFF_GAMES_TEAM_A_NAME_SHORT = 3;
    int PLAY_OFF_GAMES_TEAM_B_NAME_SHORT = 4;
    int PLAY_OFF_GAMES_TEAM_A_WINS = 5;
    int PLAY_OFF_GAMES_TEAM_B_WINS = 6;
    int PLAY_OFF_GAMES__ID = 0;

    // Column indexes into PROJECTION_PLAY_OFF_GAMES_LIST
    int PLAY_OFF_GAMES_LIST__ID = 0;
    int PLAY_OFF_GAMES_LIST_GUEST_TEAM_SCORE = 1;
    int PLAY_OFF_GAMES_LIST_HOME_TEAM_SCORE = 2;
    int PLAY_OFF_GAMES_LIST_DATETIME = 3;
    int PLAY_OFF_GAMES_LIST_GAMES_ID = 4;
    /**
     * Guest reads index 6 (T2.team_club_id) and home reads index 5 (T1.team_club_id), while the
     * scores list guest before home. Reading through these constants therefore treats T2 as the
     * guest side and T1 as the home side.
     */
    int PLAY_OFF_GAMES_LIST_GUEST_ID = 6;
    int PLAY_OFF_GAMES_LIST_HOME_ID = 5;

    /**
     * Rank sorts are ascending, so rank 1 comes first.
     */
    String SORT_DIVISION = "team_rank_division ASC";
    String SORT_CONFERENCE = "team_rank_conference ASC";
    String SORT_LEAGUE = "team_rank_league ASC";
    String SORT_PLAY_OFF_GAMES_LIST = "game_datetime ASC";

    /**
     * More points first, then fewer games played, more wins, fewer losses. Example: two teams on
     * 50 points with 30 and 32 games played list the 30-game team first; if both played 30, the
     * one with more wins goes first.
     */
    String SORT = "team_points DESC," +
            "team_games_played ASC," +
            "team_wins DESC," +
            "team_losses ASC";
}
