/*
 * Wraps a raw map so it can travel as one combined-stream value.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import java.util.Map;

final class MapHolder {
    final Map entries;

    public MapHolder(Map entries) {
        this.entries = entries;
    }
}
