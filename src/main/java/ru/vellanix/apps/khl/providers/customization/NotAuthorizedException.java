/*
 * Error raised when common data has no customer, aborting the team id send.
 */
package ru.vellanix.apps.khl.providers.customization;

public final class NotAuthorizedException extends Throwable {}
