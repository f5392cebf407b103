/*
 * Defines the app's local SQLite store, which SQLiteOpenHelper opens on demand. On first creation
 * it builds fourteen tables, each with an autoincrement _id plus a UNIQUE natural key declared ON
 * CONFLICT REPLACE, so re-inserting a downloaded record overwrites the earlier copy. Tables holds
 * the table names and prebuilt join expressions that serve as FROM clauses, and References
 * supplies foreign-key suffixes spliced into the column lists. When the stored version is below
 * DATABASE_VERSION, onUpgrade drops every table, rebuilds the schema through onCreate and resets
 * the application's first-startup state, so any version bump discards all cached data.
 */
package ru.mirerix.khl.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ru.mirerix.khl.KHLApplication;

public class KHLDatabase extends SQLiteOpenHelper {
	
	/**
	 * Entries without JOIN name the tables created in onCreate. Entries with JOIN are complete
	 * FROM expressions, so columns read through them must use the aliases those expressions
	 * declare (T1, T2, L1, L2, GAMES).
	 */
	public interface Tables {
		String GAMES = "games";	
		String TEAMS = "teams";
		/**
		 * T1 is the home team and T2 the guest team; the outer joins keep a game even when a team
		 * row is absent, leaving that side's columns null.
		 */
		String GAMES_JOIN_TEAMS = "games LEFT OUTER JOIN teams AS T1 ON games.game_home_team =T1.team_id LEFT OUTER JOIN teams AS T2 ON games.game_guest_team=T2.team_id ";
		String TEAM_MEMBERS = "team_members";
		/**
		 * Each member comes out with its team aliased as T1; a member whose team_member_team_id
		 * has no teams row still appears, with null team columns.
		 */
		String TEAM_MEMBERS_JOIN_TEAM = "team_members LEFT JOIN teams AS T1 ON team_members.team_member_team_id=T1.team_id";
		String GAME_ACTIONS = "game_actions";
		/**
		 * Actions are matched to messages through actions_code_2 and to players by English name,
		 * not by actions_player_id. If two members share a name_en, the join returns one row per
		 * matching member for the same action.
		 */
		String GAME_ACTIONS_JOIN_ACTION_MESSAGES_PLAYERS = "game_actions LEFT OUTER JOIN action_messages ON game_actions.actions_code_2=action_messages.action_message_code LEFT OUTER JOIN team_members ON game_actions.actions_member_name_en=team_members.team_member_name_en";
		String LINEUPS = "Lineups";
		/**
		 * Pairs each team 'A' slot with the team 'B' row holding the same line number and
		 * position, so one row shows both sides of a line. Because the team tests sit in the ON
		 * clause of a LEFT JOIN, L1 rows of any team are kept, and only team A rows can get a
		 * partner.
		 */
		String LINEUPS_JOIN_TEAMS = "Lineups AS L1 LEFT JOIN Lineups AS L2 ON (L1.lineups_line_number =L2.lineups_line_number AND L1.lineups_line_position =L2.lineups_line_position AND L1.lineups_team='A' AND  L2.lineups_team='B' ) ";
		String NEWS = "news";
		String GALLERY = "gallery";
		String PHOTOS = "photos";
		/**
		 * A gallery yields one row per photo, or a single row with null photo columns when it has
		 * none.
		 */
		String GALLERY_JOIN_PHOTOS = "gallery LEFT OUTER JOIN photos ON gallery.gallery_id=photos.photo_gallery_id";
		String PLAY_OFF = "play_off";
		/**
		 * Each series row carries team_a as T1 and team_b as T2.
		 */
		String PLAY_OFF_STANDINGS = "play_off LEFT JOIN teams AS T1 ON play_off.play_off_team_a=T1.team_id LEFT JOIN teams AS T2 ON play_off.play_off_team_b=T2.team_id";
		String PLAY_OFF_PARTIAL = "play_off_partial";
		/**
		 * Leads from each series-game row to its game, aliased GAMES, and then to that game's home
		 * team as T1 and guest team as T2.
		 */
		String PLAY_OFF_PARTIAL_GAMES = "play_off_partial LEFT JOIN games AS GAMES ON play_off_partial.play_off_games= GAMES.game_id LEFT OUTER JOIN teams AS T1 ON GAMES.game_home_team =T1.team_id LEFT OUTER JOIN teams AS T2 ON GAMES.game_guest_team=T2.team_id ";
		String TOURNAMENTS = "tournaments";
		String ACTION_MESSAGES = "action_messages";
		String GAME_COMMENTS = "game_comments";
		/**
		 * Unlike GAMES_JOIN_TEAMS, here T1 is the guest team and T2 the home team.
		 */
		String TEAM_INFO_UPCOMING_GAMES = "games LEFT JOIN teams AS T1 ON games.game_guest_team=T1.team_id LEFT JOIN teams AS T2 ON games.game_home_team=T2.team_id";
		/**
		 * No alias is declared, so team columns are addressed with the teams. prefix.
		 */
		String TEAM_MEMBERS_PLAYER_SEASON = "team_members LEFT JOIN teams ON team_members.team_member_team_id=teams.team_id";
		/**
		 * Same expression as TEAM_MEMBERS_JOIN_TEAM under a separate name.
		 */
		String TEAMS_PLAYERS_STATISTIC_TABLE = "team_members LEFT JOIN teams AS T1 ON team_members.team_member_team_id=T1.team_id";
		String HIGHLIGHTS = "highlights";
	}
	/**
	 * Constraint suffixes written after a column type; SQLite enforces such references only when
	 * foreign key support is switched on for the connection.
	 */
	private interface References {
		String GAME_ID = "REFERENCES games(game_id)";
		String TEAM_MEMBER_ID = "REFERENCES team_members(team_member_id)";
	}
	
