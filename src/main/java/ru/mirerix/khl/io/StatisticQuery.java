/*
 * Holds column lists, cursor indexes, ORDER BY clauses and WHERE selections for player and team
 * statistic leaderboards. Every player projection has the same eight-column shape, and every team
 * projection the same six-column shape, with only one stat column changing. A single PLAYERS_* or
 * TEAMS_* index set therefore reads any of them, and PLAYERS_VARIABLE or TEAMS_VARIABLE returns
 * whichever stat was selected. English and Russian variants differ only in their name columns.
 * SELECTION_* clauses narrow results to defenders or goalkeepers.
 */
package ru.mirerix.khl.io;

public interface StatisticQuery {
    /**
     * Player layout: 0 _id, 1 member id, 2 image URL, 3 member name, 4 team name from alias T1, 5
     * games played, 6 the stat this array is for, 7 position. The query must join the teams table
     * as T1 for index 4 to resolve.
     */
    String[] PROJECTION_PLAYERS_ASSISTS_D_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "team_members_assists",
            "team_member_position"
    };

    /**
     * The _D_ arrays select exactly the same columns as their counterparts without _D; this one
     * equals PROJECTION_PLAYERS_GOALS_EN, and only the constant name differs.
     */
    String[] PROJECTION_PLAYERS_GOALS_D_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "team_members_goals",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_POINTS_D_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "team_members_points",
            "team_member_position"
    };

    /**
     * In the goalkeeper projections, index 6 holds saves percentage here, goals-against average in
     * the GAA arrays and shutouts (teams_members_so) in the SHUTOUTS arrays. These columns use the
     * teams_members_ prefix, while skater stats use team_members_.
     */
    String[] PROJECTION_PLAYERS_SAVES_PERCENTAGE_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "teams_members_saves_percentage",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_GAA_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "teams_members_gaa",
            "team_member_position"
    };

    /**
     * Plus-minus can be negative, and SORT_PLAYERS_PLUS_MINUS orders it descending, so +12
     * precedes -3.
     */
    String[] PROJECTION_PLAYERS_PLUS_MINUS_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "team_members_plus_minus",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_SHUTOUTS_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "teams_members_so",
            "team_member_position"
    };

    /**
     * Game-winning goals sit at index 6, and SORT_PLAYERS_WINNING breaks their ties the same way
     * as the assists and goals orderings.
     */
    String[] PROJECTION_PLAYERS_WINNING_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "team_members_game_winning_goals",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_GOALS_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "team_members_goals",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_PENALTY_IN_MINUTES_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "team_members_penalty_in_minutes",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_ASSISTS_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "team_members_assists",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_POINTS_EN = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_en",
            "T1.team_name_en",
            "team_members_games_played",
            "team_members_points",
            "team_member_position"
    };

    /**
     * Russian player arrays mirror the English ones position for position, switching only the
     * member name and the T1 team name to the _ru columns.
     */
    String[] PROJECTION_PLAYERS_ASSISTS_D_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "team_members_assists",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_GOALS_D_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "team_members_goals",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_POINTS_D_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "team_members_points",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_SAVES_PERCENTAGE_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "teams_members_saves_percentage",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_GAA_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "teams_members_gaa",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_PLUS_MINUS_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "team_members_plus_minus",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_SHUTOUTS_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "teams_members_so",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_WINNING_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "team_members_game_winning_goals",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_GOALS_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "team_members_goals",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_PENALTY_IN_MINUTES_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "team_members_penalty_in_minutes",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_ASSISTS_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "team_members_assists",
            "team_member_position"
    };

    String[] PROJECTION_PLAYERS_POINTS_RU = {
            "_id",
            "team_member_id",
            "team_member_image_url",
            "team_member_name_ru",
            "T1.team_name_ru",
            "team_members_games_played",
            "team_members_points",
            "team_member_position"
    };

    /**
     * Team layout: 0 _id, 1 name, 2 games played, 3 the stat, 4 team id, 5 club id. These arrays
     * carry no alias prefixes, unlike the player arrays.
     */
    String[] PROJECTION_TEAMS_WINS_EN = {
            "_id",
            "team_name_en",
            "team_games_played",
            "team_wins",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_POINTS_EN = {
            "_id",
            "team_name_en",
            "team_games_played",
            "team_points",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_LOSSES_EN = {
            "_id",
            "team_name_en",
            "team_games_played",
            "team_losses",
            "team_id",
            "team_club_id"
    };

    /**
     * team_games_played appears twice so that index 3 still carries the stat and the array keeps
     * six columns; TEAMS_VARIABLE and TEAMS_GAMES_PLAYED then read the same value.
     */
    String[] PROJECTION_TEAMS_GAMES_PLAYED_EN = {
            "_id",
            "team_name_en",
            "team_games_played",
            "team_games_played",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_GOALS_AGAINST_EN = {
            "_id",
            "team_name_en",
            "team_games_played",
            "team_goals_against",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_GOALS_FOR_EN = {
            "_id",
            "team_name_en",
            "team_games_played",
            "team_goals_for",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_PENALTY_IN_MINUTES_EN = {
            "_id",
            "team_name_en",
            "team_games_played",
            "team_penalty_in_minutes",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_WINS_RU = {
            "_id",
            "team_name_ru",
            "team_games_played",
            "team_wins",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_LOSSES_RU = {
            "_id",
            "team_name_ru",
            "team_games_played",
            "team_losses",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_POINTS_RU = {
            "_id",
            "team_name_ru",
            "team_games_played",
            "team_points",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_GAMES_PLAYED_RU = {
            "_id",
            "team_name_ru",
            "team_games_played",
            "team_games_played",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_GOALS_AGAINST_RU = {
            "_id",
            "team_name_ru",
            "team_games_played",
            "team_goals_against",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_GOALS_FOR_RU = {
            "_id",
            "team_name_ru",
            "team_games_played",
            "team_goals_for",
            "team_id",
            "team_club_id"
    };

    String[] PROJECTION_TEAMS_PENALTY_IN_MINUTES_RU = {
            "_id",
            "team_name_ru",
            "team_games_played",
            "team_penalty_in_minutes",
            "team_id",
            "team_club_id"
    };

    // Column indexes into the PROJECTION_PLAYERS_* arrays
    int PLAYERS__ID = 0;
    /**
     * Example: with PROJECTION_PLAYERS_GAA_EN, PLAYERS_VARIABLE (6) reads teams_members_gaa; with
     * PROJECTION_PLAYERS_POINTS_RU it reads team_members_points.
     */
    int PLAYERS_MEMBERS_ID = 1;
    int PLAYERS_IMAGE_URL = 2;
    int PLAYERS_MEMBERS_NAME = 3;
    int PLAYERS_TEAM_NAME = 4;
    int PLAYERS_GAMES_PLAYED = 5;
    int PLAYERS_VARIABLE = 6;
    int PLAYERS_POSITION = 7;

    // Column indexes into the PROJECTION_TEAMS_* arrays
    int TEAMS__ID = 0;
    /**
     * These names repeat StandingsQuery's with other values: TEAMS_NAME is 1 here and 2 there, and
     * TEAMS_CLUB_ID is 5 here and 3 there. A class implementing both interfaces must qualify them,
     * since Java rejects an ambiguous unqualified field reference.
     */
    int TEAMS_NAME = 1;
    int TEAMS_GAMES_PLAYED = 2;
    int TEAMS_VARIABLE = 3;
    int TEAMS_TEAS_ID = 4;
    int TEAMS_CLUB_ID = 5;

    /**
     * The only team ordering here: most points first, with no tie-break, so teams on equal points
     * come in whatever order the database returns.
     */
    String SORT_TEAMS_POINTS = "team_points DESC";

    /**
     * Ties on points fall to more goals, then fewer games played, higher plus-minus and fewer
     * penalty minutes. Example: two players on 40 points with 15 and 12 goals list the 15-goal
     * player first; if both have 15 goals, one with 30 games played precedes one with 34.
     */
    String SORT_PLAYERS_POINTS = "team_members_points DESC, " +
            "team_members_goals DESC, " +
            "team_members_games_played ASC, " +
            "team_members_plus_minus DESC, " +
            "team_members_penalty_in_minutes ASC"
            + " ";

    /**
     * The assists and goals orderings skip the goals tie-break and go straight to fewer games
     * played.
     */
    String SORT_PLAYERS_ASSISTS = "team_members_assists DESC, " +
            "team_members_games_played ASC, " +
            "team_members_plus_minus DESC, " +
            "team_members_penalty_in_minutes ASC"
            + " ";

    String SORT_PLAYERS_GOALS = "team_members_goals DESC, " +
            "team_members_games_played ASC, " +
            "team_members_plus_minus DESC, " +
            "team_members_penalty_in_minutes ASC"
            + " ";


    /**
     * Plus-minus ties break on goals before games played.
     */
    String SORT_PLAYERS_PLUS_MINUS = "team_members_plus_minus DESC, " +
            "team_members_goals DESC, " +
            "team_members_games_played ASC, " +
            "team_members_penalty_in_minutes ASC"
            + " ";

    /**
     * Most minutes first, with fewer games played as the only tie-break.
     */
    String SORT_PLAYERS_PENALTY_IN_MINUTES = "team_members_penalty_in_minutes DESC, " +
            "team_members_games_played ASC"
            + " ";

    String SORT_PLAYERS_WINNING = "team_members_game_winning_goals DESC, " +
            "team_members_games_played ASC, " +
            "team_members_plus_minus DESC, " +
            "team_members_penalty_in_minutes ASC"
            + " ";

    /**
     * Goalkeeper sorts break ties on more games played (descending, unlike the skater sorts), then
     * on teams_members_sv and teams_members_w. Those two columns appear in no projection here,
     * which ORDER BY allows as long as the queried table has them.
     */
    String SORT_PLAYERS_SHUTOUTS = "teams_members_so DESC, " +
            "team_members_games_played DESC, " +
            "teams_members_sv DESC, " +
            "teams_members_w DESC"
            + " ";

    /**
     * Goals-against average sorts ascending because a lower average ranks higher; for example,
     * 1.80 lists above 2.10.
     */
    String SORT_PLAYERS_GAA = "teams_members_gaa ASC, " +
            "team_members_games_played DESC, " +
            "teams_members_sv DESC, " +
            "teams_members_w DESC"
            + " ";

    /**
     * Saves percentage sorts descending, so the best comes first.
     */
    String SORT_PLAYERS_SAVES_PERCENTAGE = "teams_members_saves_percentage DESC, " +
            "team_members_games_played DESC, " +
            "teams_members_sv DESC, " +
            "teams_members_w DESC"
            + " ";

    /**
     * A literal WHERE clause with no ? placeholders, so it needs no selection arguments. The
     * lower-case 'd' must match the stored value exactly.
     */
    String SELECTION_PLAYERS_D = "team_member_position='d'";

    /**
     * Goalkeepers are kept only when teams_members_is_stats equals 1; rows holding 0 or NULL there
     * drop out.
     */
    String SELECTION_PLAYERS_GK = "team_member_position='gk' AND " +
            "teams_members_is_stats=1 ";
}
