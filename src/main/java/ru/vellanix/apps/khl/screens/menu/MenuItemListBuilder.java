/*
 * Builds the main menu rows in a fixed display order that does not follow the ids, and marks as
 * selected the row whose id equals the given selected id. One row is a different item kind: the
 * Priceless League row, added only when Mastercard is enabled, which also carries how many matches
 * can still be voted on, judged against the injected clock. Every other row is a regular item. The
 * flag, uris and geo error passed in decide which optional rows appear.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.listitems.ItemKindOne;
import app.listitems.ItemKindZero;
import time.clock.Clock;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.mirerix.khl.R;
import rx.Observable;

final class MenuItemListBuilder implements MenuItemSource {

	private final Clock clock;

	public MenuItemListBuilder(Clock clock) {
		this.clock = clock;
	}

	@Override
	public List getMenuItems(int selectedItemId, boolean mastercardEnabled, List preds, boolean disconnectNotPlayedTournament, Uri aboutTeamUri, Uri ticketsUri, GeoError geoError) {
		List items = new ArrayList<>();
		items.add(createItem(0, R.drawable.menu_timetable_small, R.string.main_menu_calendar, selectedItemId));
		items.add(createItem(1, R.drawable.menu_feed_small, R.string.main_menu_feed, selectedItemId));
		items.add(createItem(15, R.drawable.menu_overtime_small, R.string.main_menu_overtime, selectedItemId));
		items.add(createItem(10, R.drawable.menu_video_small, R.string.main_menu_video, selectedItemId));
		// When the flag is set, the about-team and tickets rows go right after video, each only if
		// its uri is not the Uri.EMPTY instance; the same flag drops the about row further down.
		if (disconnectNotPlayedTournament) {
			if (aboutTeamUri != Uri.EMPTY) {
				items.add(createItem(12, R.drawable.menu_about_team_small, R.string.main_menu_about_team, selectedItemId));
			}
			if (ticketsUri != Uri.EMPTY) {
				items.add(createItem(11, R.drawable.menu_tickets_small, R.string.main_menu_tickets, selectedItemId));
			}
		}
		items.add(createItem(2, R.drawable.menu_table_small, R.string.main_menu_table, selectedItemId));
		items.add(createItem(4, R.drawable.menu_gamers_small, R.string.main_menu_players, selectedItemId));
		items.add(createItem(5, R.drawable.menu_stat_small, R.string.main_menu_stat, selectedItemId));
		items.add(createItem(3, R.drawable.menu_clubs_small, R.string.main_menu_clubs, selectedItemId));
		addPricelessLeagueItem(mastercardEnabled, preds, selectedItemId, items);
		items.add(createItem(14, R.drawable.menu_tinkoff_card_small, R.string.main_menu_tinkoff_card, selectedItemId));
		items.add(createItem(6, R.drawable.menu_shop_small, R.string.main_menu_shop, selectedItemId));
		if (!disconnectNotPlayedTournament) {
			items.add(createItem(7, R.drawable.menu_about_small, R.string.main_menu_about, selectedItemId));
		}
		// Subscriptions, as DefaultItemFactory adds them: only where the common data names no
		// geo restriction.
		if (geoError == GeoError.NO_ERROR) {
			items.add(createItem(13, R.drawable.menu_subscriptions_small, R.string.main_menu_subscriptions, selectedItemId));
		}
		items.add(createItem(8, R.drawable.menu_settings_small, R.string.main_menu_settings, selectedItemId));
		return items;
	}

	/**
	 * firstValue is the drawable and secondValue the string resource that the view holders show.
	 */
	private static ItemKindZero createItem(int id, int firstValue, int secondValue, int selectedItemId) {
		return new ItemKindZero(id, firstValue, secondValue, id == selectedItemId);
	}

	/**
	 * Counting is synchronous, since Observable.from walks the list on the calling thread, and
	 * every element must be an McMatch or the cast fails. Example: of three matches, one already
	 * voted and one with voteTill in the past, the count is 1.
	 */
	private void addPricelessLeagueItem(boolean mastercardEnabled, List preds, int selectedItemId, List items) {
		if (mastercardEnabled) {
			long now = clock.now();
			// number of matches that can still be voted for
			int totalNotVotedMatches = preds == null ? 0 : (Integer) Observable
					.from(preds)
					.filter(pred -> isVotable(now, (McMatch) pred))
					.count()
					.toBlocking()
					.first();
			ItemKindOne item = new ItemKindOne(9, R.drawable.menu_mastercard_small, R.string.main_menu_priceless_league, totalNotVotedMatches, selectedItemId == 9);
			items.add(item);
		}
	}

	/**
	 * A match stays votable only while it has no vote and its deadline is strictly after now, so a
	 * deadline equal to now counts as closed.
	 */
	private static Boolean isVotable(long now, McMatch pred) {
		return pred.getVoted() == null && pred.getVoteTill() > now;
	}

}
