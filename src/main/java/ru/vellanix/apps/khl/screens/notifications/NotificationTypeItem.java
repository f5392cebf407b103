/*
 * Immutable value for one notification type row: its id, its already resolved title text, and
 * whether it is selected. It defines no equals, so two items are compared by reference.
 */
package ru.vellanix.apps.khl.screens.notifications;

final class NotificationTypeItem {
    private final String id;
    private final String title;
    private final boolean isActivated;

    public NotificationTypeItem(String id, String title, boolean isActivated) {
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
