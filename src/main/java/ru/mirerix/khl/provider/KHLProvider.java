/*
 * Serves the app's SQLite tables to other components through a ContentProvider, turning each
 * request URI into a table or join plus filters. A static UriMatcher maps URI paths to integer
 * codes. query builds its SelectionBuilder with buildExpandedSelection, which adds joins, derived
 * columns and limits. update and delete use buildSimpleSelection, with one plain table per code,
 * and insert writes straight to the table its code names. Most writes call notifyChange on the
 * request URI, while the three notify routes signal a change on a whole content URI without
 * touching the database. onCreate must run before anything else, since every method reads the
 * helper it creates, and applyBatch wraps a list of operations in one transaction on that helper.
 */
package ru.mirerix.khl.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Calendar;

import ru.mirerix.khl.utils.SelectionBuilder;

/**
 * Each entry point handles only some of the codes. A code with no case in a given switch throws
 * UnsupportedOperationException in getType, query, update and delete, but in insert it writes
 * nothing and returns null.
 */
public class KHLProvider extends ContentProvider {

	/**
	 * Database helper assigned in onCreate; every method takes its connection from it, so the
	 * field is null until onCreate has run.
	 */
	private KHLDatabase mOpenHelper;
	/**
	 * Match codes returned by sUriMatcher, grouped by hundreds per table family (1xx teams, 2xx
	 * games, 3xx team members and so on). They serve only as switch labels, so they must stay
	 * distinct and must never equal UriMatcher.NO_MATCH (-1).
	 */
	private static final int TEAMS = 100;
	private static final int TEAMS_ID = 101;
	private static final int TEAMS_CONFERENCE = 102;
	private static final int TEAMS_STATISTIC = 103;
	private static final int TEAMS_DIVISION = 104;

	private static final int TEAMS_INFO_UPCOMING_GAME = 105;
	private static final int TEAMS_INFO_RANKS_CONFERENCE = 106;
	private static final int TEAMS_INFO_RANKS_DIVISION = 107;
	private static final int TEAMS_TOURNAMENT = 109;
	private static final int TEAM_STATISTIC = 110;
	private static final int TEAMS_NOTIFY = 111;
	private static final int TEAM_CLUB_ID = 112;

	private static final int GAMES = 200;
	private static final int GAMES_ID = 201;
	private static final int GAMES_MONTH = 202;
	private static final int GAME_DETAIL = 203;
	private static final int GAMES_PREVIOUS = 204;
	private static final int GAMES_MONTH_DAYS = 205;
	private static final int GAMES_TOURNAMENT = 206;
	private static final int GAMES_UPCOMING = 207;
	private static final int GAMES_NOTIFY_CHANGE = 208;
	private static final int GAMES_MONTH_BEFORE = 209;
	private static final int GAMES_TODAY = 210;

	private static final int TEAM_MEMBERS = 300;
	private static final int TEAM_MEMBERS_ID = 301;
	private static final int TEAM_MEMBERS_TEAM_ID = 302;
	private static final int TEAM_PLAYER_ID = 303;
	private static final int TEAMS_PLAYERS_STATISTIC = 304;
	private static final int TEAM_MEMBERS_NOTIFY = 305;

	private static final int LINEUPS = 401;
	private static final int LINEUP_ID = 402;
	private static final int GAME_LINEUPS = 403;

	private static final int GAME_ACTIONS = 501;
	private static final int GAME_ACTION_ID = 502;
	private static final int GAME_ACTIONS_GAME = 503;
	private static final int GAME_STATISTICS = 504;

	private static final int NEWS = 600;
	private static final int NEWS_ID = 601;

	private static final int GALLERY = 700;
	private static final int GALLERY_ID = 701;

	private static final int PHOTOS = 800;
	private static final int PHOTOS_ID = 801;
	private static final int GALLERY_PHOTOS = 802;

	private static final int PLAY_OFF = 900;
	private static final int PLAY_OFF_ID = 901;
	private static final int PLAY_OFF_STANDINGS = 902;
	private static final int GAME_PLAY_OFF = 903;

	private static final int PLAY_OFF_PARTIAL = 1100;
	private static final int PLAY_OFF_PARTIAL_ID = 1101;

	private static final int TOURNAMENTS = 1000;
	private static final int TOURNAMENTS_ID = 1001;
	private static final int TOURNAMENTS_SEASONS = 1002;

	private static final int ACTION_MESSAGES = 1400;
	private static final int ACTION_MESSAGES_ID = 1401;

	private static final int GAME_COMMENTS = 1200;
	private static final int GAME_COMMENTS_ID = 1201;
	private static final int GAME_COMMENTS_GAME = 1202;

	private static final int HIGHLIGHTS = 1300;
	private static final int HIGHLIGHTS_ID = 1301;
	private static final int HIGHLIGHTS_GAME = 1303;
	private static final int HIGHLIGHTS_LIMIT = 1304;

