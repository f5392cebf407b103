package ru.vellanix.apps.khl.utils;

/**
 * Thrown when a notification has a type that the code handling it does not know.
 */
public class NotificationTypeException extends IllegalStateException {
}
