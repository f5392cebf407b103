/*
 * Bridges the fun screen to its hosting fragments. Refresh requests go to the parent fragment, and
 * values pushed through applyAction reach observers through a behavior relay.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import ru.vellanix.apps.khl.screens.game.GameItemFragment;

import java.lang.ref.WeakReference;

import ru.vellanix.apps.khl.screens.game.AppGameFragment;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import rx.Observable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class FunCallbacksImpl implements FunCallbacks {

    /**
     * Held weakly so this object does not keep a destroyed fragment alive; once the fragment is
     * collected, refresh requests are dropped.
     */
    private final WeakReference fragmentRef;

    /**
     * Keeps the latest action and replays it to each new subscriber.
     */
    private final BehaviorRelay repository = BehaviorRelay.create();

    public FunCallbacksImpl(final GameItemFragment eventFragment) {
        fragmentRef = new WeakReference<>(eventFragment);
    }

    @Override
    public void onRefreshRequested() {
        // The parent of the stored fragment must be an AppGameFragment for the cast below.
        GameFunFragment fragment = fragmentRef != null ? (GameFunFragment) fragmentRef.get() : null;
        if (fragment != null) {
            ((AppGameFragment) fragment.getParentFragment()).requestPushPermission();
        }
    }

    void applyAction(final GameItem action) {
        repository.call(action);
    }

    @Override
    public Observable observeState() {
        // serialize keeps observer calls ordered even if applyAction runs on several threads.
        return repository.serialize();
    }
}
