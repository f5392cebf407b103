/*
 * Checked exception with no added state, so callers must catch or declare it.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

final class VotingNotAvailableException extends Exception {

}
