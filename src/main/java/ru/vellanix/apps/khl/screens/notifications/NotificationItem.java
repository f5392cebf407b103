package ru.vellanix.apps.khl.screens.notifications;

/**
 * One notification type row: type is the normalized key, title its text, and active whether the
 * type is subscribed.
 */
final class NotificationItem {
    private final String type;
    private final String title;
    private final boolean active;

    NotificationItem(String type, String title, boolean active) {
        this.type = type;
        this.title = title;
        this.active = active;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * This reads the same flag as isActive, so binding a check box through either name shows the
     * subscription state.
     */
    public boolean isChecked() {
        return active;
    }
}
