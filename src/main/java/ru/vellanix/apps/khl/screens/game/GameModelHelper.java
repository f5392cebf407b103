/*
 * Turns the favorite team ids stored in CommonData into Team objects, keeping the order of the
 * ids.
 */
package ru.vellanix.apps.khl.screens.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.Utils;

final class GameModelHelper {
    static List<Team> getFavoriteTeams(CommonData commonData) {
        // Null ids are dropped first, and ids that findTeamById cannot resolve are skipped, so the
        // result can be shorter than the id list or empty.
        Integer[] excludeNulls = Utils.excludeNulls(commonData.getFavoriteTeamsIds(), Integer.class);
        int length = excludeNulls.length;
        if (length == 0) {
            return Collections.emptyList();
        }
        ArrayList arrayList = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            Team findTeamById = commonData.findTeamById(excludeNulls[i]);
            if (findTeamById != null) {
                arrayList.add(findTeamById);
            }
        }
        // Callers get an unmodifiable view and cannot add to the list.
        return Collections.unmodifiableList(arrayList);
    }
}
