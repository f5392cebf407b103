/*
 * Decides whether an event counts as subscribed for notifications, given the subscription list and
 * the favourite teams as Team objects or as ids. A subscription aimed at the event itself takes
 * precedence. Only when none exists and either team is a favourite does the first favourite-teams
 * subscription stand in. The answer is true just when the chosen subscription has at least one
 * action, and the private helpers do linear first-match scans over the lists.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.NotificationSubscription;
import ru.vellanix.apps.khl.model.Team;

public final class NotificationSubscriptionStateFactory {

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private NotificationSubscriptionStateFactory() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static boolean hasSubscriptions(
            @NonNull final Event event,
            @NonNull final List<NotificationSubscription> subscriptions,
            @NonNull final List<Team> favouriteTeams) {

        // The fallback runs only on null, so an event subscription with an empty actions array
        // yields false even if a favourite-teams subscription has actions.
        NotificationSubscription subscription = findNotificationSubscription(subscriptions, event.getId());
        if (subscription == null && containTeam(favouriteTeams, event.getTeamA(), event.getTeamB())) {
            subscription = findNotificationSubscriptionsFavoriteTeams(subscriptions);
        }

        return subscription != null && subscription.getActions().length > 0;
    }

    public static boolean hasSubscriptions(
            @NonNull final Event event,
            @NonNull final List<NotificationSubscription> subscriptions,
            @NonNull final Integer[] favouriteTeamIds) {

        NotificationSubscription subscription = findNotificationSubscription(subscriptions, event.getId());
        // Same rule as the Team overload, but the event's team ids are matched against the boxed
        // id array.
        if (subscription == null && containId(favouriteTeamIds, event.getTeamA().getId(), event.getTeamB().getId())) {
            subscription = findNotificationSubscriptionsFavoriteTeams(subscriptions);
        }

        return subscription != null && subscription.getActions().length > 0;
    }

    @Nullable
    private static NotificationSubscription findNotificationSubscription(
            @NonNull final List<NotificationSubscription> subscriptions,
            final long eventId) {

        // Returns the first match in list order, so a later duplicate subscription for the same
        // event is ignored.
        for (int index = 0; index < subscriptions.size(); index++) {
            final NotificationSubscription subscription = subscriptions.get(index);
            if (subscription.getTargetType() == NotificationSubscription.Type.EVENT &&
                    subscription.getTargetId() == eventId) {
                return subscription;
            }
        }

        return null;
    }

    @Nullable
    private static NotificationSubscription findNotificationSubscriptionsFavoriteTeams(
            @NonNull final List<NotificationSubscription> subscriptions) {

        // Ignores target ids entirely; the first FAVORITE_TEAMS entry found serves every favourite
        // team.
        for (int index = 0; index < subscriptions.size(); index++) {
            final NotificationSubscription subscription = subscriptions.get(index);
            if (subscription.getTargetType() == NotificationSubscription.Type.FAVORITE_TEAMS) {
                return subscription;
            }
        }

        return null;
    }

    private static boolean containId(@NonNull final Integer[] favouriteTeamIds, final long teamAId, final long teamBId) {
        for (int index = 0; index < favouriteTeamIds.length; index++) {
            // Each Integer is unboxed and widened to long for the comparison, so a null entry
            // would throw NullPointerException here.
            final long favouriteTeamId = favouriteTeamIds[index];
            if (favouriteTeamId == teamAId || favouriteTeamId == teamBId) {
                return true;
            }
        }

        return false;
    }

    private static boolean containTeam(
            @NonNull final List<Team> favouriteTeams,
            @NonNull final Team teamA,
            @NonNull final Team teamB) {
        for (int index = 0; index < favouriteTeams.size(); index++) {
            final Team favouriteTeam = favouriteTeams.get(index);
            if (favouriteTeam.getId() == teamA.getId() ||
                    favouriteTeam.getId() == teamB.getId()) {
                return true;
            }
        }

        return false;
    }
}
