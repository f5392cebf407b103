/*
 * Checked exception type with no fields or extra behaviour.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

final class NotLatestAppVersionException extends Exception {
}
