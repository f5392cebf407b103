/*
 * Callback the line-up model calls to toggle subscriptions for the event.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

interface ToggleSubscriptionsDelegate {

    void toggleSubscriptions();
}
