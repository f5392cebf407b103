/*
 * Recognizes deep links for one fixed host whose path starts with the app segment, and on a match
 * navigates at once through the supplied Navigator. So matches both tests the link and acts on it;
 * true means the link was handled, and false means nothing was opened.
 */
package navigation;

import android.net.Uri;

import ru.vellanix.apps.khl.screens.game.GameParameters;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.utils.AndroidUtils;

import java.util.List;

final class KhlUriMatcher implements UriMatcher {
    private static final String[] SCHEMES = {"http", "https", "khl"};
    private final Navigator navigator;

    public KhlUriMatcher(Navigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Returns false instead of throwing when the id is not an int (for example "12a" or a value
     * past the int range), and also when showGame itself throws, because the Throwable catch
     * covers both.
     */
    private boolean openGame(String eventId) {
        try {
            int id = Integer.parseInt(eventId);
            navigator.showGame(new GameParameters(id, false));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public boolean matches(Uri uri) {
        if (uri == null) {
            return false;
        }

        // The scheme must be one of the three listed; a null scheme is not in the list and is
        // rejected.
        if (!ArrayUtils.contains(SCHEMES, uri.getScheme())) {
            return false;
        }

        if (!AndroidUtils.equalsNullSafe(uri.getHost(), "video.hockey.example")) {
            return false;
        }

        List<String> segments = uri.getPathSegments();
        int segmentsCount = segments.size();

        // Example: the path /app/events/42 yields the segments app, events and 42. A path with a
        // single segment, or with a first segment other than app, stops here.
        if (segmentsCount < 2 || !"app".equals(segments.get(0))) {
            return false;
        }

        String segment = segments.get(1);
        if ("events".equals(segment)) {
            // A bare /app/events with no id returns false without navigating, and any segments
            // after the id are ignored; the other two branches always report success.
            return segmentsCount > 2 && openGame(segments.get(2));
        } else if ("purchases".equals(segment)) {
            navigator.showSubscriptions();
            return true;
        } else if ("schedule".equals(segment)) {
            navigator.showCalendar();
            return true;
        }

        return false;
    }
}
