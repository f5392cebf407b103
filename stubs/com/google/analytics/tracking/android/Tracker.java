// Stand-in for Google Analytics v2's com.google.analytics.tracking.android.Tracker (the GA v2 SDK is
// not served by any registry here). Nothing is sent: the hits are kept in memory, in order, so that
// they can be read back.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Tracker {

    /** One hit: an app view (category null) or an event. */
    public static final class Hit {
        public final String category;
        public final String action;
        public final String label;
        public final Long value;

        Hit(String category, String action, String label, Long value) {
            this.category = category;
            this.action = action;
            this.label = label;
            this.value = value;
        }
    }

    private final List<Hit> mHits = new ArrayList<>();

    Tracker() {
    }

    public synchronized void sendView(String appScreen) {
        mHits.add(new Hit(null, appScreen, null, null));
    }

    public synchronized void sendEvent(String category, String action, String label, Long value) {
        mHits.add(new Hit(category, action, label, value));
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Hit> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(mHits));
    }
}
