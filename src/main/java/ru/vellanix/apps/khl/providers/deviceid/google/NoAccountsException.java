package ru.vellanix.apps.khl.providers.deviceid.google;

/**
 * Thrown when the device has no account of the requested type.
 */
public final class NoAccountsException extends Exception {}