	/**
	 * File name handed to the helper; the file sits in the app's private databases directory.
	 */
	private static final String DATABASE_NAME = "KHL_database";

	/**
	 * SQLiteOpenHelper stores this number in the database file, and raising it makes the next open
	 * call onUpgrade, which here wipes and rebuilds everything.
	 */
	private static final int DATABASE_VERSION = 14;

	
	/**
	 * Nothing is opened yet; the file is created or upgraded on the first getReadableDatabase or
	 * getWritableDatabase call, and the null factory selects the default cursor.
	 */
	public KHLDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Called by the helper when the file has no version yet, and from onUpgrade after the drops.
	 * Every statement uses IF NOT EXISTS, so running it over existing tables leaves their old
	 * columns in place. An insert whose team_id, game_id or team_member_id already exists deletes
	 * the old row and adds the new one under a fresh _id. The statistics columns of team_members
	 * default to 0, so rows inserted without them read as zero rather than null.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//TEAMS
		db.execSQL("CREATE TABLE IF NOT EXISTS "+ Tables.TEAMS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "team_id INTEGER NOT NULL,"
		+ "team_conference INTEGER NOT NULL,"
		+ "team_tournament_id TEXT NOT NULL,"
		+ "team_division INTEGER NOT NULL,"
		+ "team_logo TEXT,"

		+ "team_name_en TEXT NOT NULL, "
		+ "team_name_ru TEXT NOT NULL, "
		
		+ "team_rank INTEGER NOT NULL,"
		+ "team_rank_league INTEGER NOT NULL,"
		+ "team_rank_conference INTEGER NOT NULL,"
		+ "team_rank_division INTEGER NOT NULL,"
		
		+ "team_games_played INTEGER ,"
		+ "team_wins TEXT NOT NULL,"
		+ "team_overtime_wins INTEGER ,"
		+ "team_shootouts_wins INTEGER ,"
		+ "team_overtime_losses INTEGER ,"
		+ "team_shootouts_losses INTEGER ,"
		+ "team_losses INTEGER ,"
		+ "team_points INTEGER ,"

		+ "team_shutouts_against INTEGER ,"
		+ "team_shutouts INTEGER ,"
		+ "team_goals_for INTEGER ,"
		+ "team_goals_against INTEGER ,"
		+ "team_penalty_in_minutes INTEGER ,"
		+ "team_penalty_in_minutes_against INTEGER ,"
		
		+ "team_club_id TEXT ,"
		+ "teams_name_short_en TEXT ,"
		+ "teams_name_short_ru TEXT ,"
		+ "team_notification INTEGER ,"
		+ "team_notifGoal INTEGER ,"
		+ "team_notifPeriodSum INTEGER ,"
		+ "team_notifGameSum INTEGER ,"
		+ "team_notifGame INTEGER ,"
		
		+ "team_g_stat INTEGER ,"
		+ "team_d_stat INTEGER ,"
		+ "team_o_stat INTEGER ,"
		
		+"UNIQUE (team_id) ON CONFLICT REPLACE"
		+");");
		//GAMES
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GAMES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "game_id TEXT NOT NULL,"
		+ "game_datetime INTEGER NOT NULL,"
		+ "game_number TEXT NOT NULL,"
		+ "game_tournament_id TEXT NOT NULL,"
		+ "game_guest_team TEXT NOT NULL,"
		+ "game_guest_score TEXT NOT NULL,"
		+ "game_home_score TEXT NOT NULL,"
		+ "game_home_team TEXT NOT NULL,"  //team_id
		
