package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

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
        Fragment fragment = new AppGameFragment();
        // Arguments must be set before the fragment is attached, so the game screen can read the
        // event and drawer flag.
        fragment.setArguments(AppGameFragment.makeExtra(event, expandDrawer));
        mSwitcher.switchScreen(fragment, true);
    }

}
