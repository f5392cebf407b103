/*
 * Immutable row of the multiselector list: a string id the adapter uses to match rows across
 * updates, a display title, and whether it is activated.
 */
package ru.vellanix.apps.khl.screens.multiselector;

public final class Item {
    private final String id;
    private final String title;
    private final boolean isActivated;

    public Item(String id, String title, boolean isActivated) {
        this.id = id;
        this.title = title;
        this.isActivated = isActivated;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActivated() {
        return isActivated;
    }
}
