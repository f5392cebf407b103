/*
 * Marker event with no fields; its type alone carries the signal.
 */
package ru.vellanix.apps.khl.events;

public final class AccountsBindedEvent {
}
