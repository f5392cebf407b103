/*
 * Immutable value holding a date, a set of club ids and a set of feed types. Equality and hash
 * compare all three fields and treat null as equal only to null, so it can be compared or used as
 * a key.
 */
package app.filter;

import java.util.Date;
import java.util.Set;

public final class FilterEvent {

    private final Date date;
    private final Set clubIds;
    private final Set feedTypes;

    public FilterEvent(Date date, Set clubIds, Set feedTypes) {
        this.date = date;
        this.clubIds = clubIds;
        this.feedTypes = feedTypes;
    }

    public Set getClubIds() {
        return clubIds;
    }

    public Date getDate() {
        return date;
    }

    public Set getFeedTypes() {
        return feedTypes;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FilterEvent)) {
            return false;
        }
        final FilterEvent other = (FilterEvent) o;
        final Date thisDate = getDate();
        final Date otherDate = other.getDate();
        // Each field is compared null-safely: two nulls match, while null against a value does
        // not.
        if (thisDate == null ? otherDate != null : !thisDate.equals(otherDate)) {
            return false;
        }
        final Set thisClubIds = getClubIds();
        final Set otherClubIds = other.getClubIds();
        if (thisClubIds == null ? otherClubIds != null : !thisClubIds.equals(otherClubIds)) {
            return false;
        }
        final Set thisFeedTypes = getFeedTypes();
        final Set otherFeedTypes = other.getFeedTypes();
        if (thisFeedTypes == null ? otherFeedTypes != null : !thisFeedTypes.equals(otherFeedTypes)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Nulls add 43. With all three fields null the result is ((1*59+43)*59+43)*59+43 = 357642,
        // so equal events always hash equally.
        int result = 1;
        final Date date = getDate();
        result = result * 59 + (date == null ? 43 : date.hashCode());
        final Set clubIds = getClubIds();
        result = result * 59 + (clubIds == null ? 43 : clubIds.hashCode());
        final Set feedTypes = getFeedTypes();
        result = result * 59 + (feedTypes == null ? 43 : feedTypes.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FilterEvent(mDate=" + getDate() + ", mClubIds=" + getClubIds() + ", mFeedTypes=" + getFeedTypes() + ")";
    }
}
