/*
 * Error carrying a fixed message that the current user is not registered.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

final class NotRegisteredException extends Throwable {

    NotRegisteredException() {
        super("Current user not registered");
    }
}
