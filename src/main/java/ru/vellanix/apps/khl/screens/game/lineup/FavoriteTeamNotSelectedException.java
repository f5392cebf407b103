package ru.vellanix.apps.khl.screens.game.lineup;

/**
 * No selected team or not follow any team
 */
final class FavoriteTeamNotSelectedException extends Exception {
}
