/*
 * Holds shared settings: one service base address, relative request paths, table colours, an
 * advertising link and banner timing values.
 */
package ru.mirerix.khl;

public class Constants {

	/**
	 * The URL_ constants from here down hold only a path and query, with no scheme or host.
	 */
	public final static String URL_WEB_SERVICE_API = "http://api.hockey-app.example/";
	
	public final static String URL_NEWS_CATEGORIES = "news.php?type=recent11";
	/**
	 * Each %s is a String.format slot that takes one argument in order; URL_PLAYERS takes two,
	 * team first and then game.
	 */
	public final static String URL_NEWS_LIST = "news.php?type=cat&id=%s";
	public final static String URL_GAMES_CURRENT = "games.php?tournament=current&month=%s";
	public final static String URL_STANDINGS = "tables.php?tournamentId=%s";
	public final static String URL_STANDINGS2 = "tables.php?tournament=%s";
	public final static String URL_PLAYERS = "players.php?team=%s&game=%s";
	public final static String URL_ONLINE = "online.php?id=%s";
	public final static String URL_PENALTY_STAT = "protocolPenalties.php?game=%s";
	public final static String URL_TEAM_STAT = "protocolTeams.php?game=%s";
	public final static String URL_BULLETS = "protocolBullets.php?game=%s";
	public final static String URL_GOAL_STAT = "protocolGoals.php?game=%s";
	public final static String URL_GALLERIES = "gallery.php?page=1";
	public final static String URL_GALLERY = "gallery.php?id=%s";
	public final static String URL_TOURNAMENTS_LIST = "tournaments.php";
	public final static String URL_OFFICIAL = "official.php?cat=%s";
	
	/**
	 * Colours as #RRGGBB strings that Color.parseColor accepts. The two row colours alternate and
	 * the head colour marks the header row.
	 */
	public final static String COLOR_TABLE_ROW_1 = "#353535";
	public final static String COLOR_TABLE_ROW_2 = "#626262";
	public final static String COLOR_TABLE_HEAD = "#202020";
	
	public final static String URL_ADS = "http://www.magazine.example";
	
	/**
	 * Banner timing values, kept as plain ints.
	 */
	public final static int BANNER_DURATION = 5000;
	public final static int BANNER_SHOWING_DURATION = 1000;
	public final static int BANNER_HIDING_DURATION = 500;
	public final static int BANNER_FIRST_DELAY = 10000;
	public final static int BANNER_REPEAT_DELAY = 30000;
}
