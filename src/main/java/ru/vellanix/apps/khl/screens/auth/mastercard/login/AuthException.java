/*
 * Raised by the authorized check when the fetched user has no locked favourite team.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

final class AuthException extends Exception {
}
