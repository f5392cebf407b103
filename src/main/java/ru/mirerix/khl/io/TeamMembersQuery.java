/*
 * Holds the column lists, sort orders and cursor indexes for queries on team members. Each
 * projection array pairs with a group of int constants that give each column's position in that
 * array, so cursor reads depend on the array order staying fixed. The English and Russian variants
 * differ only in which name columns they select.
 */
package ru.mirerix.khl.io;

public interface TeamMembersQuery {
    /**
     * Sorts by position first and then by name, so members are grouped by position and listed
     * alphabetically within each group; the RU order does the same on the Russian name.
     */
    public static final String SORT_ORDER_EN = "team_member_position ASC , team_member_name_en ASC";
    public static final String SORT_ORDER_RU = "team_member_position ASC , team_member_name_ru ASC";

    // team members projection with the team name joined in from the teams table
    String[] PROJECTION_EN = new String[] {
            "team_members._id",
            "team_members.team_member_id",
            "team_members.team_member_team_id",
            "team_members.team_member_name_en",
            "team_members.team_member_jersey_number",
            "team_members.team_member_position",
            "team_members.team_member_image_url",
            "T1.team_name_en"
    };

    /**
     * Has the same layout as the English list, so the index constants below serve both languages.
     * T1 must be the alias the query gives the joined teams table.
     */
    String[] PROJECTION_RU = new String[] {
            "team_members._id",
            "team_members.team_member_id",
            "team_members.team_member_team_id",
            "team_members.team_member_name_ru",
            "team_members.team_member_jersey_number",
            "team_members.team_member_position",
            "team_members.team_member_image_url",
            "T1.team_name_ru"
    };
    /**
     * Positions in PROJECTION_EN and PROJECTION_RU. For example, TEAM_MEMBERS_NAME is 3 and reads
     * the English or Russian name depending on the projection used, and TEAM_MEMBERS_TEAM_NAME is
     * 7, the joined T1 name.
     */
    int _ID = 0;
    int TEAM_MEMBERS_ID = 1;
    int TEAM_MEMBERS_TEAM_ID = 2;
    int TEAM_MEMBERS_NAME = 3;
    int TEAM_MEMBERS_JERSEY_NUMBER = 4;
    int TEAM_MEMBERS_POSITION = 5;
    int TEAM_MEMBERS_IMAGE_URL = 6;
    int TEAM_MEMBERS_TEAM_NAME = 7;

    String[] PROJECTION_PLAYER_SEASON_PLAYER_POSITION = new String[] {
            "team_member_position"
    };
    /**
     * Among the constants below, only PLAYER_SEASON_GAMES_PLAYED (0) and
     * PLAYER_SEASON_SAVES_PERCENTAGE (7) point into this array. Goals here sit at index 9, not at
     * PLAYER_SEASON_GOALS.
     */
    String[] PROJECTION_PLAYER_SEASON_GOALKEEPER = new String[] {
            //GAME SECTION
            "team_members_games_played",
            "teams_members_w",
            "teams_members_l",
            "teams_members_sop",
            "team_members_shots_on_goal",
            "teams_members_ga",
            "teams_members_sv",
            "teams_members_saves_percentage",
            "teams_members_gaa",

            //PLAYER SECTION
            "team_members_goals",
            "team_members_assists",
            "teams_members_so",
            "team_members_penalty_in_minutes",
            "teams_members_toi"
    };

