/*
 * Static factories that keep the package-private matcher and navigator implementations hidden; the
 * matcher drives whichever Navigator it is given.
 */
package navigation;

import androidx.fragment.app.FragmentActivity;

public abstract class Routers {
    public static UriMatcher createUriMatcher(Navigator navigator) {
        return new KhlUriMatcher(navigator);
    }

    public static Navigator createNavigator(FragmentActivity activity) {
        return NavigatorImpl.create(activity);
    }
}
