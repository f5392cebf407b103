/*
 * Immutable arguments for the filters screen, built only through the feed and calendar factories,
 * which copy the team ids into a list and set the mode. The selected ids are exposed as a Set that
 * is created lazily from that list and then cached.
 */
package ru.vellanix.apps.khl.screens.filters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

import ru.vellanix.apps.khl.screens.mvp.Parameters;
import androidx.collection.ArraySet;
import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@EqualsAndHashCode(callSuper = true)
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public final class FilterArguments extends Parameters {
    private final String title;
    private final String subtitle;
    private final Filters.FilterMode type;
    private final ArrayList selected; //<Integer>
    private final Date date;
    private final Set extras; //<FeedItem.Type>

    /**
     * Cache for getSelected. It is left out of the generated getter, and being transient it is
     * skipped by serialization and by the generated equals.
     */
    @Getter(AccessLevel.NONE)
    private transient volatile Set unmodifiableSet;

    public static FilterArguments feed(String title, String subtitle, Set/*<Integer>*/ teamIds, Date date, Set/*<FeedItem.Type>*/ feedTypes) {
        final ArrayList teamArray = teamIds == null ? null : new ArrayList(teamIds);
        // A Set that isn't Serializable is replaced by an EnumSet copy. The empty check is needed
        // because EnumSet.copyOf cannot infer the element type from an empty plain collection.
        if (feedTypes != null && !(feedTypes instanceof Serializable)) {
            feedTypes = feedTypes.isEmpty() ? Collections.emptySet() : EnumSet.copyOf(feedTypes);
        }
        return new FilterArguments(title, subtitle, Filters.FilterMode.FEED, teamArray, date, feedTypes);
    }

    public static FilterArguments calendar(String title, String subtitle, Set selected, Date date) {
        final ArrayList teamArray = selected == null ? null : new ArrayList(selected);
        return new FilterArguments(title, subtitle, Filters.FilterMode.CALENDAR, teamArray, date, null);
    }

    /**
     * Double-checked lazy creation that locks on the list; returns null when no ids were given.
     */
    public Set getSelected() {
        if (selected != null && unmodifiableSet == null) {
            synchronized (selected) {
                if (unmodifiableSet == null) {
                    unmodifiableSet = new ArraySet(selected);
                }
            }
        }
        return unmodifiableSet;
    }

}
