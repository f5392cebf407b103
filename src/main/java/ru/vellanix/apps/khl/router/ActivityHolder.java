/*
 * Lets longer-lived objects reach the current FragmentActivity across configuration changes. It
 * attaches a headless retained Fragment under a fixed tag and asks that fragment for its activity,
 * which after recreation is the new instance. A static map caches the fragment per activity, so
 * holders made for one activity share one fragment, and weak keys and values let both be
 * collected.
 */
package ru.vellanix.apps.khl.router;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class ActivityHolder {
    private static final String FRAGMENT_TAG = ActivityHolder.class.getCanonicalName() + ".retainFragment";
    /**
     * WeakHashMap is not thread-safe, so every access goes through synchronized (CACHE).
     */
    private static final Map<FragmentActivity, WeakReference<Fragment>> CACHE = new WeakHashMap<>();

    private final Fragment mFragment;
    private WeakReference<FragmentActivity> mLastKnownActivity;

    public ActivityHolder(final FragmentActivity activity) {
        synchronized (CACHE) {
            WeakReference<Fragment> reference = CACHE.get(activity);
            Fragment fragment = reference == null ? null : reference.get();
            if (fragment == null) {
                // Also reached when the cached reference was cleared; getFragment reuses a
                // fragment already registered under the tag, as happens after recreation.
                fragment = getFragment(activity);
                CACHE.put(activity, new WeakReference<>(fragment));
            }
            mFragment = fragment;

            mLastKnownActivity = new WeakReference<>(activity);
        }
    }

    private static Fragment getFragment(final FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new Fragment();
            fragment.setRetainInstance(true);
            // The add is committed asynchronously, so a tag lookup right after would still miss
            // it; the cache entry stops a second holder for this activity adding a duplicate.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    public FragmentActivity getActivity() {
        FragmentActivity activity = mFragment.getActivity();
        // While the retained fragment is detached between activity instances it reports null, so
        // the last seen activity is returned, itself null once collected.
        if (activity == null) {
            return mLastKnownActivity.get();
        }

        if (mLastKnownActivity.get() != activity) {
            mLastKnownActivity = new WeakReference<>(activity);
        }

        return activity;
    }

}
