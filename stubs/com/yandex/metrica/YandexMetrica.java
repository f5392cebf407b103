// Stand-in for AppMetrica's com.yandex.metrica.YandexMetrica (the AppMetrica SDK is not served by
// any registry here). Nothing is sent anywhere: the calls are accepted and the reported events are
// kept in memory, in order, so that they can be read back.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class YandexMetrica {

    /** One reported event: its name and its attributes (a map, a JSON string, or null). */
    public static final class Event {
        public final String name;
        public final Object attributes;

        Event(String name, Object attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static final List<Event> sEvents = new ArrayList<>();
    private static YandexMetricaConfig sConfig;

    private YandexMetrica() {
    }

    public static synchronized void activate(Context context, YandexMetricaConfig config) {
        sConfig = config;
    }

    /**
     * AppMetrica starts tracking activity sessions here; this stub does nothing.
     */
    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName) {
        add(eventName, null);
    }

    public static void reportEvent(String eventName, String jsonValue) {
        add(eventName, jsonValue);
    }

    public static void reportEvent(String eventName, Map<String, ?> attributes) {
        add(eventName, attributes);
    }

    /** The events reported so far, oldest first. */
    public static synchronized List<Event> getReportedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(sEvents));
    }

    private static synchronized void add(String eventName, Object attributes) {
        sEvents.add(new Event(eventName, attributes));
    }
}
