package ru.vellanix.apps.khl.screens.menu;

import app.nav.AppScreen;

abstract class MenuItemIdMapper {

	// Returns the menu item id of the given screen, -1 if it has none.
	public static int getMenuId(AppScreen screen) {
		if (screen == null) {
			return -1;
		}
		switch (screen) {
			case CALENDAR:
				return 0;
			case FEED:
				return 1;
			case VIDEO:
				return 10;
			case TABLE:
				return 2;
			case CLUBS:
				return 3;
			case PLAYERS:
				return 4;
			case STATISTICS:
				return 5;
			case PRICELESS_LEAGUE:
				return 9;
			case ABOUT:
				return 7;
			case SETTINGS:
				return 8;
			case ABOUT_TEAM:
				return 12;
			case TICKETS:
				return 11;
			// Subscriptions has id 13, the row the menu builder adds where no geo restriction
			// applies.
			case SUBSCRIPTIONS:
				return 13;
			default:
				return -1;
		}
	}

}
