/*
 * Routes the players screen's open-player request to a gamer screen through the injected screen
 * switcher.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.gamer.GamerFragment;

final class MastercardPlayersRouter implements MastercardPlayersContract.Router {

    private final ScreenSwitcher mSwitcher;

    public MastercardPlayersRouter(ScreenSwitcher switcher) {
        mSwitcher = switcher;
    }

    @Override
    public void openPlayer(long gamerId) {
        // The long id is narrowed to int for the gamer builder, so ids outside int range wrap
        // around.
        GamerFragment fragment = new GamerFragment.Builder((int) gamerId).build();
        mSwitcher.switchScreen(fragment, true);
    }
}
