/*
 * Immutable Lombok value carrying a chosen date, club ids and feed item types.
 */
package ru.vellanix.apps.khl.screens.filters;

import java.util.Date;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Value;
import ru.vellanix.apps.khl.model.FeedItem;

@Value
@AllArgsConstructor
public class FilterEvent {
  Date mDate;
  Set<Integer> mClubIds;
  Set<FeedItem.Type> mFeedTypes;
}
