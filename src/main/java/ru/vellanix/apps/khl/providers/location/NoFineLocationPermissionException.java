/*
 * Error signalled by the location stream when fine-location permission is not granted.
 */
package ru.vellanix.apps.khl.providers.location;

public final class NoFineLocationPermissionException extends Throwable
{

}
