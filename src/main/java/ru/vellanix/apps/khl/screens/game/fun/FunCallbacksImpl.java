package ru.vellanix.apps.khl.screens.game.fun;

import fragments.EventFragment;

import java.lang.ref.WeakReference;

import ru.vellanix.apps.khl.screens.game.AppGameFragment;

import app.translation.GameItem;

/**
 * Connects the fun screen to its hosting fragment, held weakly so this object does not keep a
 * destroyed fragment alive.
 */
final class FunCallbacksImpl implements FunCallbacks {

    private final WeakReference fragmentRef;

    private final ec.a_2 repository = ec.a_2.q1();

    public FunCallbacksImpl(final EventFragment eventFragment) {
        fragmentRef = new WeakReference<>(eventFragment);
    }

    @Override
    public void onRefreshRequested() {
        // The cast assumes the referenced fragment is a GameFunFragment whose parent is an
        // AppGameFragment.
        GameFunFragment fragment = fragmentRef != null ? (GameFunFragment) fragmentRef.get() : null;
        if (fragment != null) {
            ((AppGameFragment) fragment.getParentFragment()).requestPushPermission();
        }
    }

    void applyAction(final GameItem action) {
        repository.d(action);
    }

    @Override
    public ym.f_2 observeState() {
        return repository.G0();
    }
}
