/*
 * Checked exception raised when the fetched user has no settled favourite team.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

final class FavoriteTeamNotSelectedException extends Exception {
}
