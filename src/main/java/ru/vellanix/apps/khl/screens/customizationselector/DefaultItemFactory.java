/*
 * Builds the selector rows in this order: a description row, a default "no team" variant, the
 * favorite teams in the order of the favorite ids, and then the remaining teams in their given
 * order. Each variant is marked selected when its id equals currentTeamId.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.Lists;

final class DefaultItemFactory implements ItemFactory {

    /**
     * Long.MAX_VALUE lies outside the int range, so the description row's id cannot equal a team
     * id or the default variant's Integer.MIN_VALUE id.
     */
    private static final long DESCRIPTION_ID = Long.MAX_VALUE;

    private final String mDefaultVariantTitle;

    public DefaultItemFactory(@NonNull Resources resources) {
        mDefaultVariantTitle = resources.getString(R.string.customization_selector_default_variant_title);
    }

    @Override
    public @NonNull List<Item> createItems(@NonNull List<Team> teams, @NonNull List<Integer> favoriteTeamIds, int currentTeamId) {
        List<Item> items = new ArrayList<>();
        items.add(new Item(DESCRIPTION_ID, ItemType.DESCRIPTION));
        items.add(createDefaultVariant(currentTeamId));
        addVariants(teams, favoriteTeamIds, currentTeamId, items);

        return items;
    }

    private void addVariants(@NonNull List<Team> teams, @NonNull List<Integer> favoriteTeamIds, int currentTeamId, @NonNull List<Item> items) {
        if (!favoriteTeamIds.isEmpty()) {
            // Works on a copy so the caller's list is not changed, and removing each matched
            // favorite keeps it from appearing twice. Example: teams 1,2,3 with favorites 3,1 give
            // 3,1,2. A duplicate or unknown favorite id finds no match and is skipped.
            List<Team> tmpTeams = new ArrayList<>(teams);
            for (Integer favoriteTeamId : favoriteTeamIds) {
                // получаем индекс по id
                int index = Lists.indexOf(tmpTeams, team -> team.getId() == favoriteTeamId);
                // если не найден, то объект в favoriteTeamIds - некорректный
                if (index != -1) {
                    Team team = tmpTeams.remove(index);
                    items.add(createVariant(team, currentTeamId));
                }
            }

            teams = tmpTeams;
        }

        for (Team team : teams) {
            items.add(createVariant(team, currentTeamId));
        }
    }

    private Item createDefaultVariant(int currentTeamId) {
        boolean isSelected = currentTeamId == CustomizationSelectorContract.Model.NO_CUSTOMIZATION;
        return new SelectionVariantItem(CustomizationSelectorContract.Model.NO_CUSTOMIZATION, mDefaultVariantTitle, SelectionVariantItem.KHL_LOGO_IMAGE_URI, isSelected);
    }

    private Item createVariant(Team team, int currentTeamId) {
        long teamId = team.getId();
        // The int currentTeamId is widened to long before it is compared with the team id.
        return new SelectionVariantItem(teamId, team.getName(), team.getImage(), currentTeamId == teamId);
    }
}
