/*
 * Holds shared timing values and the sentinel id that means no tournament is selected.
 */
package ru.mirerix.khl;

public final class KHLConstants {
	
	private static final long ONE_MINUTE_MILLIS = 60 * 1000;
	
	public static final long AUTO_REFRESH_DELAY = ONE_MINUTE_MILLIS;

	public static final int MENU_HIDING_DELAY = 15 * 60;

	public static final String UNDEFINED_TOURNAMENT_ID = "-1";

    public static final int GAME_NOTIF_VALUE = 15;

}
