/*
 * Checked exception with no fields, told apart from others only by its type.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

final class VotingLoadException extends Exception {
}
