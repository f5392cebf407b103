/*
 * Turns deep links into MainRouter navigation. A link counts only with scheme http, https or khl,
 * host video.khl.ru and a first path segment of "app"; the second segment chooses a game from
 * "events", subscriptions from "purchases" or the calendar from "schedule". The result is true
 * only when a router method was called.
 */
package ru.vellanix.apps.khl.router;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import java.util.List;

import ru.vellanix.apps.khl.screens.game.GameParameters;
import ru.vellanix.apps.khl.utils.ArraysCompat;

final class KhlDeeplinkResolver implements DeeplinkResolver {
    private static final String[] SCHEMES = new String[] {
            "http", "https", "khl"
    };

    private static final String HOST = "video.khl.ru";

    private static final String FIRST_PATH_SEGMENT = "app";
    private static final String EVENTS = "events";
    private static final String SUBSCRIPTIONS = "purchases";
    private static final String CALENDAR = "schedule";

    private final MainRouter mRouter;

    public KhlDeeplinkResolver(final MainRouter router) {
        mRouter = router;
    }

    @Override
    public boolean resolveLink(final @Nullable Uri link) {
        boolean processed = false;
        if (link != null
                && ArraysCompat.contains(SCHEMES, link.getScheme())
                && ObjectsCompat.equals(link.getHost(), HOST)) {
            List<String> segments = link.getPathSegments();
            int size = segments.size();
            if (size >= 2 && FIRST_PATH_SEGMENT.equals(segments.get(0))) {
                String section = segments.get(1);
                if (EVENTS.equals(section)) {
                    // "/app/events" with no id has size 2, so the short circuit returns false
                    // without parsing.
                    processed = size > 2 && processEventsLink(segments.get(2));
                } else if (SUBSCRIPTIONS.equals(section)) {
                    mRouter.openSubscriptions();
                    processed = true;
                } else if (CALENDAR.equals(section)) {
                    mRouter.openCalendar();
                    processed = true;
                }
            }
        }
        return processed;
    }

    private boolean processEventsLink(final String gameId) {
        // A non-numeric or out-of-range id such as "abc" makes parseInt throw, and catching
        // Throwable also turns any failure inside openGame into false.
        try {
            int id = Integer.parseInt(gameId);
            mRouter.openGame(new GameParameters(id, false));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
