/*
 * Supplies a FeedItemsStorage limited to VK and Instagram items for a given set of teams, and
 * reuses it while the team set stays the same. A call with a different team set refills the shared
 * team set and builds a new storage. Calls are serialized on the team set, so concurrent callers
 * see a consistent storage and team pair.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.core.util.ObjectsCompat;

import java.util.Set;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.screens.feed.FeedItemsStorage;

final class FeedItemsStorageHelper {

    private static final Set<FeedItem.Type> ALLOWED_FEED_ITEM_TYPES;
    private static final Boolean OFFICIAL_ONLY;

    static {
        ALLOWED_FEED_ITEM_TYPES = new ArraySet<>(2);
        ALLOWED_FEED_ITEM_TYPES.add(FeedItem.Type.VK);
        ALLOWED_FEED_ITEM_TYPES.add(FeedItem.Type.INSTAGRAM);
        OFFICIAL_ONLY = null;
    }

    private final KhlClient mKhlClient;
    private Set<Integer> mCurrentTeams = new ArraySet<>();
    private FeedItemsStorage mFeedItemsStorage;

    public FeedItemsStorageHelper(KhlClient khlClient) {
        mKhlClient = khlClient;
    }

    public FeedItemsStorage feedItemsStorage(@NonNull Set<Integer> teams) {
        // The lock object is the team set itself, which is never reassigned, so every call uses
        // the same monitor.
        synchronized (mCurrentTeams) {
            // Equality compares set contents, so a new Set instance holding the same team ids
            // still returns the cached storage.
            if (mFeedItemsStorage != null && ObjectsCompat.equals(mCurrentTeams, teams)) {
                return mFeedItemsStorage;
            }

            // The existing set is cleared and refilled, not replaced, and the new storage gets
            // this same instance.
            mCurrentTeams.clear();
            mCurrentTeams.addAll(teams);

            mFeedItemsStorage = new FeedItemsStorage(mKhlClient, null, mCurrentTeams, false, ALLOWED_FEED_ITEM_TYPES, OFFICIAL_ONLY) ;
            return mFeedItemsStorage;
        }
    }
}
