package navigation;

import android.net.Uri;

/**
 * Maps deep-link URIs to navigation actions.
 */
public interface UriMatcher {
    /**
     * @param uri may be null
     * @return true if uri is handled
     */
    boolean matches(Uri uri);
}
