/*
 * Base for tabs hosted inside AppGameFragment that pushes the parent's game data into subclasses
 * only while the fragment is started. onStart sets the flag and at once delivers the current item,
 * so a tab catches up on updates dropped while it was stopped. onStop clears the flag before the
 * superclass call. Every accessor casts getParentFragment, so these fragments must be children of
 * an AppGameFragment.
 */
package ru.vellanix.apps.khl.screens.game;

import androidx.fragment.app.Fragment;

import app.event.EventPresenter;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

public abstract class GameItemFragment extends Fragment {
    private boolean mStarted;

    protected abstract void onUpdateGameItem(GameItem gameItem);

    @Override
    public void onStart() {
        super.onStart();
        this.mStarted = true;
        notifyGameItemUpdated(getGameItem());
    }

    @Override
    public void onStop() {
        this.mStarted = false;
        super.onStop();
    }

    public final void notifyGameItemUpdated(GameItem gameItem) {
        if (this.mStarted) {
            onUpdateGameItem(gameItem);
        }
    }

    public final GameItem getGameItem() {
        return ((AppGameFragment) getParentFragment()).getGameData();
    }

    protected final void toggleSubscriptionsForEvent() {
        ((AppGameFragment) getParentFragment()).requestPushPermission();
    }

    /**
     * The parent's game actions; the tab fragments and their handlers report to it.
     */
    public final EventPresenter getPresenter() {
        return ((AppGameFragment) getParentFragment()).getGameActions();
    }
}
