/*
 * Single-method contract that builds display Items from loaded FeedElements together with matches,
 * notification subscriptions, teams and a flag about loading the top on update.
 */
package ru.vellanix.apps.khl.screens.feed;

import java.util.List;

import ru.vellanix.apps.khl.model.NotificationSubscription;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.screens.feed.entities.Item;

interface ItemFactory {
    List<Item> createItems(List<FeedElement> elements, List<McMatch> matches, List<NotificationSubscription> subscriptions, List<Team> teams, boolean needLoadTopOnUpdate);
}
