/*
 * Immutable snapshot of the fun feed state: the category filter, the loaded feed entries, paging
 * flags and per-request errors. Callers change one field at a time by copying through toBuilder
 * and the set-named builder methods. FunItemsMapper reads the snapshot to build the voting and
 * feed rows.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import java.util.List;
import java.util.Set;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@Builder(toBuilder = true, builderClassName = "Builder")
@Getter
@EqualsAndHashCode
@ToString
final class Feed {

    @NonNull private final Set selectedCategories;
    @NonNull private final Set allCategories;

    @NonNull private final List feedItems;

    /**
     * When true and at least one entry maps to a row, FunItemsMapper appends a progress row at the
     * end.
     */
    private final boolean hasNextFeedItems;
    /**
     * Nullable; null means the matching request has no error.
     */
    private final Throwable updateError;
    private final Throwable nextItemsError;
    private final boolean forceUpdateInProgress;

    /**
     * Lombok fills in this builder; the set-named methods are the spellings the view model and
     * FunModelHelper use.
     */
    static final class Builder {

        Builder setSelectedCategories(Set selectedCategories) {
            return selectedCategories(selectedCategories);
        }

        Builder setAllCategories(Set allCategories) {
            return allCategories(allCategories);
        }

        Builder setFeedItems(List feedItems) {
            return feedItems(feedItems);
        }

        Builder setHasNextFeedItems(boolean hasNextFeedItems) {
            return hasNextFeedItems(hasNextFeedItems);
        }

        Builder setUpdateError(Throwable updateError) {
            return updateError(updateError);
        }

        Builder setNextItemsError(Throwable nextItemsError) {
            return nextItemsError(nextItemsError);
        }

        Builder setForceUpdateInProgress(boolean forceUpdateInProgress) {
            return forceUpdateInProgress(forceUpdateInProgress);
        }
    }
}
