package ru.vellanix.apps.khl.screens.feed;

import java.util.List;

/**
 * Interface to be implemented by classes that load feed items
 */
interface FeedLoader {
    /**
     * Returns the loaded feed items for the given subscriptions and favourites.
     */
    List load(List notificationGroups, List favMatches, List tags, List favTeams, boolean gameSeasonEnded);
}