	private static UriMatcher buildUriMatcher() {
		// NO_MATCH makes an unregistered URI, including the bare authority, return -1, which every
		// switch below sends to its default branch.
		final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Only URIs under this authority can match; any other authority yields NO_MATCH.
		final String authority = "ru.mirerix.khl.provider";
		
		uriMatcher.addURI(authority, "teams", TEAMS);
		uriMatcher.addURI(authority, "teams/tournament/*", TEAMS_TOURNAMENT);
		uriMatcher.addURI(authority, "teams/conference/*/rank/*/division/*/tournament/*", TEAMS_INFO_RANKS_DIVISION);
		uriMatcher.addURI(authority, "teams/conference/*/rank/*/tournament/*", TEAMS_INFO_RANKS_CONFERENCE);
		uriMatcher.addURI(authority, "teams/statistic/tournament/*", TEAMS_STATISTIC);
		// "teams/statistic/tournament/5" has four segments and reaches TEAMS_STATISTIC, while
		// "teams/statistic/42" stops at three and gives TEAM_STATISTIC.
		uriMatcher.addURI(authority, "teams/statistic/*", TEAM_STATISTIC);
		uriMatcher.addURI(authority, "teams/conference/*/tournament/*", TEAMS_CONFERENCE);
		uriMatcher.addURI(authority, "teams/division/*/tournament/*", TEAMS_DIVISION);
		uriMatcher.addURI(authority, "teams/upcoming_game/*", TEAMS_INFO_UPCOMING_GAME);
		uriMatcher.addURI(authority, "teams/tournament/*/club_id/*", TEAM_CLUB_ID);
		uriMatcher.addURI(authority, "teams/notify", TEAMS_NOTIFY);
		uriMatcher.addURI(authority, "teams/*", TEAMS_ID);
		
		uriMatcher.addURI(authority, "games", GAMES);
		uriMatcher.addURI(authority, "games/today/tournament/*", GAMES_TODAY);
		// "games/month/3/tournament/7" gives GAMES_MONTH, and appending "/before/15" on the same
		// node chain gives GAMES_MONTH_BEFORE.
		uriMatcher.addURI(authority, "games/month/*/tournament/*", GAMES_MONTH);
		uriMatcher.addURI(authority, "games/month/*/tournament/*/before/*", GAMES_MONTH_BEFORE);
		uriMatcher.addURI(authority, "games/monthdays/*/tournament/*", GAMES_MONTH_DAYS);
		uriMatcher.addURI(authority, "games/tournament/*", GAMES_TOURNAMENT);
		uriMatcher.addURI(authority, "games/before/*/team1/*/team2/*", GAMES_PREVIOUS);
		uriMatcher.addURI(authority, "games/after/*/tournament/*", GAMES_UPCOMING);
		// "games/id/9/tournament/7" gives GAME_STATISTICS, while "games/id/9" alone stops one node
		// earlier and gives GAME_DETAIL.
		uriMatcher.addURI(authority, "games/id/*/tournament/*", GAME_STATISTICS);
		uriMatcher.addURI(authority, "games/id/*", GAME_DETAIL);
		uriMatcher.addURI(authority, "games/play_off/*", GAME_PLAY_OFF);
		uriMatcher.addURI(authority, "games/notify", GAMES_NOTIFY_CHANGE);
		uriMatcher.addURI(authority, "games/*", GAMES_ID);

		uriMatcher.addURI(authority, "team_members", TEAM_MEMBERS);
		uriMatcher.addURI(authority, "team_members/notify", TEAM_MEMBERS_NOTIFY);
		uriMatcher.addURI(authority, "team_members/statistic/tournament/*", TEAMS_PLAYERS_STATISTIC);
		// "#" accepts only digits, so both ids here must be numeric.
		// "team_members/team_member_id/x/tournament/1" matches nothing, because this branch has no
		// wildcard alternative.
		uriMatcher.addURI(authority, "team_members/team_member_id/#/tournament/#", TEAM_PLAYER_ID);
		uriMatcher.addURI(authority, "team_members/team_id/*", TEAM_MEMBERS_TEAM_ID);
		uriMatcher.addURI(authority, "team_members/*", TEAM_MEMBERS_ID);

		uriMatcher.addURI(authority, "lineups", LINEUPS);
		uriMatcher.addURI(authority, "lineups/game/*", GAME_LINEUPS);
		uriMatcher.addURI(authority, "lineups/*", LINEUP_ID);

		uriMatcher.addURI(authority, "game_actions", GAME_ACTIONS);
		uriMatcher.addURI(authority, "game_actions/game/*", GAME_ACTIONS_GAME);
		uriMatcher.addURI(authority, "game_actions/*", GAME_ACTION_ID);

		uriMatcher.addURI(authority, "news", NEWS);
		uriMatcher.addURI(authority, "news/*", NEWS_ID);

		uriMatcher.addURI(authority, "gallery", GALLERY);
		uriMatcher.addURI(authority, "gallery/*", GALLERY_ID);

		uriMatcher.addURI(authority, "photos", PHOTOS);
		uriMatcher.addURI(authority, "photos/gallery/*", GALLERY_PHOTOS);
		uriMatcher.addURI(authority, "photos/*", PHOTOS_ID);

		uriMatcher.addURI(authority, "play_off", PLAY_OFF);
		uriMatcher.addURI(authority, "play_off/id/*", PLAY_OFF_ID);
		uriMatcher.addURI(authority, "play_off/standings/phase/*", PLAY_OFF_STANDINGS);

		uriMatcher.addURI(authority, "play_off_partial", PLAY_OFF_PARTIAL);
		uriMatcher.addURI(authority, "play_off_partial/*", PLAY_OFF_PARTIAL_ID);

		uriMatcher.addURI(authority, "tournaments", TOURNAMENTS);
		uriMatcher.addURI(authority, "tournaments/seasons", TOURNAMENTS_SEASONS);
		uriMatcher.addURI(authority, "tournaments/*", TOURNAMENTS_ID);

		uriMatcher.addURI(authority, "action_messages", ACTION_MESSAGES);
		uriMatcher.addURI(authority, "action_messages/*", ACTION_MESSAGES_ID);
		
		uriMatcher.addURI(authority, "game_comments", GAME_COMMENTS);
		uriMatcher.addURI(authority, "game_comments/game/*", GAME_COMMENTS_GAME);
		uriMatcher.addURI(authority, "game_comments/*", GAME_COMMENTS_ID);
		
		uriMatcher.addURI(authority, "highlights", HIGHLIGHTS);
		uriMatcher.addURI(authority, "highlights/game/*", HIGHLIGHTS_GAME);
		// "highlights/limit/10" gives HIGHLIGHTS_LIMIT, and the 10 later becomes the builder's
		// selection limit.
		uriMatcher.addURI(authority, "highlights/limit/*", HIGHLIGHTS_LIMIT);
		uriMatcher.addURI(authority, "highlights/*", HIGHLIGHTS_ID);
		
		return uriMatcher;
	}