    /**
     * Skater stats. PLAYER_SEASON_GAMES_PLAYED through PLAYER_SEASON_AVERAGE_SHIFTS_GAME number
     * this array from 0 to 19 in the same order, so inserting a column shifts every later index.
     */
    String[] PROJECTION_PLAYER_SEASON_DEF_AND_OFF = new String[] {
            //GAME SECTION
            "team_members_games_played",

            //PLAYER SECTION
            "team_members_goals",
            "team_members_assists",
            "team_members_points",
            "team_members_plus_minus",
            "team_members_penalty_in_minutes",
            "team_members_even_strength_goals",
            "team_members_power_play_goals",
            "team_members_shorthanded_goals",
            "team_members_overtime_goals",
            "team_members_game_winning_goals",
            "team_members_shootouts_deciding_shots",
            "team_members_shots_on_goal",
            "team_members_shots_on_goal_percentage",
            "team_members_average_shots_game",
            "team_members_faceoffs",
            "team_members_faceoffs_won",
            "team_members_faceoffs_won_percentag",
            "team_members_average_time_on_ice_game",
            "team_members_average_shifts_game"

    };
    int PLAYER_SEASON__ID = 0;
    int PLAYER_SEASON_POSITION = 1;
    int PLAYER_SEASON_GAMES_PLAYED = 0;
    int PLAYER_SEASON_GOALS = 1;
    int PLAYER_SEASON_ASSISTS = 2;
    int PLAYER_SEASON_POINTS = 3;
    int PLAYER_SEASON_PLUS_MINUS = 4;
    int PLAYER_SEASON_PENALTY_IN_MINUTES = 5;
    int PLAYER_SEASON_EVEN_STRENGTH_GOALS = 6;
    int PLAYER_SEASON_POWER_PLAY_GOALS = 7;
    int PLAYER_SEASON_SHORTHANDED_GOALS = 8;
    int PLAYER_SEASON_OVERTIME_GOALS = 9;
    int PLAYER_SEASON_GAME_WINNING_GOALS = 10;
    int PLAYER_SEASON_SHOOTOUTS_DECIDING_SHOTS = 11;
    int PLAYER_SEASON_SHOTS_ON_GOAL = 12;
    int PLAYER_SEASON_SHOTS_ON_GOAL_PERCENTAGE = 13;
    int PLAYER_SEASON_AVERAGE_SHOTS_GAME = 14;
    int PLAYER_SEASON_FACEOFFS = 15;
    int PLAYER_SEASON_FACEOFFS_WON = 16;
    int PLAYER_SEASON_FACEOFFS_WON_PERCENTAGE = 17;
    int PLAYER_SEASON_AVERAGE_TIME_ON_ICE_GAME = 18;
    int PLAYER_SEASON_AVERAGE_SHIFTS_GAME = 19;
    /**
     * Index into the goalkeeper projection, where saves percentage is the eighth column. It shares
     * the value 7 with PLAYER_SEASON_POWER_PLAY_GOALS, which belongs to the skater projection.
     */
    int PLAYER_SEASON_SAVES_PERCENTAGE = 7;


    /**
     * Player card columns, with team name, logo and ids read alongside the member's own data. The
     * names are unqualified, so each must be unambiguous in whatever joined source the query uses.
     */
    String[] PROJECTION_PLAYER_INFO_EN = new String[] {
            "_id",
            "team_member_name_en",
            "team_member_jersey_number",
            "team_member_weight",
            "team_member_height",
            "team_member_birthday",
            "team_member_image_url",

            "team_name_en",
            "team_logo",

            "team_id",
            "team_club_id",

            "team_member_position"
    };

    String[] PROJECTION_PLAYER_INFO_RU = new String[] {
            "_id",
            "team_member_name_ru",
            "team_member_jersey_number",
            "team_member_weight",
            "team_member_height",
            "team_member_birthday",
            "team_member_image_url",

            "team_name_ru",
            "team_logo",

            "team_id",
            "team_club_id",

            "team_member_position"
    };


    /**
     * Indexes 0 to 11 follow both PLAYER_INFO projections, so PLAYER_INFO_NAME and
     * PLAYER_INFO_TEAM_NAME return the language of whichever projection was used.
     */
    int PLAYER_INFO__ID = 0;
    int PLAYER_INFO_NAME = 1;
    int PLAYER_INFO_JERSEY_NUMBER = 2;
    int PLAYER_INFO_WEIGHT = 3;
    int PLAYER_INFO_HEIGHT = 4;
    int PLAYER_INFO_BIRTHDAY = 5;
    int PLAYER_INFO_IMAGE_URL = 6;
    int PLAYER_INFO_TEAM_NAME = 7;
    int PLAYER_INFO_LOGO = 8;
    int PLAYER_INFO_TEAM_ID = 9;
    int PLAYER_INFO_TEAM_CLUB_ID = 10;
    int PLAYER_INFO_POSITION = 11;

}
