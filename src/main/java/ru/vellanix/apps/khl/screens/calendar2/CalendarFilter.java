/*
 * Holds the calendar's filter as optional team ids and an optional timestamp. Empty input is
 * turned into null, so Lombok's equals, which compares the arrays by content, treats every absent
 * filter alike.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.Date;
import java.util.Set;

import lombok.EqualsAndHashCode;

import ru.vellanix.apps.khl.utils.AndroidUtils;

@EqualsAndHashCode
final class CalendarFilter {

    final int[] ids;
    final Long timestamp;

    static CalendarFilter of(Set<Integer> ids,
                             Date date
    ) {

        final int[] intIds;
        // An empty set becomes null rather than an empty array, so an empty selection and no
        // selection compare equal.
        if (ids == null || ids.isEmpty()) {
            intIds = null;
        } else {
            intIds = AndroidUtils.toIntArray(ids);
        }

        final Long timestamp;
        // A date at epoch zero counts as no date at all.
        if (date == null || date.getTime() == 0) {
            timestamp = null;
        } else {
            timestamp = date.getTime();
        }

        return new CalendarFilter(intIds, timestamp);
    }

    /**
     * The same filter from the storage's FilterParameters (team ids and timestamp); null stays null.
     */
    static CalendarFilter of(FilterParameters parameters) {
        // Nothing is normalized here: the storage's team array and time are kept exactly as given.
        return parameters == null ? null : new CalendarFilter(parameters.teams, parameters.time);
    }

    private CalendarFilter(int[] ids,
                               Long timestamp
    ) {

        this.ids = ids;
        this.timestamp = timestamp;
    }

    static CalendarFilter empty() {
        return CalendarFilter.of(null, null);
    }
}
