/*
 * Holds the filter choices for a video search: video types, a date range, teams, players and a
 * title. The constructor copies each non-null set into a new HashSet, so later changes to the
 * caller's sets don't reach this object, and keeps a null set as null. Equality also covers the
 * fields of the base Parameters.
 */
package ru.vellanix.apps.khl.screens.playlist;

import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@EqualsAndHashCode(callSuper = true)
@Getter
public final class VideoSearchResultsParameters extends Parameters {

    private final Set<String> videoTypeIds;
    private final SimpleDate startDate;
    private final SimpleDate endDate;
    private final Set<Integer> teamIds;
    private final Set<Integer> playerIds;
    private final String title;

    public VideoSearchResultsParameters(Set<String> videoTypeIds,
                                        SimpleDate startDate,
                                        SimpleDate endDate,
                                        Set<Integer> teamIds,
                                        Set<Integer> playerIds,
                                        String title) {
        this.videoTypeIds = videoTypeIds == null ? null : new HashSet<>(videoTypeIds);
        this.startDate = startDate;
        this.endDate = endDate;
        this.teamIds = teamIds == null ? null : new HashSet<>(teamIds);
        this.playerIds = playerIds == null ? null : new HashSet<>(playerIds);
        this.title = title;
    }
}
