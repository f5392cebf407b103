/*
 * Wraps a map from long keys to FanList results in one final package-visible field.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import java.util.Map;

final class FanNotification {
    final Map<Long, FanList> lists;

    public FanNotification(final Map<Long, FanList> lists) {
        this.lists = lists;
    }
}
