package ru.vellanix.apps.khl.screens.game;

import androidx.fragment.app.Fragment;

import ru.vellanix.apps.khl.model.Event;

/**
 * AnchoredDialogFragment under the names its older popups (check-in, share) use: the toolbar
 * button they point at, the result sent to the game screen, the arrow position and the game's
 * event.
 */
abstract class GameDialogFragment extends AnchoredDialogFragment {

    protected abstract int getToolbarButtonResourceId();

    protected abstract void onDispatchResult(Fragment targetFragment);

    protected abstract void onRefreshArrowPosition(int x, int y);

    /**
     * These hooks are final, so subclasses implement only the older-named methods. Each hook
     * forwards to exactly one of them.
     */
    @Override
    protected final int getAnchorId() {
        return getToolbarButtonResourceId();
    }

    @Override
    protected final void notifyTarget(Fragment fragment) {
        onDispatchResult(fragment);
    }

    @Override
    protected final void applyPosition(int x, int y) {
        onRefreshArrowPosition(x, y);
    }

    /**
     * The event comes from getEvent(), not from the target fragment.
     */
    protected Event getEventFromTarget() {
        return getEvent();
    }
}
