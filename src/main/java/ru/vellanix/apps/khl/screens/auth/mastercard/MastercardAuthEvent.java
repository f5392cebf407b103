package ru.vellanix.apps.khl.screens.auth.mastercard;

/**
 * Posted on EventBus whenever the login model publishes an authorized state.
 */
public class MastercardAuthEvent {
}
