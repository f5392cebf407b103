/*
 * Base for named analytics events; the name is fixed, and subclasses implement send.
 */
package ru.vellanix.apps.khl.analytics;

public abstract class AbstractEvent {

    private String mName;

    public AbstractEvent(String name) {
        mName = name;
    }

    public final String getName() {
        return mName;
    }

    public abstract void send();
}
