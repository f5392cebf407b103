/*
 * Empty marker type with no fields; an instance carries meaning only through its class.
 */
package ru.vellanix.apps.khl.screens.game;

public final class ReloadPreferenceChangedEvent {
}
