/*
 * Checked exception type with no fields or constructors of its own.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

final class VotingException extends Exception {

}
