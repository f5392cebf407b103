/*
 * Returns one billing fragment per activity, attaching a headless BillingFragment under a fixed
 * tag when none exists. A weak cache keyed by activity gives the same instance on repeated calls,
 * and the fragment manager finds it again after recreation, since the fragment is retained.
 */
package ru.vellanix.apps.khl.billing;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class BillingProviderFactory {
    private static final String TAG = "BillingProviderFragment";

    /**
     * Weak keys and weak values, so the cache keeps neither the activity nor the fragment alive;
     * access is guarded by synchronizing on the map.
     */
    private static final Map<FragmentActivity, WeakReference<BillingFragment>> CACHE = new WeakHashMap<>();

    public static BillingProvider createBillingProvider(
            @NonNull FragmentActivity activity) {
        synchronized (CACHE) {
            WeakReference<BillingFragment> reference = CACHE.get(activity);
            BillingFragment result = reference != null ? reference.get() : null;
            if (result == null) {
                // Runs when the activity has no entry yet or its fragment was garbage collected.
                result = getFragment(activity);
                CACHE.put(activity, new WeakReference<>(result));
            }
            return result;
        }
    }

    private static BillingFragment getFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG);
        // A missing fragment or one of another type under the tag leads to a new BillingFragment
        // being added.
        if (!(fragment instanceof BillingFragment)) {
            fragment = new BillingFragment();
            // The commit runs asynchronously, so an immediate findFragmentByTag could still miss
            // it; the cache hands back this same instance instead, and committing while allowing
            // state loss lets this also run after state was saved.
            manager.beginTransaction()
                    .add(fragment, TAG)
                    .commitAllowingStateLoss();
        }
        return (BillingFragment) fragment;
    }

}
