/*
 * Builds the ordered row list: a description header, then the default variant, then the favorite
 * teams in favorite order, then the remaining teams in their original order. A row is marked
 * selected when its id equals selectedId.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.ListUtils;
import ru.mirerix.khl.R;

final class SelectorItemMapper implements ItemMapper {

    private final String defaultTitle;

    public SelectorItemMapper(Resources res) {
        this.defaultTitle = res.getString(R.string.customization_selector_default_variant_title);
    }

    private SelectorItem toItem(Team data, int selectedId) {
        long id = data.getId();
        return new SelectionVariantItem(id, data.getName(), data.getImage(), selectedId == id);
    }

    private static boolean matchesId(Integer id, Team team) {
        return team.getId() == id;
    }

    private void appendVariants(List teams, List favoriteIds, int selectedId, List out) {
        if (!favoriteIds.isEmpty()) {
            // The list is copied so that removing favorites leaves the caller's list intact. A
            // repeated favorite id finds nothing the second time, so no team appears twice.
            teams = new ArrayList(teams);
            for (Object id : favoriteIds) {
                int index = ListUtils.indexOfFirst(teams, it -> matchesId((Integer) id, (Team) it));
                if (index != -1) {
                    // Example: teams [A id 1, B id 2, C id 3] with favorites [3, 9] give C first,
                    // then A and B. Id 9 matches nothing and is skipped.
                    out.add(toItem((Team) teams.remove(index), selectedId));
                }
            }
        }
        for (Team team : (List<Team>) teams) {
            out.add(toItem(team, selectedId));
        }
    }

    private SelectorItem defaultVariant(int selectedId) {
        // Integer.MIN_VALUE marks the default variant, and it is the same id the presenter saves
        // when that row is clicked.
        long id = Integer.MIN_VALUE;
        String image = SelectionVariantItem.LOGO_URI;
        boolean selected = (selectedId == Integer.MIN_VALUE);
        return new SelectionVariantItem(id, defaultTitle, image, selected);
    }

    @Override
    public List map(List teams, List favoriteIds, int selectedId) {
        List result = new ArrayList();
        result.add(new SelectorItem(Long.MAX_VALUE, SelectorItemType.DESCRIPTION));
        result.add(defaultVariant(selectedId));
        appendVariants(teams, favoriteIds, selectedId, result);
        return result;
    }
}