		+ "game_day INTEGER NOT NULL,"
		+ "game_month INTEGER NOT NULL,"
		+ "game_year INTEGER NOT NULL,"
		
		+ "games_progress TEXT,"
		+ "games_progress_description TEXT,"
		+ "games_perion_score TEXT,"
		+ "games_highlits TEXT,"
		+ "games_live_stream_url TEXT,"
		+ "khltv_id TEXT,"
		
		+ "GAMES_PROGRESS_TEXT_EN TEXT,"
		+ "GAMES_PROGRESS_TEXT_RU TEXT,"
		+ "GAMES_HOME_SOG TEXT,"
		+ "GAMES_GUEST_SOG TEXT,"
		+ "GAMES_HOME_FOW TEXT,"
		+ "GAMES_GUEST_FOW TEXT,"
		+ "GAMES_ARENA TEXT,"
		
		+ "UNIQUE (game_id) ON CONFLICT REPLACE"
		+");");

		//TEAMS MEMBERS
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TEAM_MEMBERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "team_member_id TEXT NOT NULL,"
		+ "team_member_birthday TEXT NOT NULL,"

		+ "team_member_name_en TEXT NOT NULL, "
		+ "team_member_name_ru TEXT NOT NULL, "

		+ "team_member_height TEXT NOT NULL, "
		+ "team_member_weight TEXT NOT NULL, "
		+ "team_member_jersey_number TEXT NOT NULL, "
		+ "team_member_team_id TEXT NOT NULL, "
		+ "team_member_tournament_id TEXT NOT NULL, "
		+ "team_member_position TEXT NOT NULL, "
		+ "team_member_image_url TEXT NOT NULL, "
		

		+ "team_members_games_played INTEGER DEFAULT 0,"
		+ "team_members_goals INTEGER DEFAULT 0,"
		+ "team_members_assists INTEGER DEFAULT 0,"
		+ "team_members_points INTEGER DEFAULT 0,"
		+ "team_members_plus_minus INTEGER DEFAULT 0,"
		+ "team_members_penalty_in_minutes INTEGER DEFAULT 0,"
		+ "team_members_power_play_goals INTEGER DEFAULT 0,"
		+ "team_members_shorthanded_goals INTEGER DEFAULT 0,"
		+ "team_members_game_winning_goals INTEGER DEFAULT 0,"
		+ "team_members_even_strength_goals INTEGER DEFAULT 0,"
		+ "team_members_overtime_goals INTEGER DEFAULT 0,"
		+ "team_members_shootouts_deciding_shots INTEGER DEFAULT 0,"
		+ "team_members_shots_on_goal INTEGER DEFAULT 0,"
		+ "team_members_shots_on_goal_percentage REAL DEFAULT 0,"
		+ "team_members_faceoffs INTEGER DEFAULT 0,"
		+ "team_members_faceoffs_won INTEGER DEFAULT 0,"
		+ "team_members_faceoffs_won_percentag INTEGER DEFAULT 0,"
		+ "team_members_average_time_on_ice_game TEXT,"
		+ "team_members_average_shifts_game REAL DEFAULT 0,"
		+ "team_members_average_shots_game REAL DEFAULT 0,"
		+ "teams_members_w INTEGER DEFAULT 0,"
		+ "teams_members_l INTEGER DEFAULT 0,"
		+ "teams_members_n INTEGER DEFAULT 0,"
		+ "teams_members_sop INTEGER DEFAULT 0,"
		+ "teams_members_ga INTEGER DEFAULT 0,"
		+ "teams_members_sv INTEGER DEFAULT 0,"
		+ "teams_members_saves_percentage REAL DEFAULT 0,"
		+ "teams_members_gaa REAL DEFAULT 0,"
		+ "teams_members_so INTEGER DEFAULT 0,"
		+ "teams_members_toi TEXT,"
		+ "teams_members_toipct REAL DEFAULT 0,"
		+ "teams_members_is_stats INTEGER DEFAULT 0,"

		+"UNIQUE (team_member_id) ON CONFLICT REPLACE"
		+");");
		
		// lineups_team holds the side marker that LINEUPS_JOIN_TEAMS tests against 'A' and 'B',
		// and lineups_line_number with lineups_line_position forms the slot used to pair the two
		// sides.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.LINEUPS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "lineups_id TEXT NOT NULL, "
		+ "lineups_game_id TEXT " + References.GAME_ID + ", "
		+ "lineups_line_number TEXT, "
		+ "lineups_line_position INTEGER NOT NULL, "
		+ "lineups_team TEXT NOT NULL, "
		+ "lineups_player_id TEXT NOT NULL, "
		+ "lineups_member_name_en TEXT, "
		+ "lineups_member_name_ru TEXT, "
		+ "lineups_jersey_number TEXT, "

		+"UNIQUE (lineups_id) ON CONFLICT REPLACE"
		+");");
		
		// actions_code_2 and actions_member_name_en are the values
		// GAME_ACTIONS_JOIN_ACTION_MESSAGES_PLAYERS joins on, to action_messages and team_members
		// respectively.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GAME_ACTIONS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "actions_id TEXT NOT NULL, "
		+ "actions_game_id TEXT " + References.GAME_ID + ", "
		+ "actions_period TEXT NOT NULL, "
		+ "actions_type TEXT NOT NULL, "
		+ "actions_time TEXT NOT NULL, "
		+ "actions_team TEXT NOT NULL, "
		+ "actions_code_1 TEXT NOT NULL, "
		+ "actions_code_2 TEXT NOT NULL, "
		+ "actions_code_3 TEXT NOT NULL, "
		+ "actions_player_id TEXT " + References.TEAM_MEMBER_ID + ", "
		+ "actions_member_name_en TEXT, "
		+ "actions_member_name_ru TEXT, "
		+ "actions_jersey_number TEXT, "

		+"UNIQUE (actions_id) ON CONFLICT REPLACE"
		+");");
		
		// Only the id, title and tournament are required; date, text and URLs may be null.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.NEWS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "news_id TEXT NOT NULL, "
		+ "news_date INTEGER, "
		+ "news_title TEXT NOT NULL, "
		+ "news_text TEXT, "
		+ "news_url TEXT, "
		+ "news_image_url TEXT, "
		+ "news_tournament_id TEXT NOT NULL, "

		+"UNIQUE (news_id) ON CONFLICT REPLACE"
		+");");
		
		// Photos point back here through photo_gallery_id, which matches gallery_id as text,
		// without a declared reference.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GALLERY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "gallery_id TEXT NOT NULL, "
		+ "gallery_date INTEGER, "
		+ "gallery_title TEXT NOT NULL, "
		+ "gallery_description TEXT, "
		+ "gallery_tournament_id TEXT NOT NULL, "
		+"UNIQUE (gallery_id) ON CONFLICT REPLACE"
		+");");
		
		// A photo belongs to exactly one gallery, and re-inserting the same photo_id replaces its
		// row, even if it now names another gallery.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.PHOTOS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "photo_id TEXT NOT NULL, "
		+ "photo_gallery_id TEXT NOT NULL, "
		+ "photo_url TEXT NOT NULL, "
		+ "photo_title TEXT, "
		+ "photo_description TEXT, "
		+"UNIQUE (photo_id) ON CONFLICT REPLACE"
		+");");
		
		// play_off_team_a and play_off_team_b are the values PLAY_OFF_STANDINGS matches against
		// teams.team_id.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.PLAY_OFF + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "play_off_id TEXT NOT NULL, "
		+ "play_off_finished TEXT NOT NULL, "
		+ "play_off_phase TEXT, "
		+ "play_off_team_a TEXT, "
		+ "play_off_team_a_wins TEXT, "
		+ "play_off_team_b TEXT, "
		+ "play_off_team_b_wins TEXT, "
		+ "PLAY_OFF_SCORES TEXT, "
		+"UNIQUE (play_off_id) ON CONFLICT REPLACE"
		+");");
		
		// The unique key is play_off_games, not play_off_id, so one series can hold many rows, one
		// per game. Storing a game under a different series replaces its earlier row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.PLAY_OFF_PARTIAL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "play_off_id TEXT NOT NULL, "		
		+ "play_off_games TEXT, "
		+"UNIQUE (play_off_games) ON CONFLICT REPLACE"
		+");");
		
		// Every column except the two logos is NOT NULL, so an insert missing any of them fails.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TOURNAMENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "tournament_id TEXT NOT NULL, "
		+ "tournament_name_en TEXT NOT NULL, "
		+ "tournament_name_ru TEXT NOT NULL, "
		+ "tournament_start INTEGER NOT NULL, "
		+ "tournament_end INTEGER NOT NULL, "
		+ "tournament_season TEXT NOT NULL, "
		+ "tournament_playoff TEXT NOT NULL, "
		+ "tournament_current TEXT NOT NULL, "
		+ "tournament_sort INTEGER NOT NULL, "
		+ "tournament_logo_en TEXT, "
		+ "tournament_logo_ru TEXT, "
		+"UNIQUE (tournament_id) ON CONFLICT REPLACE"
		+");");
		
		// Re-inserting a code replaces its stored English and Russian texts.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.ACTION_MESSAGES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "action_message_code TEXT NOT NULL, "
		+ "action_message_text_en TEXT NOT NULL, "
		+ "action_message_text_ru TEXT NOT NULL, "
		+"UNIQUE (action_message_code) ON CONFLICT REPLACE"
		+");");
		
		// Uniqueness rests on unique_id rather than comment_id, so rows may share a comment_id as
		// long as unique_id differs; time falls back to 0 when not given.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GAME_COMMENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"	
		+ "game_id TEXT NOT NULL, "
		+ "comment_id TEXT NOT NULL, "
		+ "text TEXT NOT NULL, "
		+ "time INTEGER NOT NULL DEFAULT 0, "
		+ "unique_id TEXT NOT NULL, "
		+"UNIQUE (unique_id) ON CONFLICT REPLACE"
		+");");
		
		//HIGHLIGHTS
		db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.HIGHLIGHTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "highlight_id INTEGER NOT NULL, "
		+ "game_id TEXT NOT NULL, "
		+ "event_id INTEGER NOT NULL, "
		+ "event_name TEXT NOT NULL, "
		+ "start INTEGER NOT NULL, "
		+ "finish INTEGER NOT NULL, "
		+ "title TEXT, "
		+ "description TEXT, "
		+ "created_at TEXT NOT NULL, "
		+ "client_name TEXT NOT NULL, "
		+ "thumbnail_url TEXT NOT NULL, "
		+ "embed TEXT NOT NULL, "
		+"UNIQUE (highlight_id) ON CONFLICT REPLACE"
		+");");		
	}

	/**
	 * Replaces any older schema wholesale instead of migrating it step by step.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The helper calls this only when the stored version is lower than the one given to its
		// constructor, which is DATABASE_VERSION, so the test holds on every upgrade.
		if (oldVersion != DATABASE_VERSION ) {
			// The drop list must name every table created in onCreate; a table left out would keep
			// its old columns across an upgrade, because the later CREATE IF NOT EXISTS skips it.
			db.execSQL("DROP TABLE IF EXISTS " + Tables.TEAMS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.GAMES);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.TEAM_MEMBERS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.LINEUPS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.GAME_ACTIONS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.NEWS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.GALLERY);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.PHOTOS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.PLAY_OFF);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.PLAY_OFF_PARTIAL);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.TOURNAMENTS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.ACTION_MESSAGES);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.GAME_COMMENTS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.HIGHLIGHTS);
			
			// Rebuilds the empty schema; the helper runs onUpgrade inside a transaction and
			// records newVersion once it returns.
			onCreate(db);
			// Runs only on an upgrade, not on a fresh install, and comes after the tables are
			// rebuilt empty.
			KHLApplication.getInstance().resetFirstStartup();
		}
	}
}
