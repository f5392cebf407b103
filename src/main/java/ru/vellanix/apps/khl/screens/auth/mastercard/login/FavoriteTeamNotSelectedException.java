/*
 * Checked exception with no message or fields; its type alone signals the case.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

final class FavoriteTeamNotSelectedException extends Exception {}
