/*
 * Holds video search criteria: three id sets, a date range and a text query, compared by value
 * together with the Parameters part. The constructor copies each non-null set, so later changes to
 * the caller's sets leave the filter unchanged. A null set stays null, and the dates and query are
 * kept as given.
 */
package ru.vellanix.apps.khl.screens.playlist;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import ru.vellanix.apps.khl.model.SimpleDate;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class VideoFilter extends Parameters {

    private final Set firstIds;

    private final SimpleDate fromDate;

    private final SimpleDate toDate;

    private final Set secondIds;

    private final Set thirdIds;

    private final String query;


    public VideoFilter(final Set firstIds, final SimpleDate fromDate, final SimpleDate toDate, final Set secondIds,
                       final Set thirdIds, final String query) {
        this.firstIds = firstIds == null ? null : new HashSet<>(firstIds);
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.secondIds = secondIds == null ? null : new HashSet<>(secondIds);
        this.thirdIds = thirdIds == null ? null : new HashSet<>(thirdIds);
        this.query = query;
    }
}
