package ru.vellanix.apps.khl.model;

public enum TokenType {
    /**
     * Firebase Cloud Messaging
     */
    FCM,
    /**
     * Huawei Mobile Services
     */
    HMS,
    /**
     * RuStore extensions for Android
     */
	RUSTORE;

    /**
     * Lower-cased constant name, e.g. RUSTORE becomes "rustore".
     */
    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
