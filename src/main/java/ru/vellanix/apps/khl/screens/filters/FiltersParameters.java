/*
 * Holds the title, subtitle, mode and chosen filter values for the filters screen, and is built
 * only through two factories, one per FilterMode. The factories copy the given collections into
 * serializable forms. Team ids are kept as an ArrayList and exposed as a set that is built lazily
 * on first request.
 */
package ru.vellanix.apps.khl.screens.filters;

import androidx.collection.ArraySet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class FiltersParameters extends Parameters {

	  private final String mTitle;
	  private final String mSubtitle;
	  private final Filters.FilterMode mType;
	  private final ArrayList<Integer> mTeamIds;
	  private final Date mDate;
	  private final Set<FeedItem.Type> mTypes;

	  /**
	   * The field is transient, so it is not serialized and is rebuilt from mTeamIds. It is
	   * volatile so that the unsynchronized check in getTeamIds sees a fully built set.
	   */
	  @Getter(AccessLevel.NONE)
	  private transient volatile Set<Integer> mTeamIdsSet;

	  private FiltersParameters(final String title, final String subtitle, final Filters.FilterMode type, final ArrayList<Integer> teamIds, final Date date, final Set<FeedItem.Type> types) {
	    mTitle = title;
	    mSubtitle = subtitle;
	    mType = type;
	    mTeamIds = teamIds;
	    mDate = date;
	    mTypes = types;
	  }

	  public static FiltersParameters createCalendarFiltersParameters(final String title, final String subtitle, final Set<Integer> teamIds, final Date date) {
	    final ArrayList<Integer> teamIdsNew = teamIds != null ? new ArrayList<>(teamIds) : null;
	    return new FiltersParameters(title, subtitle, Filters.FilterMode.CALENDAR, teamIdsNew, date, null);
	  }

	  public static FiltersParameters createFeedFiltersParameters(final String title, final String subtitle, final Set<Integer> teamIds, final Date date, final Set<FeedItem.Type> feedTypes) {
	    final ArrayList<Integer> teamIdsNew = teamIds != null ? new ArrayList<>(teamIds) : null;
	    final Set<FeedItem.Type> feedTypesNew;
	    // A set that is not Serializable is replaced with a copy. Empty sets are handled
	    // separately because EnumSet.copyOf throws on an empty collection that is not an EnumSet.
	    if (feedTypes == null || feedTypes instanceof Serializable) {
	      feedTypesNew = feedTypes;
	    } else if (feedTypes.isEmpty()) {
	      feedTypesNew = Collections.emptySet();
	    } else {
	      feedTypesNew = EnumSet.copyOf(feedTypes);
	    }
	    return new FiltersParameters(title, subtitle, Filters.FilterMode.FEED, teamIdsNew, date, feedTypesNew);
	  }

	  public Set<Integer> getTeamIds() {
	    // Returns null when no team ids were given. Otherwise, double-checked locking on mTeamIds
	    // builds the ArraySet once, even when several threads call this at the same time.
	    if (mTeamIds == null || mTeamIdsSet != null) {
	      return mTeamIdsSet;
	    }
	    synchronized (mTeamIds) {
	      if (mTeamIdsSet == null) {
	        mTeamIdsSet = new ArraySet<>(mTeamIds);
	      }
	      return mTeamIdsSet;
	    }
	  }

}
