/*
 * Declares the provider's authority, base URI, path segments, MIME types, default sort orders and
 * column names for each data set it serves. Each data set pairs a package-private column interface
 * with a public class that also implements BaseColumns, so callers get both the named columns and
 * _ID. Every build method appends fixed path segments to the class's CONTENT_URI, and every get
 * method reads a value back by its fixed index in getPathSegments(). A builder and the getter that
 * decodes its URI must agree on segment positions, so changing one path layout means changing its
 * matching getter too.
 */
package ru.mirerix.khl.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines content URIs, table and column names used by the content provider.
 */
public class KHLContract {

    /**
     * Used as the host of every content URI here and inside every MIME type string, so changing it
     * changes all of them together.
     */
    public static final String CONTENT_AUTHORITY = "ru.mirerix.khl.provider";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Each constant becomes exactly one path segment, and the getters below find values by
     * counting these segments. For example, teams/conference/<c>/tournament/<t> puts the
     * conference at index 2 and the tournament at index 4.
     */
    public static final String
            PATH_TEAMS = "teams",
            PATH_TOURNAMENTS = "tournaments",
            PATH_GAMES = "games",
            PATH_TEAMS_CONFERENCE = "conference",
            PATH_TEAMS_DIVISION = "division",
            PATH_RANK_CONFERENCE = "rank_conference",
            PATH_RANK_DIVISION = "rank_division",
            PATH_TOURNAMENT = "tournament",
            PATH_ID = "id",
            PATH_NOTIFY = "notify",
            PATH_MONTH = "month",
            PATH_AFTER = "after",
            PATH_BEFORE = "before",
            PATH_TODAY = "today",
            PATH_TEAM1 = "team1",
            PATH_TEAM2 = "team2",
            PATH_STANDINGS = "standings",
            PATH_GAME = "game",
            PATH_GAME_ACTIONS = "game_actions",
            PATH_ACTION_MESSAGES = "action_messages",
            PATH_STATISTICS = "statistic",
            PATH_RANK = "rank",
            PATH_TEAM_MEMBERS = "team_members",
            PATH_TEAM_MEMBERS_PLAYER_ID = "team_member_id",
            PATH_TEAM_MEMBERS_TEAM_ID = "team_id",
            PATH_LINEUPS = "lineups",
            PATH_SEASONS = "seasons",
            PATH_MONTH_DAYS = "monthdays",
            PATH_NEWS = "news",
            PATH_GALLERY = "gallery",
            PATH_PHOTOS = "photos",
            PATH_PHASE = "phase",
            PATH_TEAMS_UPCOMING_GAME = "upcoming_game",
            PATH_RANK_LEAGUE = "rank_league",
            PATH_PLAY_OFF_PARTIAL = "play_off_partial",
            PATH_LIMIT = "limit",
            PATH_HIGHLIGHTS = "highlights",
            PATH_GAME_COMMENTS = "game_comments";

    /**
     * Private, so URIs under play_off and club_id can only be built through the methods of this
     * class.
     */
    private static final String
            PATH_PLAY_OFF = "play_off",
            PATH_CLUB_ID = "club_id";


    /**
     * Package-private, so code outside this package reaches these column names only through
     * GameComments, which implements the interface.
     */
    interface GameCommentsColumns {

        String COMMENT_ID = "comment_id";
        String UNIQUE_ID = "unique_id";
        String TEXT = "text";
        String TIME = "time";
        String GAME_ID = "game_id";

    }

    /**
     * Addresses comments either singly as game_comments/<comment_id> or per game as
     * game_comments/game/<game_id>.
     */
    public static class GameComments implements GameCommentsColumns, BaseColumns {

        /**
         * CONTENT_URI_GAME is built from CONTENT_URI, so both share the game_comments prefix at
         * segment 0.
         */
        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_GAME_COMMENTS).build(),
                CONTENT_URI_GAME = CONTENT_URI.buildUpon().appendPath(PATH_GAME).build();


        /**
         * The dir type marks a result of many rows and the item type a single row, following the
         * vnd.android.cursor convention.
         */
        public static final String
                CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_GAME_COMMENTS,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_GAME_COMMENTS;


        /**
         * Newest first by unique_id, for example ids 12, 11, 10 in that order.
         */
        public static final String DEFAULT_SORT = GameCommentsColumns.UNIQUE_ID + " DESC";

        /**
         * Uri.withAppendedPath takes the segment as already encoded, unlike Uri.Builder.appendPath
         * used elsewhere here, which encodes it.
         */
        public static Uri buildGameCommentsUri(String comment_id) {
            return Uri.withAppendedPath(CONTENT_URI, comment_id);
        }

        public static Uri buildGameCommentsGameUri(String game_id) {
            return Uri.withAppendedPath(CONTENT_URI_GAME, game_id);
        }

