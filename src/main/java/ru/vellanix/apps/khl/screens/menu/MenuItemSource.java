/*
 * Produces the menu rows from the selection, Mastercard state, matches, a mode flag, two uris and
 * the geo error.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.net.Uri;

import java.util.List;

import ru.vellanix.apps.khl.model.GeoError;

public interface MenuItemSource {

	List getMenuItems(int selectedItemId, boolean mastercardEnabled, List preds, boolean teamMode, Uri aboutTeamUri, Uri ticketsUri, GeoError geoError);

}
