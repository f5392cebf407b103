/*
 * Navigates from the matches screen to a game screen for a chosen event.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.beans.ConstructorProperties;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;

final class MastercardMatchesRouter implements MastercardMatchesContract.Router {

    private final ScreenSwitcher mSwitcher;

    @ConstructorProperties("mSwitcher")
    public MastercardMatchesRouter(ScreenSwitcher mSwitcher) {
        this.mSwitcher = mSwitcher;
    }

    @Override
    public void openGame(@NonNull Event event, boolean expandDrawer) {
        // A new fragment is built on each call, and the event and drawer flag reach it only
        // through its arguments bundle.
        Fragment fragment = new AppGameFragment();
        fragment.setArguments(AppGameFragment.createBundle(event, expandDrawer));
        // The switch goes through the injected ScreenSwitcher, which must be non-null before
        // openGame is called.
        mSwitcher.switchScreen(fragment, true);
    }

}
