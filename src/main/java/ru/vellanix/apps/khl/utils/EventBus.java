/*
 * The single enum instance holds one Otto Bus, so posts and registrations from anywhere in the app
 * go through the same bus.
 */
package ru.vellanix.apps.khl.utils;

public enum EventBus {
    INSTANCE;

    private com.squareup.otto.Bus mBus = new com.squareup.otto.Bus();

    public static void post(Object event) {
        INSTANCE.mBus.post(event);
    }

    public static void register(Object object) {
        INSTANCE.mBus.register(object);
    }

    public static void unregister(Object object) {
        INSTANCE.mBus.unregister(object);
    }
}
