/*
 * Caches one FeedPager per category selection. A repeated call with an equal set returns the same
 * pager, and a different set replaces it.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import java.util.Set;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.screens.feed.FeedPager;

final class FunFeedProvider {

    /**
     * Shared by every instance and filled in by each constructor; adding the same two types again
     * leaves the set unchanged.
     */
    private static final Set supportedTypes = new androidx.collection.ArraySet(2);

    private FeedPager lastResult;

    private Set selectedTypes = new androidx.collection.ArraySet();

    private static final Boolean defaultFlag = null;

    private final KhlApi api;

    public FeedPager getFeed(final Set types) {
        // Locks on the selection set itself, so the comparison, the set update and the pager
        // creation happen as one step.
        synchronized (selectedTypes) {
            if (lastResult != null && androidx.core.util.ObjectsCompat.equals(this.selectedTypes, types)) {
                return lastResult;
            }
            selectedTypes.clear();
            // The caller's set is copied in, so later edits to it do not change the cached key.
            selectedTypes.addAll(types);
            lastResult = new FeedPager(api, null, selectedTypes, false, supportedTypes, defaultFlag);
            return lastResult;
        }
    }

    public FunFeedProvider(final KhlApi api) {
        supportedTypes.add(FeedItem.Type.VK);
        supportedTypes.add(FeedItem.Type.INSTAGRAM);
        this.api = api;
    }
}
