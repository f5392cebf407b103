/*
 * Tracks an activity across recreation by attaching a headless retained fragment to it and asking
 * that fragment for its current activity, with a weak reference as the fallback. A static
 * weak-keyed map lets every holder built for the same activity instance share one fragment.
 * Neither the map nor the holder keeps the activity alive.
 */
package navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class RetainedFragmentHolder {
    private static final String RETAIN_TAG = RetainedFragmentHolder.class
            .getCanonicalName() + ".retainFragment";
    /**
     * Keys are held weakly, so an entry disappears once its activity is collected. Access is
     * synchronized in the constructor.
     */
    private static final Map FRAGMENTS_BY_ACTIVITY = new WeakHashMap();

    private final Fragment fragment;
    private WeakReference activityRef;

    public RetainedFragmentHolder(FragmentActivity activity) {
        synchronized(FRAGMENTS_BY_ACTIVITY) {
            // Reusing the mapped fragment matters because commit only schedules the add. A tag
            // lookup right after it may not find the fragment yet, and a second fragment would
            // then be added.
            WeakReference fRef = (WeakReference)FRAGMENTS_BY_ACTIVITY.get(activity);
            Fragment f = fRef == null ? null : (Fragment)fRef.get();
            if (f == null) {
                f = findOrCreateFragment(activity);
                fRef = new WeakReference(f);
                FRAGMENTS_BY_ACTIVITY.put(activity, fRef);
            }
            fragment = f;
            activityRef = new WeakReference(activity);
        }
    }

    private static Fragment findOrCreateFragment(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(RETAIN_TAG);
        if (fragment == null) {
            fragment = new Fragment();
            fragment.setRetainInstance(true);
            fm.beginTransaction().add(fragment, RETAIN_TAG).commit();
        }
        return fragment;
    }

    public FragmentActivity getActivity() {
        // Until the add transaction runs, the fragment reports null and the weak reference
        // answers. Once the fragment reports a different activity, the reference is moved to it.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            activity = (FragmentActivity)activityRef.get();
        } else if (activityRef.get() != activity) {
            activityRef = new WeakReference(activity);
        }

        return activity;
    }
}
