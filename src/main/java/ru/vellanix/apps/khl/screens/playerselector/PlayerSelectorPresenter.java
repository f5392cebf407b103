/*
 * Presenter for the player selector, built on MultiselectorPresenter, that keeps its own typed
 * references to the view and the search input. It sends the search text to the input as the query
 * and answers a submit by telling the view to dismiss.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import app.notifications.ui.ListTransformer;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;

final class PlayerSelectorPresenter extends MultiselectorPresenter<Player, Integer, PlayerItem> implements PlayerSelectorController {

    private final PlayerSelectorView view2;
    private final PlayerSearchInput interactor;

    public PlayerSelectorPresenter(
            final PlayerSelectorView view,
            final PlayerSearchInput commonInput,
            final ListTransformer transformer,
            final MessageMaker errorFormatter
    ) {
        super(view, commonInput, transformer, errorFormatter);
        view2 = view;
        interactor = commonInput;
    }

    @Override
    public void togglePlayer(String playerName) {
        // The name is stored as the query exactly as given, and an empty string arrives when the
        // search field is cleared.
        interactor.setQuery(playerName);
    }

    @Override
    public void submitSelection() {
        view2.dismiss();
    }
}
