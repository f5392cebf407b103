/*
 * Checked exception type with no extra state or message.
 */
package ru.vellanix.apps.khl.screens.mastercard.helpers.votehelper;

/**
 * It extends Throwable directly, so callers must catch or declare it.
 */
public class NotAuthorizedException extends Throwable {
}
