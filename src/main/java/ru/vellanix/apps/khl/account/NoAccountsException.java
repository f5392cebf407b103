/*
 * Thrown when a lookup by type finds no account, so callers can offer to add or choose one.
 */
package ru.vellanix.apps.khl.account;

final class NoAccountsException extends Exception {
}