        /**
         * Expects the layout from buildGameCommentsGameUri, game_comments/game/<game_id>, where
         * the id is at index 2; a URI with fewer than three segments makes List.get throw
         * IndexOutOfBoundsException.
         */
        public static String getGameId(Uri uri) {
            return uri.getPathSegments().get(2);
        }


    }


    interface HighlightsColumns {

        String ID = "highlight_id";
        String TITLE = "title";
        String START = "start";
        String FINISH = "finish";
        String DESCRIPTION = "description";
        String EVENT_ID = "event_id";
        String EVENT_NAME = "event_name";
        String THUMBNAIL_URL = "thumbnail_url";
        String EMBED = "embed";
        String CREATED_AT = "created_at";
        String CLIENT_NAME = "client_name";
        String GAME_ID = "game_id";

    }

    /**
     * Supports three layouts: highlights/<id>, highlights/limit/<n> and highlights/game/<game_id>.
     */
    public static class Highlights implements HighlightsColumns, BaseColumns {

        /**
         * Both derived URIs reuse CONTENT_URI, so highlights stays at index 0 and the fixed word
         * limit or game sits at index 1.
         */
        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_HIGHLIGHTS).build(),
                CONTENT_URI_LIMIT = CONTENT_URI.buildUpon().appendPath(PATH_LIMIT).build(),
                CONTENT_URI_GAME = CONTENT_URI.buildUpon().appendPath(PATH_GAME).build();

        // {@link CONTENT_TYPE} is for a list of items
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_HIGHLIGHTS;

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_HIGHLIGHTS;

        /**
         * Orders by the start column descending, so the latest start comes first.
         */
        public static final String DEFAULT_SORT = START + " DESC";

        public static Uri buildHighlights(String highlight_id) {
            return Uri.withAppendedPath(CONTENT_URI, highlight_id);
        }

        public static Uri buildHighlightsGameUri(String game_id) {
            return Uri.withAppendedPath(CONTENT_URI_GAME, game_id);
        }

        /**
         * The limit travels as text, for example highlights/limit/5; this method does no check
         * that it is numeric.
         */
        public static Uri buildHighlightsAllWithLimit(String limit) {
            return Uri.withAppendedPath(CONTENT_URI_LIMIT, limit);
        }

        /**
         * Reads index 1, which matches buildHighlights; on a limit or game URI it returns the
         * literal word limit or game instead of an id.
         */
        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Same index as getGameId; only the caller's choice of URI decides whether index 2 means a
         * limit or a game id.
         */
        public static String getAllLimit(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * For highlights/game/<game_id> the id is at index 2.
         */
        public static String getGameId(Uri uri) {
            return uri.getPathSegments().get(2);
        }


    }


    interface PlayOffPartialColumns {

        String PLAY_OFF_PARTIAL_ID = "play_off_partial_id";
        String PLAY_OFF_ID = "play_off_id";
        String PLAY_OFF_PARTIAL_GAMES = "play_off_games";

    }

    /**
     * Only one layout exists here: play_off_partial/<play_off_id>, decoded by getId at index 1.
     */
    public static class PlayOffsPartial implements PlayOffPartialColumns, BaseColumns {

        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PLAY_OFF_PARTIAL).build();


        public static final String
                CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_PLAY_OFF_PARTIAL,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_PLAY_OFF_PARTIAL;

        /**
         * Uses appendPath, so a value containing a slash stays one encoded segment and getId still
         * finds it at index 1.
         */
        public static Uri buildPlayOffPartialUri(String play_off_id) {
            return CONTENT_URI.buildUpon().appendPath(play_off_id).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

    }

    interface PlayOffColumns {

        String PLAY_OFF_PHASE = "play_off_phase";
        String PLAY_OFF_ID = "play_off_id";
        String PLAY_OFF_TEAM_A = "play_off_team_a";
        String PLAY_OFF_TEAM_B = "play_off_team_b";
        String PLAY_OFF_TEAM_A_WINS = "play_off_team_a_wins";
        String PLAY_OFF_TEAM_B_WINS = "play_off_team_b_wins";
        String PLAY_OFF_FINISHED = "play_off_finished";
        String PLAY_OFF_SCORES = "PLAY_OFF_SCORES";
    }

    /**
     * CONTENT_URI is play_off, built from the private path constant, with id, game-id and
     * standings layouts below.
     */
    public static class PlayOffs implements PlayOffColumns, BaseColumns {

        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PLAY_OFF).build();


        public static final String
                CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_PLAY_OFF,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_PLAY_OFF;

        public static Uri buildPlayOffUri(String play_off_id) {
            return CONTENT_URI.buildUpon().appendPath(play_off_id).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Matches buildPlayOffGameIdURI: in play_off/id/<value> the value is at index 2.
         */
        public static String getPlayOffGameId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Puts the fixed word id before the value, so this URI has three segments and
         * buildPlayOffUri's has two.
         */
        public static Uri buildPlayOffGameIdURI(String play_off_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_ID).appendPath(play_off_id).build();
        }

        /**
         * Yields play_off/standings/phase/<phase>, four segments in all.
         */
        public static Uri buildStandingsPlayOffUri(String play_off_phase) {
            return CONTENT_URI.buildUpon().appendPath(PATH_STANDINGS).appendPath(PATH_PHASE).appendPath(play_off_phase).build();
        }

        /**
         * Index 3 is the phase value in the layout from buildStandingsPlayOffUri; standings and
         * phase fill indexes 1 and 2.
         */
        public static String getPhase(Uri uri) {
            return uri.getPathSegments().get(3);
        }


    }

    interface PhotosColumns {

        String PHOTO_ID = "photo_id";
        String PHOTO_TITLE = "photo_title";
        String PHOTO_DESCRIPTION = "photo_description";
        String PHOTO_URL = "photo_url";
        String PHOTO_GALLERY_ID = "photo_gallery_id";

    }

    /**
     * Photos are addressed singly as photos/<id> or per gallery as photos/gallery/<gallery_id>.
     */
    public static class Photos implements PhotosColumns, BaseColumns {

        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PHOTOS).build();


        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_PHOTOS,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_PHOTOS;


        /**
         * Ascending by photo_id; a text column sorts lexically, so 10 would come before 9.
         */
        public static final String DEFAULT_SORT = PHOTO_ID + " ASC";

        public static Uri buildPhotosUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * The fixed word gallery at index 1 separates this layout from a single photo id.
         */
        public static Uri buildGalleryPhotosUri(String gallery_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_GALLERY).appendPath(gallery_id).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2 holds the gallery id in photos/gallery/<gallery_id>.
         */
        public static String getGalleryId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

    }

    interface GalleryColumns {

        String GALLERY_ID = "gallery_id";
        String GALLERY_TITLE = "gallery_title";
        String GALLERY_DESCRIPTION = "gallery_description";
        String GALLERY_DATE = "gallery_date";
        String GALLERY_TOURNAMENT_ID = "gallery_tournament_id";

    }

    /**
     * Only one layout, gallery/<id>, decoded by getId at index 1.
     */
    public static class Gallery implements GalleryColumns, BaseColumns {

        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_GALLERY).build();


        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_GALLERY,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_GALLERY;


        /**
         * Newest gallery date first, assuming dates are stored in a form that sorts in time order.
         */
        public static final String DEFAULT_SORT = GALLERY_DATE + " DESC";

        public static Uri buildGalleryUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }


        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

    }

    interface NewsColumns {

        String NEWS_ID = "news_id";
        String NEWS_TITLE = "news_title";
        String NEWS_TEXT = "news_text";
        String NEWS_URL = "news_url";
        String NEWS_DATE = "news_date";
        String NEWS_IMAGE_URL = "news_image_url";
        String NEWS_TOURNAMENT_ID = "news_tournament_id";

    }

    /**
     * News items use the single layout news/<id>, with getId reading index 1.
     */
    public static class News implements NewsColumns, BaseColumns {

        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_NEWS).build();


        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_NEWS,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_NEWS;

        /**
         * Descending by news_date so the latest item comes first.
         */
        public static final String DEFAULT_SORT = NEWS_DATE + " DESC";

        public static Uri buildNewsUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }


        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

    }

    interface TeamMembersColumns {

        String TEAM_MEMBERS_ID = "team_member_id";
        String TEAM_MEMBERS_NAME_RU = "team_member_name_ru";
        String TEAM_MEMBERS_NAME_EN = "team_member_name_en";
        String TEAM_MEMBERS_POSITION = "team_member_position";
        String TEAM_MEMBERS_JERSEY_NUMBER = "team_member_jersey_number";
        String TEAM_MEMBERS_HEIGHT = "team_member_height";
        String TEAM_MEMBERS_WEIGHT = "team_member_weight";
        String TEAM_MEMBERS_BIRTHDAY = "team_member_birthday";
        String TEAM_MEMBERS_TOURNAMENT_ID = "team_member_tournament_id";
        String TEAM_MEMBERS_GAMES_PLAYED = "team_members_games_played";
        String TEAM_MEMBERS_POINTS = "team_members_points";
        String TEAM_MEMBERS_ASSISTS = "team_members_assists";
        String TEAM_MEMBERS_GOALS = "team_members_goals";
        String TEAM_MEMBERS_PLUS_MINUS = "team_members_plus_minus";
        String TEAM_MEMBERS_PENALTY_IN_MINUTES = "team_members_penalty_in_minutes";
        String TEAM_MEMBERS_POWER_PLAY_GOALS = "team_members_power_play_goals";
        String TEAM_MEMBERS_SHORTHANDED_GOALS = "team_members_shorthanded_goals";
        String TEAM_MEMBERS_EVEN_STRENGTH_GOALS = "team_members_even_strength_goals";
        String TEAM_MEMBERS_SHOTS_ON_GOAL = "team_members_shots_on_goal";
        String TEAM_MEMBERS_SHOTS_ON_GOAL_PERCENTAGE = "team_members_shots_on_goal_percentage";
        String TEAM_MEMBERS_OVERTIME_GOALS = "team_members_overtime_goals";
        String TEAM_MEMBERS_GAME_WINNING_GOALS = "team_members_game_winning_goals";
        String TEAM_MEMBERS_SHOOTOUTS_DECIDING_SHOTS = "team_members_shootouts_deciding_shots";
        String TEAM_MEMBERS_FACEOFFS = "team_members_faceoffs";
        String TEAM_MEMBERS_FACEOFFS_WON = "team_members_faceoffs_won";
        String TEAM_MEMBERS_FACEOFFS_WON_PERCENTAGE = "team_members_faceoffs_won_percentag";
        String TEAM_MEMBERS_AVERAGE_TIME_ON_ICE_GAME = "team_members_average_time_on_ice_game";
        String TEAM_MEMBERS_AVERAGE_SHOTS_GAME = "team_members_average_shots_game";
        String TEAM_MEMBERS_AVERAGE_SHIFTS_GAME = "team_members_average_shifts_game";
        String TEAM_MEMBERS_GOALS_ALLOWED = "teams_members_ga";
        String TEAM_MEMBERS_GOALS_AGAINST_AVERAGE = "teams_members_gaa";
        String TEAM_MEMBERS_IN_STATS = "teams_members_is_stats";
        String TEAM_MEMBERS_SHUTOUTS = "teams_members_so";
        String TEAM_MEMBERS_SHOOTOUTS_PLAYED = "teams_members_sop";
        String TEAM_MEMBERS_SAVES = "teams_members_sv";
        String TEAM_MEMBERS_SAVES_PERCENTAGE = "teams_members_saves_percentage";
        String TEAM_MEMBERS_TIME_ON_ICE = "teams_members_toi";
        String TEAM_MEMBERS_TIME_ON_ICE_PERC = "teams_members_toipct";
        String TEAM_MEMBERS_W = "teams_members_w";
        String TEAM_MEMBERS_L = "teams_members_l";
        String TEAM_MEMBERS_N = "teams_members_n";
        String TEAM_MEMBERS_TEAM_ID = "team_member_team_id";
        String TEAM_MEMBERS_IMAGE_URL = "team_member_image_url";

    }

    /**
     * Layouts include single members, members by team, a player within a tournament,
     * per-tournament statistics and a notify URI.
     */
    public static class TeamMembers implements TeamMembersColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TEAM_MEMBERS).build();


        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_TEAM_MEMBERS,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_TEAM_MEMBERS;

        /**
         * ContentUris.withAppendedId turns the long into its decimal text, so id 42 gives
         * team_members/42, the same URI as buildTeamMembersUri("42").
         */
        public static Uri buildTeamMembersUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Same layout as the long overload and as buildPlayerUri, so all three are decoded by
         * getId at index 1.
         */
        public static Uri buildTeamMembersUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * The segment text team_id here is a path word, placed at index 1 so getTeamId finds the
         * value at index 2.
         */
        public static Uri buildTeamIdUri(String team_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TEAM_MEMBERS_TEAM_ID).appendPath(team_id).build();
        }

        public static String getTeamId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Same index as getTeamId; in team_members/team_member_id/<id>/tournament/<t> the player
         * id is at index 2.
         */
        public static String getPlayerId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildPlayerUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * Yields five segments: team_members, team_member_id, <id>, tournament, <tournament_id>;
         * getPlayerId reads index 2 and getTournamentId index 4.
         */
        public static Uri buildPlayerIdUri(String id, String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TEAM_MEMBERS_PLAYER_ID).appendPath(id).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        /**
         * Yields team_members/statistic/tournament/<t>, so the tournament id is at index 3, not 4.
         */
        public static Uri buildPlayersStatisticUri(String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_STATISTICS).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        /**
         * Only valid for the buildPlayerIdUri layout; on the statistic layout index 4 does not
         * exist and List.get throws IndexOutOfBoundsException.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Reads index 3 to match buildPlayersStatisticUri.
         */
        public static String getStatisticTournamentID(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        /**
         * Yields team_members/notify; getId on this URI would return the word notify.
         */
        public static Uri buildNotifyUri(){
            return CONTENT_URI.buildUpon().appendPath(PATH_NOTIFY).build();
        }


    }

    interface LineupsColumns {

        String LINEUPS_ID = "lineups_id";
        String LINEUPS_PLAYER_ID = "lineups_player_id";
        String LINEUPS_MEMBERS_NAME_RU = "lineups_member_name_ru";
        String LINEUPS_MEMBERS_NAME_EN = "lineups_member_name_en";
        String LINEUPS_MEMBERS_JERSEY_NUMBER = "lineups_jersey_number";
        String LINEUPS_GAME_ID = "lineups_game_id";
        String LINEUPS_POSITION = "lineups_line_number";
        String LINEUPS_LINE_POSITION = "lineups_line_position";
        String LINEUPS_TEAM = "lineups_team";


    }

    /**
     * Lineups are addressed singly as lineups/<id> or per game as lineups/game/<game_id>.
     */
    public static class Lineups implements LineupsColumns, BaseColumns {

        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_LINEUPS).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_LINEUPS,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_LINEUPS;


        public static Uri buildLineupUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        // columns are qualified with the L1 table alias used in the lineups query
        public static final String DEFAULT_SORT = "L1." + LINEUPS_POSITION + " ASC,L1." + LINEUPS_LINE_POSITION + " ASC";

        /**
         * The fixed word game at index 1 keeps this apart from lineups/<id>; the game id lands at
         * index 2.
         */
        public static Uri buildGameLineupsUri(String game_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_GAME).appendPath(game_id).build();
        }


        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2 is the game id in the buildGameLineupsUri layout.
         */
        public static String getGameId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    interface ActionMessagesColumns {

        String CODE = "action_message_code";
        String TEXT_RU = "action_message_text_ru";
        String TEXT_EN = "action_message_text_en";

    }

    /**
     * Action messages are addressed only as action_messages/<id>; no getter is declared here.
     */
    public static class ActionMessages implements ActionMessagesColumns, BaseColumns {

        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ACTION_MESSAGES).build();


        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_ACTION_MESSAGES,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_ACTION_MESSAGES;


        /**
         * A null sort supplies no ordering expression, so row order is left to the query.
         */
        public static final String DEFAULT_SORT = null;

        /**
         * Uses Uri.withAppendedPath, which treats the id as already encoded.
         */
        public static Uri buildActionMessageUir(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }

    }



    interface GameActionsColumns {

        String ACTIONS_ID = "actions_id";
        String ACTIONS_PLAYER_ID = "actions_player_id";
        String ACTIONS_GAME_ID = "actions_game_id";
        String ACTIONS_PERIOD = "actions_period";
        String ACTIONS_TIME = "actions_time";
        String ACTIONS_TYPE = "actions_type";
        String ACTIONS_TEAM = "actions_team";
        String ACTIONS_MEMBERS_NAME_RU = "actions_member_name_ru";
        String ACTIONS_MEMBERS_NAME_EN = "actions_member_name_en";
        String ACTIONS_MEMBERS_JERSEY_NUMBER = "actions_jersey_number";
        String ACTIONS_CODE_1 = "actions_code_1";
        String ACTIONS_CODE_2 = "actions_code_2";
        String ACTIONS_CODE_3 = "actions_code_3";


    }

    /**
     * Game actions are addressed singly as game_actions/<id> or per game as
     * game_actions/game/<game_id>.
     */
    public static class GameActions implements GameActionsColumns, BaseColumns {

        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_GAME_ACTIONS).build();

        // {@link CONTENT_TYPE} is for a list of items

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_GAME_ACTIONS,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_GAME_ACTIONS;


        public static final String DEFAULT_SORT = "null";

        public static Uri buildGameActionUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * The game id lands at index 2 after the fixed word game.
         */
        public static Uri buildGameActionsUri(String game_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_GAME).appendPath(game_id).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2 matches buildGameActionsUri.
         */
        public static String getGameId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

    }

    interface GamesColumns {

        String GAMES_ID = "game_id";
        String GAMES_NUMBER = "game_number";
        String GAMES_HOME_TEAM = "game_home_team";
        String GAMES_GUEST_TEAM = "game_guest_team";
        String GAMES_HOME_TEAM_SCORE = "game_home_score";
        String GAMES_GUEST_TEAM_SCORE = "game_guest_score";
        String GAMES_PROGRESS = "games_progress";
        String GAMES_PROGRESS_TEXT_RU = "GAMES_PROGRESS_TEXT_RU";
        String GAMES_PROGRESS_TEXT_EN = "GAMES_PROGRESS_TEXT_EN";
        String GAMES_PROGRESS_DESCRIPTION = "games_progress_description";
        String GAMES_PERION_SCORE = "games_perion_score";
        String GAMES_TOURNAMENT_ID = "game_tournament_id";
        String GAMES_DATETIME = "game_datetime";
        String GAMES_LIVE_STREAM_URL = "games_live_stream_url";
        String GAMES_DAY = "game_day";
        String GAMES_MONTH = "game_month";
        String GAMES_YEAR = "game_year";
        String GAMES_KHL_TV_ID = "khltv_id";
        String GAMES_ARENA = "GAMES_ARENA";
        String GAMES_HIGHLITS = "games_highlits";
        String GAMES_HOME_SOG = "GAMES_HOME_SOG";
        String GAMES_HOME_FOW = "GAMES_HOME_FOW";
        String GAMES_GUEST_SOG = "GAMES_GUEST_SOG";
        String GAMES_GUEST_FOW = "GAMES_GUEST_FOW";

    }

    /**
     * Games have the most layouts; segment 1 is either a fixed word such as month, today, before,
     * after, id, play_off, tournament or monthdays, or a bare game id.
     */
    public static class Games implements GamesColumns, BaseColumns {

        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_GAMES).build();

        // {@link CONTENT_TYPE} is for a list of items

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_GAMES,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_GAMES;

        /**
         * Sorts by date-time ascending, then by home team, so two games at the same date-time come
         * out in home-team order.
         */
        public static final String DEFAULT_SORT = GAMES_DATETIME + " ASC," + GAMES_HOME_TEAM + " ASC";

        /**
         * buildGamesUri and buildGameUri produce the same games/<id> layout, read back by getId at
         * index 1.
         */
        public static Uri buildGamesUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static Uri buildGameUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * Yields games/play_off/<play_off_id>, decoded by getPlayOffGameId at index 2.
         */
        public static Uri buildPlayOffGameUri(String play_off_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_PLAY_OFF).appendPath(play_off_id).build();
        }


        /**
         * Yields games/notify; getId on it would return the word notify.
         */
        public static Uri buildGamesNotifyUri() {
            return CONTENT_URI.buildUpon().appendPath(PATH_NOTIFY).build();
        }


        /**
         * Yields games/today/tournament/<t>, where the tournament id sits at index 3;
         * getGamesTournamentId handles this case.
         */
        public static Uri buildTodayGamesUri(String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TODAY).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        /**
         * Yields games/month/<month>/tournament/<t>: month at index 2, tournament at index 4.
         */
        public static Uri buildMonthGamesUri(String month, String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_MONTH).appendPath(month).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        /**
         * Extends the month layout with before/<limit>, so the limit is at index 6 while month and
         * tournament stay at 2 and 4.
         */
        public static Uri buildMonthGamesBeforeUri(String month, String tournament_id, String limite) {
            return CONTENT_URI.buildUpon().appendPath(PATH_MONTH).appendPath(month).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).appendPath(PATH_BEFORE).appendPath(limite).build();
        }

        /**
         * Yields games/monthdays/<season>/tournament/<t>; the season is at index 2 and the
         * tournament at index 4.
         */
        public static Uri buildMonthDaysGamesUri(String season, String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_MONTH_DAYS).appendPath(season).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        /**
         * The parameter is placed at index 2 after the word tournament; getGamesTournamentId reads
         * it there.
         */
        public static Uri buildGamesTournamentUri(String season) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(season).build();
        }

        /**
         * Seven segments: games, before, <id>, team1, <a>, team2, <b>; getGameId reads index 2,
         * getTeam1 index 4, getTeam2 index 6.
         */
        public static Uri buildPreviousGamesUri(String id, String team1, String team2) {
            return CONTENT_URI.buildUpon().appendPath(PATH_BEFORE).appendPath(id).appendPath(PATH_TEAM1).appendPath(team1).appendPath(PATH_TEAM2).appendPath(team2).build();
        }

        /**
         * Yields games/after/<id>/tournament/<t>: id at index 2, tournament at index 4.
         */
        public static Uri buildUpcomingGamesUri(String id, String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_AFTER).appendPath(id).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        /**
         * The word id at index 1 sets this apart from games/<id>, so the value moves to index 2.
         */
        public static Uri buildGameDetailUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_ID).appendPath(id).build();
        }

        /**
         * Extends the detail layout with tournament/<t>, which puts the tournament id at index 4.
         */
        public static Uri buildGameStatisticsUri(String id, String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_ID).appendPath(id).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        /**
         * Index 4 holds the tournament id in the month, monthdays, after and statistics layouts;
         * it does not fit the today or tournament layouts.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Only the layout from buildMonthGamesBeforeUri has seven segments with the limit at index
         * 6.
         */
        public static String getBeforeDay(Uri uri) {
            return uri.getPathSegments().get(6);
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2 holds the month only in the month layouts; other layouts also keep a value at
         * index 2, so the caller must pass the right URI.
         */
        public static String getMonth(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 2 holds the game id in the before, after, id and statistics layouts.
         */
        public static String getGameId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Reads index 2 like getMonth and getGameId; which value it returns depends on which
         * builder made the URI.
         */
        public static String getDate(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * In the buildPreviousGamesUri layout team1 is the fixed word at index 3 and the team
         * value is at index 4.
         */
        public static String getTeam1(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        public static String getTeam2(Uri uri) {
            return uri.getPathSegments().get(6);
        }

        /**
         * Only segment 1 is tested; any URI whose segment 1 is not today falls through to index 2,
         * and a URI with fewer than three segments throws IndexOutOfBoundsException.
         */
        public static String getGamesTournamentId(Uri uri) {
            // In games/tournament/<season> the value is at index 2; in games/today/tournament/<t>
            // it is at index 3.
            if (PATH_TODAY.equals(uri.getPathSegments().get(1))) {
                return uri.getPathSegments().get(3);
            }
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 2 matches buildPlayOffGameUri, games/play_off/<play_off_id>.
         */
        public static String getPlayOffGameId(Uri uri) {
            return uri.getPathSegments().get(2);
        }


    }

    interface TournamentsColumns {

        String TOURNAMENT_ID = "tournament_id";
        String TOURNAMENT_NAME_RU = "tournament_name_ru";
        String TOURNAMENT_NAME_EN = "tournament_name_en";
        String TOURNAMENT_LOGO_RU = "tournament_logo_ru";
        String TOURNAMENT_LOGO_EN = "tournament_logo_en";
        String TOURNAMENT_PLAYOFF = "tournament_playoff";
        String TOURNAMENT_SEASON = "tournament_season";
        String TOURNAMENT_START_DATE = "tournament_start";
        String TOURNAMENT_END_DATE = "tournament_end";
        String TOURNAMENT_SORT = "tournament_sort";
        String TOURNAMENT_CURRENT = "tournament_current";

    }

    /**
     * Tournaments are addressed singly as tournaments/<id> or as the seasons list
     * tournaments/seasons.
     */
    public static class Tournaments implements TournamentsColumns, BaseColumns {

        public static final Uri
                CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENTS).build();

        // {@link CONTENT_TYPE} is for a list of items

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_TOURNAMENTS,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_TOURNAMENTS;

        /**
         * Newest season first; inside one season, tournaments follow tournament_sort ascending.
         */
        public static final String DEFAULT_SORT = TOURNAMENT_SEASON + " DESC," + TOURNAMENT_SORT + " ASC";

        public static Uri buildTournamnetsUri(String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(tournament_id).build();
        }

        /**
         * Yields tournaments/seasons; getId on it would return the word seasons.
         */
        public static Uri buildTournamnetsSeasonsUri() {
            return CONTENT_URI.buildUpon().appendPath(PATH_SEASONS).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

    }

    interface TeamsColumns {

        String TEAMS_ID = "team_id";
        String TEAMS_NAME_RU = "team_name_ru";
        String TEAMS_NAME_EN = "team_name_en";
        String TEAMS_NAME_SHORT_RU = "teams_name_short_ru";
        String TEAMS_NAME_SHORT_EN = "teams_name_short_en";
        String TEAMS_LOGO = "team_logo";
        String TEAMS_POINTS = "team_points";
        String TEAMS_GAMES_PLAYED = "team_games_played";
        String TEAMS_WINS = "team_wins";
        String TEAMS_OVERTIME_WINS = "team_overtime_wins";
        String TEAMS_SHOOTOUTS_WINS = "team_shootouts_wins";
        String TEAMS_LOSSES = "team_losses";
        String TEAMS_OVERTIME_LOSSES = "team_overtime_losses";
        String TEAMS_SHOOTOUTS_LOSSES = "team_shootouts_losses";
        String TEAMS_GOALS_FOR = "team_goals_for";
        String TEAMS_GOALS_AGAINST = "team_goals_against";
        String TEAMS_SHUTOUTS = "team_shutouts";
        String TEAMS_SHUTOUTS_AGAINST = "team_shutouts_against";
        String TEAMS_PENALTY_IN_MINUTES = "team_penalty_in_minutes";
        String TEAMS_PENALTY_IN_MINUTES_AGAINST = "team_penalty_in_minutes_against";
        String TEAMS_DIVISION = "team_division";
        String TEAMS_CONFERENCE = "team_conference";
        String TEAMS_RANK = "team_rank";
        String TEAMS_RANK_DIVISION = "team_rank_division";
        String TEAMS_RANK_CONFERENCE = "team_rank_conference";
        String TEAMS_RANK_LEAGUE = "team_rank_league";
        String TEAMS_TOURNAMENT_ID = "team_tournament_id";
        String TEAMS_NOTIFICATION = "team_notification";
        String TEAMS_NOTIF_GAME = "team_notifGame";
        String TEAMS_NOTIF_GAME_SUM = "team_notifGameSum";
        String TEAMS_NOTIF_GOAL = "team_notifGoal";
        String TEAMS_NOTIF_PERIOD_SUM = "team_notifPeriodSum";
        String TEAMS_CLUB_ID = "team_club_id";
        String TEAMS_O_STAT = "team_o_stat";
        String TEAMS_G_STAT = "team_g_stat";
        String TEAMS_D_STAT = "team_d_stat";


    }

    interface TeamsInfoColumns {

        String TEAMS_INFO_DIVISION = "team_info_division";
        String TEAMS_INFO_CONFERENCE = "team_info_conference";
        String TEAMS_INFO_OFFENSE = "team_info_offense";
        String TEAMS_INFO_DEFFENSE = "team_info_deffense";
        String TEAMS_INFO_GOALKEEPING = "team_info_goalkeeping";

    }

    /**
     * Implements both team column interfaces, so team standings and team info column names are
     * reachable from one class.
     */
    public static class Teams implements TeamsColumns, BaseColumns, TeamsInfoColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TEAMS).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." + PATH_TEAMS,
                CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." + PATH_TEAMS;

        /**
         * Integer.toString unboxes id, so a null argument throws NullPointerException; 7 becomes
         * teams/7.
         */
        public static Uri buildTeamUri(Integer id) {
            return CONTENT_URI.buildUpon().appendPath(Integer.toString(id)).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2 matches buildTeamInfoUpcomingGamesUri, teams/upcoming_game/<team_id>.
         */
        public static String getUpcomingGameId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Yields teams/conference/<c>/tournament/<t>; getConference reads index 2 and
         * getConferenceTournament index 4.
         */
        public static Uri buildConferenceUri(String team_conference, String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TEAMS_CONFERENCE).appendPath(team_conference).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        public static Uri buildDivisionUri(String team_division, String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TEAMS_DIVISION).appendPath(team_division).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        /**
         * Seven segments: teams, conference, <c>, rank, <r>, tournament, <t>; getConferenceRank
         * reads 2, getRank 4 and getConferenceRankTournamen 6.
         */
        public static Uri buildConferenceRankUri(String team_conference, String team_rank, String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TEAMS_CONFERENCE).appendPath(team_conference).appendPath(PATH_RANK).appendPath(team_rank).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        /**
         * Nine segments: teams, conference, <c>, rank, <r>, division, <d>, tournament, <t>;
         * getDivisionRank reads index 6 and getDivisionRankTournamen index 8.
         */
        public static Uri buildDivisionRankUri(String team_conference, String team_rank, String team_division, String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TEAMS_CONFERENCE).appendPath(team_conference).appendPath(PATH_RANK).appendPath(team_rank).appendPath(PATH_TEAMS_DIVISION).appendPath(team_division).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        /**
         * Produces the same teams/tournament/<t> URI as buildTeamsLeagueUri, so the two cannot be
         * told apart by URI alone.
         */
        public static Uri buildTeamsTournamentUri(String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        public static Uri buildTeamsUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * Despite the name, index 2 is the conference value in the rank layouts, not the rank.
         */
        public static String getConferenceRank(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 4 is the rank in both rank layouts and in the team info layout.
         */
        public static String getRank(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * In the division-rank layout index 6 holds the division value.
         */
        public static String getDivisionRank(Uri uri) {
            return uri.getPathSegments().get(6);
        }

        public static String getConference(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 4 is the tournament only in the plain conference layout; in the rank layouts index
         * 4 holds the rank.
         */
        public static String getConferenceTournament(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        public static String getInfo(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Yields teams/statistic/tournament/<t>, with the tournament id at index 3.
         */
        public static Uri buildTeamsStatisticUri(String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_STATISTICS).appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        public static String getDivision(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Same path as buildTeamsTournamentUri; getTournamentId reads the id at index 2.
         */
        public static Uri buildTeamsLeagueUri(String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournament_id).build();
        }

        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Eight values after teams: id, <id>, rank, <rank>, conference, <c>, division, <d>, so
         * each value sits at an even index from 2 to 8.
         */
        public static Uri buildTeamInfoUri(String id, String rank, String conference, String division) {

            return CONTENT_URI.buildUpon().appendPath(PATH_ID)
                    .appendPath(id)
                    .appendPath(PATH_RANK)
                    .appendPath(rank)
                    .appendPath(PATH_TEAMS_CONFERENCE)
                    .appendPath(conference).appendPath(PATH_TEAMS_DIVISION)
                    .appendPath(division).build();
        }

        /**
         * Index 2 is the team id after the fixed word id.
         */
        public static String getInfoID(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static String getInfoRank(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        public static String getInfoConference(Uri uri) {
            return uri.getPathSegments().get(6);
        }

        /**
         * Index 8 is the last segment of buildTeamInfoUri's layout.
         */
        public static String getInfoDivision(Uri uri) {
            return uri.getPathSegments().get(8);
        }

        public static Uri buildTeamInfoUpcomingGamesUri(String team_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TEAMS_UPCOMING_GAME).appendPath(team_id).build();
        }

        /**
         * Index 6 is the tournament in the conference-rank layout but the conference in the team
         * info layout, so the URI source decides the meaning.
         */
        public static String getConferenceRankTournamen(Uri uri) {
            return uri.getPathSegments().get(6);
        }

        /**
         * Index 8 is the tournament in the division-rank layout.
         */
        public static String getDivisionRankTournamen(Uri uri) {
            return uri.getPathSegments().get(8);
        }

        /**
         * In teams/division/<d>/tournament/<t> the tournament is at index 4.
         */
        public static String getDivisionTournament(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        public static String getStatisticTournamentID(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        /**
         * Yields teams/statistic/<team_id>, three segments, while the tournament statistic layout
         * has four.
         */
        public static Uri buildTeamInfoStatisticUri(String team_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_STATISTICS).appendPath(team_id).build();
        }

        public static String getTeamStatisticId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildNotifyUri(){
            return CONTENT_URI.buildUpon().appendPath(PATH_NOTIFY).build();
        }

        /**
         * Path order differs from parameter order: teams/tournament/<t>/club_id/<club>, so the
         * tournament id is at index 2 and the club id at index 4.
         */
        public static Uri buildTeamByClubId(String team_club_id, String tournament_id) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournament_id).appendPath(PATH_CLUB_ID).appendPath(team_club_id).build();
        }

        /**
         * Index 4 matches buildTeamByClubId; getTournamentId also works on that URI because the
         * tournament id is at index 2 there too.
         */
        public static String getClubId(Uri uri) {
            return uri.getPathSegments().get(4);
        }

    }

}
