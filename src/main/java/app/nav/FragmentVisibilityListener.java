package app.nav;

import androidx.fragment.app.Fragment;

/**
 * Receives visibility changes of a fragment, separate from its lifecycle state.
 */
public interface FragmentVisibilityListener {
    /**
     * Called when the visibility of the fragment is changed.
     *
     * @param fragment current
     * @param nowVisible {@code true} if the fragment is currently visible
     */
    void onFragmentVisibilityChanged(Fragment fragment, boolean nowVisible);
}
