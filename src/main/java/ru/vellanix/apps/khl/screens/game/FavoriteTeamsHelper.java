/*
 * Turns the favourite team ids stored in CommonData into Team objects. Null ids are removed first,
 * and ids with no matching team are skipped. The result cannot be modified, and it is an empty
 * list when there are no ids.
 */
package ru.vellanix.apps.khl.screens.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.AndroidUtils;

abstract class FavoriteTeamsHelper {

    static List getFavoriteTeams(final CommonData commonData) {
        Integer[] favoritesIds = (Integer[]) AndroidUtils.removeNulls(commonData.getFavoriteTeamsIds(), Integer.class);
        int length = favoritesIds.length;
        // Returns early without allocating a list when no ids remain after null removal.
        if (length == 0) {
            return Collections.emptyList();
        }
        List utils = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            Team team = commonData.findTeamById(favoritesIds[i]);
            // Unknown ids are dropped without error: ids [3, 7] with only team 3 known give a list
            // of one team.
            if (team == null) continue;
            //noinspection unchecked
            utils.add(team);
        }
        //noinspection unchecked
        return Collections.unmodifiableList(utils);
    }
}
