/*
 * Checked exception with no fields or message; only its type carries meaning.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

final class FavoriteTeamNotSelectedException extends Exception {

}
