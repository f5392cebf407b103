/*
 * Static helpers that decide whether an event has active notifications. A subscription targeting
 * the event itself is looked up first. If there is none and either team is among the favorites,
 * the favorite-teams subscription is used instead.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.NotificationSubscription;
import ru.vellanix.apps.khl.model.Team;

import java.util.List;

public abstract class SubscriptionMatcher {

    /**
     * Matches by team id against either side of the event; an empty team list yields false.
     */
    private static boolean hasFavoriteTeam(
            final List teams,
            final ru.vellanix.apps.khl.model.Team teamA,
            final ru.vellanix.apps.khl.model.Team teamB) {
        boolean result = false;

        for (int i = 0; i < teams.size(); ++i) {
            final Team team = (Team) teams.get(i);
            if (team.getId() == teamA.getId() || team.getId() == teamB.getId()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Returns the first EVENT-type subscription whose target id equals the event id, or null when
     * none exists.
     */
    private static NotificationSubscription findEventSubscription(
            final List subscriptions,
            final long id) {
        NotificationSubscription result = null;

        for (int i = 0; i < subscriptions.size(); ++i) {
            final NotificationSubscription subscription = (NotificationSubscription) subscriptions.get(i);
            if (subscription.getTargetType() == NotificationSubscription.Type.EVENT &&
                    subscription.getTargetId() == id) {
                result = subscription;
                break;
            }
        }

        return result;
    }

    /**
     * Returns the first FAVORITE_TEAMS subscription; the list is assumed to hold at most one that
     * matters, since later ones are never examined.
     */
    private static NotificationSubscription findFavoriteTeamsSubscription(
            final List subscriptions) {
        NotificationSubscription result = null;

        for (int i = 0; i < subscriptions.size(); ++i) {
            final NotificationSubscription subscription = (NotificationSubscription) subscriptions.get(i);
            if (subscription.getTargetType() == NotificationSubscription.Type.FAVORITE_TEAMS) {
                result = subscription;
                break;
            }
        }

        return result;
    }

    /**
     * An event subscription takes precedence even when it has no actions. For example, an event
     * subscription with zero actions returns false although a favorite-teams subscription with
     * actions exists, because the fallback runs only when no event subscription is found.
     */
    public static boolean isSubscribedToEvent(
            final ru.vellanix.apps.khl.model.Event event,
            final List subscriptions,
            final List favorites) {

        NotificationSubscription subscription = findEventSubscription(subscriptions, event.getId());
        if (subscription == null &&
                hasFavoriteTeam(favorites, event.getTeamA(), event.getTeamB())) {
            subscription = findFavoriteTeamsSubscription(subscriptions);
        }

        // A subscription counts only if it carries at least one action; a found subscription with
        // an empty actions array is treated as not subscribed.
        return subscription != null && subscription.getActions().length > 0;
    }
}
