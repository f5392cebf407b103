package ru.vellanix.apps.khl.utils;

/**
 * Process-wide event bus backed by one enum singleton, so every caller shares the same
 * registrations.
 */
public enum EventBus {
    INSTANCE;

    private hc.b_2 mBus = new hc.b_2();

    public static void post(Object event) {
        INSTANCE.mBus.i(event);
    }

    public static void register(Object object) {
        INSTANCE.mBus.j(object);
    }

    public static void unregister(Object object) {
        INSTANCE.mBus.l(object);
    }
}
