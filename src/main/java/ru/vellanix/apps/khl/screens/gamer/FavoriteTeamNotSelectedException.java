/*
 * An empty Throwable subclass with no message or state.
 */
package ru.vellanix.apps.khl.screens.gamer;

final class FavoriteTeamNotSelectedException extends Throwable {
}
