/*
 * Fixed-message throwable whose type the presenter checks to finish the flow.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

final class AlreadyRegisteredException extends Throwable
{

    AlreadyRegisteredException()
    {
        super("Current user already registered");
    }

}
