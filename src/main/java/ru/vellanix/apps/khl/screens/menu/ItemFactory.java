/*
 * Contract for producing the menu entry list from the current selection, feature availability,
 * team-customization page URIs and geo state.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.List;

import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.screens.menu.entities.Item;

public interface ItemFactory {

    /**
     * The returned order is the display order.
     */
    List<Item> createItems(
            int selectedItemId,
            boolean pricelessLeagueAvailable,
            List<McMatch> mastercardMatches,
            boolean forTeamCustomization,
            Uri aboutTeamPageUri,
            Uri ticketsPageUri,
            @Nullable GeoError geoError
    );
}
