/*
 * Ties a fragment result listener to a fragment's started period: observeResult adds a lifecycle
 * observer that registers listener for requestKey on the chosen FragmentManager at ON_START,
 * clears it at ON_STOP and removes itself at ON_DESTROY. The manager is looked up again at each
 * event, not once at the call.
 */
package ru.vellanix.apps.khl.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentResult {
    /**
     * The default branch cannot be reached with the two ManagerType constants; it throws if a
     * constant is added without a case here.
     */
    private static FragmentManager managerOf(Fragment fragment, ManagerType managerType) {
        switch (managerType) {
            case PARENT_FRAGMENT_MANAGER:
                return fragment.getParentFragmentManager();
            case CHILD_FRAGMENT_MANAGER:
                return fragment.getChildFragmentManager();
            default:
                throw new AssertionFailure();
        }
    }

    public static void observeResult(
            Fragment fragment,
            ManagerType managerType,
            String requestKey,
            androidx.lifecycle.LifecycleOwner owner,
            androidx.fragment.app.FragmentResultListener listener) {
        androidx.lifecycle.LifecycleEventObserver lifecycleObserver =
                new androidx.lifecycle.LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
                        // Other events, such as ON_CREATE, ON_RESUME and ON_PAUSE, match no case
                        // and are ignored.
                        switch (event) {
                            case ON_START:
                                {
                                    // owner is also handed to the manager, so delivery
                                    // additionally follows that owner's lifecycle, which need not
                                    // be the fragment's.
                                    managerOf(fragment, managerType).setFragmentResultListener(requestKey, owner, listener);
                                    return;
                                }
                            case ON_STOP:
                                {
                                    managerOf(fragment, managerType).clearFragmentResultListener(requestKey);
                                    return;
                                }
                            // Removing itself here means the fragment's lifecycle stops holding
                            // this observer and the listener it captures.
                            case ON_DESTROY:
                                {
                                    source.getLifecycle().removeObserver(this);
                                    return;
                                }
                        }
                    }
                };
        fragment.getLifecycle().addObserver(lifecycleObserver);
    }

    public enum ManagerType {
        PARENT_FRAGMENT_MANAGER,
        CHILD_FRAGMENT_MANAGER
    }
}