	/**
	 * Maps each matched code to either a "dir" (collection) or "item" (single record) type with a
	 * per-table subtype. Codes without a case fall to the default and throw, including
	 * GAMES_TODAY, TEAM_STATISTIC, GAME_PLAY_OFF and the three notify routes.
	 */
	@Override
	public String getType(Uri uri) {

		final int match = sUriMatcher.match(uri);
		switch (match) {

		case LINEUPS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.lineups";
		case ACTION_MESSAGES:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.action_messages";
		case GAMES:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.games";
		case TEAM_MEMBERS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.team_members";
		case HIGHLIGHTS_LIMIT:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.highlights";
		case HIGHLIGHTS_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.highlights";
		case HIGHLIGHTS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.highlights";
		case HIGHLIGHTS_GAME:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.highlights";
		case GAME_COMMENTS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.game_comments";
		case GAME_COMMENTS_GAME:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.game_comments";
		case ACTION_MESSAGES_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.action_messages";
		case GALLERY_PHOTOS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.photos";
		case GAME_COMMENTS_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.game_comments";
		case GAME_LINEUPS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.lineups";
		case GAMES_MONTH:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.games";
		case GAMES_MONTH_BEFORE:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.games";
		case GAME_STATISTICS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.games";
		case TOURNAMENTS_SEASONS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.tournaments";
		case GAMES_PREVIOUS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.games";
		case GAMES_MONTH_DAYS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.games";
		case PLAY_OFF_STANDINGS:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.play_off";
		case GAMES_TOURNAMENT:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.games";
		case PLAY_OFF_PARTIAL_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.play_off_partial";
		case PLAY_OFF_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.play_off";
		case TEAMS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.teams";
		case GAMES_UPCOMING:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.games";
		case NEWS_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.news";
		case TEAMS_CONFERENCE:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.teams";
		case GAMES_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.games";
		case TEAM_PLAYER_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.team_members";
		case PLAY_OFF_PARTIAL:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.play_off_partial";
		case GAME_ACTION_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.game_actions";
		case NEWS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.news";
		case TOURNAMENTS_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.tournaments";
		case TOURNAMENTS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.tournaments";
		case TEAMS_DIVISION:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.teams";
		case LINEUP_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.lineups";
		case TEAM_MEMBERS_TEAM_ID:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.team_members";
		case PHOTOS_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.photos";
		case TEAM_MEMBERS_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.team_members";
		case GALLERY_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.gallery";
		case GAME_ACTIONS_GAME:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.game_actions";
		case TEAMS_ID:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.teams";
		case TEAMS_INFO_RANKS_DIVISION:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.teams";
		case GAME_DETAIL:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.games";
		case GAME_ACTIONS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.game_actions";
		case PLAY_OFF:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.play_off";
		case GALLERY:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.gallery";
		case TEAMS_TOURNAMENT:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.teams";
		case TEAM_CLUB_ID:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.teams";
		case TEAMS_INFO_RANKS_CONFERENCE:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.teams";
		case PHOTOS:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.photos";
		case TEAMS_STATISTIC:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.teams";
		case TEAMS_PLAYERS_STATISTIC:
			return "vnd.android.cursor.dir/vnd.ru.mirerix.khl.provider.team_members";
		case TEAMS_INFO_UPCOMING_GAME:
			return "vnd.android.cursor.item/vnd.ru.mirerix.khl.provider.teams";
		// Also reached with -1 for any URI the matcher did not recognise.
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}

	/**
	 * Inserts one row into the table the URI code selects and returns a URI for it. That URI is
	 * built from the row's own key column in values, for example "game_id" for games, not from the
	 * row id insertOrThrow returns. If the key is absent, getAsString yields null and null goes to
	 * the builder. insertOrThrow raises SQLException on a constraint failure instead of returning
	 * -1, so a failed row never gets a URI.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		final int match = sUriMatcher.match(uri);
		// Stays null for any code without a case, so an unsupported URI inserts nothing and
		// returns null instead of throwing.
		Uri returnedUri = null;
		switch (match) {

		case LINEUPS:
			db.insertOrThrow("Lineups", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			returnedUri = KHLContract.Lineups.buildLineupUri(values.getAsString("lineups_id"));
			break;

		case ACTION_MESSAGES:
			db.insertOrThrow("action_messages", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			returnedUri = KHLContract.ActionMessages.buildActionMessageUir(values.getAsString("action_message_code"));
			break;

		// The games, team_members and teams inserts send no notification. A caller can load many
		// rows this way and then insert once to the matching notify URI to refresh observers.
		case GAMES:
			db.insertOrThrow("games", null, values);
			returnedUri = KHLContract.Games.buildGamesUri(values.getAsString("game_id"));
			break;

		case TEAM_MEMBERS:
			db.insertOrThrow("team_members", null, values);
			returnedUri = KHLContract.TeamMembers.buildTeamMembersUri(values.getAsString("team_member_id"));
			break;

		case GAME_COMMENTS:
			db.insertOrThrow("game_comments", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			returnedUri = KHLContract.GameComments.buildGameCommentsUri(values.getAsString("unique_id"));
			break;
			
		case HIGHLIGHTS:
			db.insertOrThrow("highlights", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			returnedUri = KHLContract.Highlights.buildHighlights(values.getAsString("highlight_id"));
			break;
			
		case TEAMS:
			db.insertOrThrow("teams", null, values);
			returnedUri = KHLContract.Teams.buildTeamsUri(values.getAsString("team_id"));
			break;

		case GALLERY:
			db.insertOrThrow("gallery", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			returnedUri = KHLContract.Gallery.buildGalleryUri(values.getAsString("gallery_id"));
			break;

		case PLAY_OFF:
			db.insertOrThrow("play_off", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			returnedUri = KHLContract.PlayOffs.buildPlayOffUri(values.getAsString("play_off_id"));
			break;

		case TOURNAMENTS:
			db.insertOrThrow("tournaments", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			returnedUri = KHLContract.Tournaments.buildTournamnetsUri(values.getAsString("tournament_id"));
			break;

		case PHOTOS:
			db.insertOrThrow("photos", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			returnedUri = KHLContract.Photos.buildPhotosUri(values.getAsString("photo_id"));
			break;

		// The notify routes ignore values and write nothing; they only signal a change and return
		// the collection URI. A notification on a URI also reaches cursors registered beneath it,
		// so query cursors on narrower games URIs under Games.CONTENT_URI refresh as well.
		case GAMES_NOTIFY_CHANGE:
			getContext().getContentResolver().notifyChange(KHLContract.Games.CONTENT_URI, null);
			returnedUri = KHLContract.Games.CONTENT_URI;
			break;

		case TEAM_MEMBERS_NOTIFY:
			getContext().getContentResolver().notifyChange(KHLContract.TeamMembers.CONTENT_URI, null);
			returnedUri = KHLContract.TeamMembers.CONTENT_URI;
			break;
			
		case TEAMS_NOTIFY:
			getContext().getContentResolver().notifyChange(KHLContract.Teams.CONTENT_URI, null);
			returnedUri = KHLContract.Teams.CONTENT_URI;
			break;
			
		case NEWS:
			db.insertOrThrow("news", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			returnedUri = KHLContract.News.buildNewsUri(values.getAsString("news_id"));
			break;

		case PLAY_OFF_PARTIAL:
			db.insertOrThrow("play_off_partial", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			// Partial play-off rows are also keyed by "play_off_id", the same column
			// PLAY_OFF_PARTIAL_ID filters on when querying.
			returnedUri = KHLContract.PlayOffsPartial.buildPlayOffPartialUri(values.getAsString("play_off_id"));
			break;

		case GAME_ACTIONS:
			db.insertOrThrow("game_actions", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			returnedUri = KHLContract.GameActions.buildGameActionUri(values.getAsString("actions_id"));
			break;

		default:
			break;
		}
		return returnedUri;
	}

	/**
	 * Only constructs the helper and performs no database call; returning true reports that the
	 * provider loaded.
	 */
	@Override
	public boolean onCreate() {
		mOpenHelper = new KHLDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The database is opened first; an unknown URI then throws inside buildExpandedSelection
		// before any SQL runs.
		final SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		final SelectionBuilder builder = buildExpandedSelection(uri);

		// The caller's selection and arguments go through the same where call the routes use, on
		// top of the route's own table and filters. projection and sortOrder are handed to the
		// builder unchanged.
		Cursor cursor = builder.where(selection, selectionArgs).query(db,
				projection, sortOrder);
		// Registers the cursor on the request URI. A notifyChange on this URI or on an ancestor,
		// such as a collection URI hit by insert or by a notify route, marks it for reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * Changes rows of the single table buildSimpleSelection picks, never a join, since SQLite
	 * UPDATE accepts one table. Returns the affected row count and notifies the request URI even
	 * when the count is 0.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		final SelectionBuilder builder = buildSimpleSelection(uri);
		int count = builder.where(selection, selectionArgs).update(db, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Routed exactly like update and likewise notifies only the request URI. Cursors registered on
	 * sibling routes of the same table are not reached unless they sit beneath that URI.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		final SelectionBuilder builder = buildSimpleSelection(uri);
		int count = builder.where(selection, selectionArgs).delete(db);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * For each query route, chooses the table expression, column mappings, fixed filters,
	 * DISTINCT, GROUP BY or limit, reading path values through the KHLContract getters. Path
	 * values reach filters only as arguments to "?" placeholders; the highlights limit is the one
	 * value passed to setSelectionLimit instead.
	 */
	private SelectionBuilder buildExpandedSelection(Uri uri) {
		SelectionBuilder builder = new SelectionBuilder();
		final int match = sUriMatcher.match(uri);
		// Only the locals the matched case needs are assigned; the rest stay null for that
		// request.
		String id = null;
		String conference = null;
		String division = null;
		String date = null;
		String gameId = null;
		String galleryId = null;
		String order = null;
		String team1 = null;
		String team2 = null;
		String COLUMN1 = null;
		String COLUMN2 = null;
		String COLUMN3 = null;
		String COLUMN4 = null;
		String select = null;
		Long todayStart = null;
		Long todayEnd = null;
		String SeasonId = null;
		String tournamentId = null;
		String clubId = null;
		String rankPosition = null;
		String beforeDay = null;
		String playerId = null;
		String teamId = null;
		String statisticTournamentId = null;
		String actionTournamentId = null;
		String limit = null;

		switch (match) {

		case LINEUPS:
			builder = builder.table("Lineups");
			break;
		case GAMES_MONTH:
			order = KHLContract.Games.getMonth(uri);
			tournamentId = KHLContract.Games.getTournamentId(uri);
			// Joins teams twice, as T1 on the home team and T2 on the guest team, so one row
			// carries both sides' team columns. The outer joins keep a game even when a team row
			// is missing. mapToTable ties _id to games. For "games/month/3/tournament/7", "3"
			// binds to game_month and "7" to game_tournament_id.
			builder = builder.table("games LEFT OUTER JOIN teams AS T1 ON games.game_home_team =T1.team_id LEFT OUTER JOIN teams AS T2 ON games.game_guest_team=T2.team_id ")
					.mapToTable("_id", "games")
					.where("game_month=?", order)
					.where("game_tournament_id=?", tournamentId);
			break;
		case GAMES_MONTH_BEFORE:
			order = KHLContract.Games.getMonth(uri);
			tournamentId = KHLContract.Games.getTournamentId(uri);
			beforeDay = KHLContract.Games.getBeforeDay(uri);
			// Adds game_day below the URI's day, so with "before/15" only games on days 1 to 14 of
			// that month remain.
			builder = builder.table("games LEFT OUTER JOIN teams AS T1 ON games.game_home_team =T1.team_id LEFT OUTER JOIN teams AS T2 ON games.game_guest_team=T2.team_id ")
					.mapToTable("_id", "games")
					.where("game_month=?", order)
					.where("game_tournament_id=?", tournamentId)
					.where("game_day<?", beforeDay);
			break;
		case NEWS:
			builder = builder.table("news");
			break;
		case GAMES_PREVIOUS:
			date = KHLContract.Games.getDate(uri);
			team1 = KHLContract.Games.getTeam1(uri);
			team2 = KHLContract.Games.getTeam2(uri);

			// earlier games between the two teams, whichever of them played at home
			String selection = "(game_home_team =? AND game_guest_team =? ) OR(game_home_team =? AND game_guest_team =? )";
			
			// Arguments fill the placeholders in order: team1 home with team2 guest, then team2
			// home with team1 guest. For teams 5 and 9 this keeps games played 5 against 9 or 9
			// against 5 before the URI date.
			builder = builder.table("games")
					.where("game_datetime<?", date)
					.where(selection, team1, team2, team2, team1);
			break;
		case GAMES_ID:
			id = KHLContract.Games.getId(uri);
			builder = builder.table("games")
					.where("game_id=?", id);
			break;
		case TEAMS_ID:
			id = KHLContract.Teams.getId(uri);
			builder = builder.table("teams")
					.where("team_id=?", id);
			break;
		// getDivision and getDivisionTournament read the D and T segments of
		// "teams/division/D/tournament/T".
		case TEAMS_DIVISION:
			division = KHLContract.Teams.getDivision(uri);
			tournamentId = KHLContract.Teams.getDivisionTournament(uri);
			builder = builder.table("teams")
					.where("team_tournament_id=?", tournamentId)
					.where("team_division=?", division);
			break;
		case GAME_LINEUPS:
			gameId = KHLContract.Lineups.getGameId(uri);
			// Self-join that pairs team 'A' and team 'B' entries sharing a line number and
			// position, so each row holds both sides' occupant of one slot. The second where needs
			// a matching L2 row, so a slot filled only for team 'A' is not returned.
			builder = builder.table("Lineups AS L1 LEFT JOIN Lineups AS L2 ON (L1.lineups_line_number =L2.lineups_line_number AND L1.lineups_line_position =L2.lineups_line_position AND L1.lineups_team='A' AND  L2.lineups_team='B' ) ")
					.where("L1.lineups_game_id=?", gameId)
					.where("L2.lineups_game_id=?", gameId);
			break;
		case GALLERY:
			// Grouping by gallery_id gives one row per gallery, and SQLite fills that row's photo
			// columns from one of the gallery's photos. The outer join keeps a gallery without
			// photos, with null photo columns.
			builder.setGroupBy("gallery_id");
			builder = builder.table("gallery LEFT OUTER JOIN photos ON gallery.gallery_id=photos.photo_gallery_id")
					.mapToTable("_id", "gallery");
			break;
		case GALLERY_ID:
			id = KHLContract.Gallery.getId(uri);
			builder = builder.table("gallery")
					.where("gallery_id=?", id);
			break;
		case TEAMS_CONFERENCE:
			conference = KHLContract.Teams.getConference(uri);
			tournamentId = KHLContract.Teams.getConferenceTournament(uri);
			builder = builder.table("teams")
					.where("team_tournament_id=?", tournamentId)
					.where("team_conference=?", conference);
			break;
		// Keeps games of the tournament strictly after the URI date. The value must use the same
		// scale as game_datetime, which GAMES_TODAY compares in unix seconds.
		case GAMES_UPCOMING:
			date = KHLContract.Games.getDate(uri);
			tournamentId = KHLContract.Games.getTournamentId(uri);
			builder = builder.table("games LEFT OUTER JOIN teams AS T1 ON games.game_home_team =T1.team_id LEFT OUTER JOIN teams AS T2 ON games.game_guest_team=T2.team_id ")
					.mapToTable("_id", "games")
					.where("game_datetime>?", date)
					.where("game_tournament_id=?", tournamentId);
			break;

		case GAME_ACTIONS_GAME:
			gameId = KHLContract.GameActions.getGameId(uri);
			// Each action joins its message through actions_code_2 and a team member through the
			// English name. If several team_members rows share that name, the action appears once
			// per matching row.
			builder = builder.table("game_actions LEFT OUTER JOIN action_messages ON game_actions.actions_code_2=action_messages.action_message_code LEFT OUTER JOIN team_members ON game_actions.actions_member_name_en=team_members.team_member_name_en")
					.mapToTable("_id", "game_actions")
					.where("actions_game_id=?", gameId);
			break;

		case TEAMS:
			builder = builder.table("teams");
			break;

		case TEAMS_TOURNAMENT:
			tournamentId = KHLContract.Teams.getTournamentId(uri);
			// DISTINCT drops duplicate result rows, which matters when the projection selects only
			// a few columns.
			builder.setDisinctFlag(true);
			builder = builder.table("teams")
					.where("teams.team_tournament_id=?", tournamentId);
			break;

		case TEAMS_STATISTIC:
			statisticTournamentId = KHLContract.Teams.getStatisticTournamentID(uri);
			builder = builder.table("teams")
					.where("team_tournament_id=?", statisticTournamentId);
			break;

		case TEAM_CLUB_ID:
			tournamentId = KHLContract.Teams.getTournamentId(uri);
			clubId = KHLContract.Teams.getClubId(uri);
			builder = builder.table("teams")
					.where("team_tournament_id =?", tournamentId)
					.where("teams.team_club_id=?", clubId);
			break;

		case TEAM_STATISTIC:
			teamId = KHLContract.Teams.getTeamStatisticId(uri);
			builder = builder.table("teams")
					.where("team_id=?", teamId);
			break;
			
		case TEAMS_INFO_RANKS_CONFERENCE:
			// Keeps the conference's teams in the tournament whose team_rank is at most the rank
			// segment; rank "8" keeps ranks up to and including 8.
			rankPosition = KHLContract.Teams.getRank(uri);
			conference = KHLContract.Teams.getConferenceRank(uri);
			tournamentId = KHLContract.Teams.getConferenceRankTournamen(uri);
			builder = builder.table("teams")
					.where("teams.team_conference=?", conference)
					.where("teams.team_tournament_id=?", tournamentId)
					.where("teams.team_rank<=?", rankPosition);
			break;
			
		// Same top-ranks filter as the conference route, further narrowed to one division.
		case TEAMS_INFO_RANKS_DIVISION:
			rankPosition = KHLContract.Teams.getRank(uri);
			conference = KHLContract.Teams.getConferenceRank(uri);
			division = KHLContract.Teams.getDivisionRank(uri);
			tournamentId = KHLContract.Teams.getDivisionRankTournamen(uri);
			builder = builder.table("teams")
					.where("teams.team_conference=?", conference)
					.where("teams.team_division=?", division)
					.where("teams.team_tournament_id=?", tournamentId)
					.where("teams.team_rank<=?", rankPosition);
			break;

		case TEAMS_INFO_UPCOMING_GAME:
			// No path value is read for this route, so rows are narrowed only by the selection the
			// caller passes to query.
			builder = builder.table("games LEFT OUTER JOIN teams AS T1 ON games.game_home_team =T1.team_id LEFT OUTER JOIN teams AS T2 ON games.game_guest_team=T2.team_id ")
					.mapToTable("_id", "games");
			break;

		case TOURNAMENTS_ID:
			id = KHLContract.Tournaments.getId(uri);
			builder = builder.table("tournaments")
					.where("tournament_id=?", id);
			break;

		case TOURNAMENTS:
			builder = builder.table("tournaments");
			break;

		case TEAM_MEMBERS:
			builder = builder.table("team_members");
			break;

		case TEAM_MEMBERS_ID:
			id = KHLContract.TeamMembers.getId(uri);
			// LEFT JOIN keeps a member whose team_member_team_id has no teams row, with null team
			// columns; mapToTable ties _id to team_members.
			builder = builder.table("team_members LEFT JOIN teams ON team_members.team_member_team_id=teams.team_id")
					.mapToTable("_id", "team_members")
					.where("team_member_id=?", id);
			break;

		case TEAM_MEMBERS_TEAM_ID:
			teamId = KHLContract.TeamMembers.getTeamId(uri);
			builder = builder.table("team_members LEFT JOIN teams AS T1 ON team_members.team_member_team_id=T1.team_id")
					.where("team_members.team_member_team_id=?", teamId);
			break;
			
		// Both values come from "#" segments, so the match has already required them to be digits.
		case TEAM_PLAYER_ID:
			playerId = KHLContract.TeamMembers.getPlayerId(uri);
			tournamentId = KHLContract.TeamMembers.getTournamentId(uri);
			builder = builder.table("team_members LEFT JOIN teams ON team_members.team_member_team_id=teams.team_id")
					.mapToTable("_id", "team_members")
					.where("team_member_id=?", playerId)
					.where("team_member_tournament_id=?", tournamentId);
			break;

		case TEAMS_PLAYERS_STATISTIC:
			actionTournamentId = KHLContract.TeamMembers.getStatisticTournamentID(uri);
			
			// Caps the result at 25 rows; which 25 is decided by the sortOrder the caller
			// supplies.
			builder.setSelectionLimit("25");
			
			builder = builder.table("team_members LEFT JOIN teams AS T1 ON team_members.team_member_team_id=T1.team_id")
					.mapToTable("_id", "team_members")
					.where("T1.team_tournament_id=?", actionTournamentId);
			break;

		case NEWS_ID:
			id = KHLContract.News.getId(uri);
			builder = builder.table("news").where("news_id=?", id);
			break;

		case PLAY_OFF_PARTIAL_ID:
			id = KHLContract.PlayOffsPartial.getId(uri);
			// Each partial play-off row joins its game through play_off_games, then that game's
			// home (T1) and guest (T2) teams. The GAMES alias is needed because the team joins
			// refer to GAMES.game_home_team and GAMES.game_guest_team.
			select = "play_off_partial LEFT JOIN games AS GAMES ON play_off_partial.play_off_games= GAMES.game_id LEFT OUTER JOIN teams AS T1 ON GAMES.game_home_team =T1.team_id LEFT OUTER JOIN teams AS T2 ON GAMES.game_guest_team=T2.team_id ";
			builder = builder.table(select).where("play_off_partial.play_off_id=?", id);
			break;

		case GAMES_MONTH_DAYS:
			// With only the day column projected, DISTINCT makes a month with three games on day
			// 12 return 12 once.
			builder.setDisinctFlag(true);
			order = KHLContract.Games.getMonth(uri);
			tournamentId = KHLContract.Games.getTournamentId(uri);
			builder = builder.table("games")
					.where("game_month=?", order)
					.where("game_tournament_id=?", tournamentId);
			break;

		case TOURNAMENTS_SEASONS:
			// Groups by tournament_season, giving one row per season.
			builder.table("tournaments").setGroupBy("tournament_season");
			break;

		// Binds the play-off id from the path to play_off.play_off_id and joins both pairing teams
		// as T1 (team a) and T2 (team b).
		case PLAY_OFF_ID:
			order = KHLContract.PlayOffs.getPlayOffGameId(uri);
			select = "play_off LEFT JOIN teams AS T1 ON play_off.play_off_team_a=T1.team_id LEFT JOIN teams AS T2 ON play_off.play_off_team_b=T2.team_id";
			builder = builder.table(select).where("play_off.play_off_id=?", order);
			break;

		// Same join as PLAY_OFF_ID but filtered by phase, so it returns every pairing of that
		// phase.
		case PLAY_OFF_STANDINGS:
			order = KHLContract.PlayOffs.getPhase(uri);
			select = "play_off LEFT JOIN teams AS T1 ON play_off.play_off_team_a=T1.team_id LEFT JOIN teams AS T2 ON play_off.play_off_team_b=T2.team_id";
			builder = builder.table(select).where("play_off.play_off_phase=?", order);
			break;

		case GAMES_TOURNAMENT:
			builder.setDisinctFlag(true);
			SeasonId = KHLContract.Games.getGamesTournamentId(uri);
			builder = builder.table("games")
					.where("game_tournament_id=?", SeasonId);
			break;

		case GAME_PLAY_OFF:
			order = KHLContract.Games.getPlayOffGameId(uri);
			builder = builder.table("games").where("game_id=?", order);
			break;

		case GAMES:
			builder.setDisinctFlag(true);
			builder = builder.table("games");
			break;

		case GAME_DETAIL:
			gameId = KHLContract.Games.getGameId(uri);
			builder = builder.table("games LEFT OUTER JOIN teams AS T1 ON games.game_home_team =T1.team_id LEFT OUTER JOIN teams AS T2 ON games.game_guest_team=T2.team_id ")
					.mapToTable("_id", "games")
					.where("game_id=?", gameId);
			break;

		// Selects one game of one tournament and adds four correlated subqueries that count that
		// game's game_actions rows. COLUMN1 and COLUMN2 count type 'G' actions whose
		// actions_code_2 is '1002' or '1005', for team 'A' and team 'B'. COLUMN3 and COLUMN4 count
		// type 'P' actions with actions_code_1 '2:00' for 'A' and 'B'. Three qualifying 'G' rows
		// for A and one for B give COLUMN1 = 3 and COLUMN2 = 1.
		case GAME_STATISTICS:
			order = KHLContract.Games.getGameId(uri);
			SeasonId = KHLContract.Games.getTournamentId(uri);
			COLUMN1 = "( SELECT COUNT(*) FROM game_actions WHERE actions_team='A' AND actions_type= 'G' AND (actions_code_2='1002' OR actions_code_2='1005') AND actions_game_id=games.game_id)";
			COLUMN2 = "( SELECT COUNT(*) FROM game_actions WHERE actions_team='B' AND actions_type= 'G' AND (actions_code_2='1002' OR actions_code_2='1005') AND actions_game_id=games.game_id)";
			COLUMN3 = "( SELECT COUNT(*) FROM game_actions WHERE actions_team='A' AND actions_type= 'P' AND actions_code_1='2:00' AND actions_game_id=game_id)";
			COLUMN4 = "( SELECT COUNT(*) FROM game_actions WHERE actions_team='B' AND actions_type= 'P' AND actions_code_1='2:00' AND actions_game_id=game_id)";

			// map links each COLUMNn name to its subquery so a projection can request the counts
			// by name; mapToTable ties _id to games.
			builder = builder.table("games").mapToTable("_id", "games")
					.map("COLUMN1", COLUMN1).map("COLUMN2", COLUMN2)
					.map("COLUMN3", COLUMN3).map("COLUMN4", COLUMN4)
					.where("game_id=?", order)
					.where("game_tournament_id=?", SeasonId);
			break;

		case GAMES_TODAY:
			// today's games: from midnight until 23:59:59, in unix seconds
			Calendar c = Calendar.getInstance();
			// Clearing HOUR alone is not enough, because HOUR_OF_DAY set by getInstance() would
			// still win. HOUR, HOUR_OF_DAY and AM_PM must all be cleared so the time resolves to
			// local midnight.
			c.clear(Calendar.SECOND);
			c.clear(Calendar.MILLISECOND);
			c.clear(Calendar.MINUTE);
			c.clear(Calendar.HOUR);
			c.clear(Calendar.HOUR_OF_DAY);
			c.clear(Calendar.AM_PM);
			// getTime() makes the Calendar recompute its time from the cleared fields, giving
			// local midnight of today. The set calls below then start from midnight, not from the
			// current time. At 14:30:15 the start becomes 00:00:00 of that day.
			c.getTime();
			// Milliseconds divided by 1000L give unix seconds, the scale game_datetime is compared
			// in.
			todayStart = c.getTimeInMillis()/1000L;
			
			// Moves the same calendar to 23:59:59 of that day; milliseconds are still cleared. On
			// a day without a clock change, todayEnd − todayStart is 86399 seconds.
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			c.getTime();
			todayEnd = c.getTimeInMillis()/1000L;
			
			// Both bounds are strict, so a game stamped exactly at midnight or at 23:59:59 falls
			// outside. The Long values become strings to serve as bound arguments.
			builder = builder.table("games LEFT OUTER JOIN teams AS T1 ON games.game_home_team =T1.team_id LEFT OUTER JOIN teams AS T2 ON games.game_guest_team=T2.team_id ")
					.mapToTable("_id", "games")
					.where("game_datetime>?", todayStart.toString())
					.where("game_datetime<?", todayEnd.toString());
			break;

		case PHOTOS_ID:
			id = KHLContract.Photos.getId(uri);
			builder = builder.table("photos").where("photo_id=?", id);
			break;

		case PHOTOS:
			builder = builder.table("photos");
			break;

		case GALLERY_PHOTOS:
			galleryId = KHLContract.Photos.getGalleryId(uri);
			builder = builder.table("photos").where("photo_gallery_id=?", galleryId);
			break;
			
		case HIGHLIGHTS_LIMIT:
			limit = KHLContract.Highlights.getAllLimit(uri);
			// The last path segment is handed to setSelectionLimit, so "highlights/limit/10" sets
			// a limit of 10.
			builder.setSelectionLimit(limit);
			builder = builder.table("highlights");
			break;
			
		// HIGHLIGHTS_GAME and GAME_COMMENTS_GAME each filter on their own table's game_id column.
		case HIGHLIGHTS_GAME:
			gameId = KHLContract.Highlights.getGameId(uri);
			builder = builder.table("highlights")
					.where("game_id=?", gameId);
			break;
			
		case HIGHLIGHTS:
			builder = builder.table("highlights");
			break;
			
		case GAME_COMMENTS_GAME:
			gameId = KHLContract.GameComments.getGameId(uri);
			builder = builder.table("game_comments")
					.where("game_id=?", gameId);
			break;

		// Codes without a query case throw here, among them the notify routes, LINEUP_ID,
		// GAME_ACTIONS, GAME_ACTION_ID, ACTION_MESSAGES, PLAY_OFF, PLAY_OFF_PARTIAL and
		// HIGHLIGHTS_ID.
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		return builder;
	}

	/**
	 * Single-table selections for update and delete. Each case names one table and at most one key
	 * filter, with no joins, mappings or DISTINCT. Filters can differ from the query side:
	 * TEAMS_CONFERENCE and TEAMS_DIVISION match on conference or division alone and ignore the
	 * tournament segment. An update through them therefore reaches that conference or division in
	 * every tournament.
	 */
	private SelectionBuilder buildSimpleSelection(Uri uri) {

		SelectionBuilder builder = new SelectionBuilder();
		final int match = sUriMatcher.match(uri);

		String id = null;
		String teamId = null;
		String game_action_id = null;
		String gameId = null;

		switch (match) {

		case LINEUPS:
			builder = builder.table("Lineups");
			break;

		case LINEUP_ID:
			id = KHLContract.Lineups.getId(uri);
			builder = builder.table("Lineups")
					.where("lineups_id=?", id);
			break;

		case GAMES:
			builder = builder.table("games");
			break;

		case TEAMS:
			builder = builder.table("teams");
			break;

		case TEAMS_ID:
			id = KHLContract.Teams.getId(uri);
			builder = builder.table("teams")
					.where("team_id=?", id);
			break;

		case TEAMS_CONFERENCE:
			// For conference and division, the value is read with the dedicated conference or
			// division getter.
			id = KHLContract.Teams.getConference(uri);
			builder = builder.table("teams").where("team_conference=?", id);
			break;

		case TEAMS_DIVISION:
			id = KHLContract.Teams.getDivision(uri);
			builder = builder.table("teams").where("team_division=?", id);
			break;

		case GAMES_ID:
			id = KHLContract.Games.getId(uri);
			builder = builder.table("games")
					.where("game_id=?", id);
			break;

		case TEAM_MEMBERS:
			builder = builder.table("team_members");
			break;

		case TEAM_MEMBERS_ID:
			id = KHLContract.TeamMembers.getId(uri);
			builder = builder.table("team_members").where("team_member_id=?", id);
			break;

		case TEAM_MEMBERS_TEAM_ID:
			teamId = KHLContract.TeamMembers.getId(uri);
			builder = builder.table("team_members")
					.where("team_member_team_id=?", teamId);
			break;

		case TEAM_PLAYER_ID:
			id = KHLContract.TeamMembers.getPlayerId(uri);
			builder = builder.table("team_members").where("team_member_id=?", id);
			break;

		case NEWS:
			builder = builder.table("news");
			break;

		case NEWS_ID:
			id = KHLContract.News.getId(uri);
			builder = builder.table("news").where("news_id=?", id);
			break;

		case PHOTOS:
			builder = builder.table("photos");
			break;

		case GALLERY:
			builder = builder.table("gallery");
			break;

		case PLAY_OFF_PARTIAL:
			builder = builder.table("play_off_partial");
			break;

		case PLAY_OFF:
			builder = builder.table("play_off");
			break;

		// Targets the whole play_off table with no phase filter, so only the caller's selection
		// narrows the rows.
		case PLAY_OFF_STANDINGS:
			builder = builder.table("play_off");
			break;

		case TOURNAMENTS:
			builder = builder.table("tournaments");
			break;
		
		case GAME_ACTIONS:
			builder = builder.table("game_actions");
			break;

		case GAME_ACTION_ID:
			game_action_id = KHLContract.GameActions.getId(uri);
			builder = builder.table("game_actions")
					.where("actions_id=?", game_action_id);
			break;

		case HIGHLIGHTS_ID:
			game_action_id = KHLContract.Highlights.getId(uri);
			builder = builder.table("highlights")
					.where("game_id=?", game_action_id);
			break;
			
		case HIGHLIGHTS_GAME:
			gameId = KHLContract.Highlights.getGameId(uri);
			builder = builder.table("highlights")
					.where("game_id=?", gameId);
			break;
			
		case HIGHLIGHTS_LIMIT:
			String limit = KHLContract.Highlights.getAllLimit(uri);
			builder.setSelectionLimit(limit);
			builder = builder.table("highlights");
			break;
		// Codes without a case here throw, including GAME_DETAIL, GAMES_TODAY, GAME_STATISTICS and
		// every rank or statistic route.
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		return builder;
	}

	/**
	 * Built once when the class loads and shared by getType, insert and both selection builders.
	 */
	private static final UriMatcher sUriMatcher = buildUriMatcher();

	/**
	 * Runs all operations in one transaction on the helper's writable database. Each operation's
	 * apply calls back into this provider's insert, update or delete, which take their database
	 * from the same helper on the same thread. results is passed in so an operation can use
	 * back-references to earlier results. If any operation throws, setTransactionSuccessful is
	 * skipped and endTransaction rolls every change back. Notifications already sent by earlier
	 * inserts, updates or deletes are not withdrawn.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			final int numOperations = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[numOperations];
			// With three operations, results has length 3, and operation 2 may read results[0] or
			// results[1] through a back-reference.
			for (int i = 0; i < numOperations; i++) {
				results[i] = operations.get(i).apply(this, results, i);
			}
			// Reached only when every operation returned normally; a thrown
			// OperationApplicationException or SQLException skips it.
			db.setTransactionSuccessful();
			return results;
		} finally {
			// Commits when the transaction was marked successful and rolls back otherwise, so it
			// runs on both the return path and the exception path.
			db.endTransaction();
		}
	}
}
