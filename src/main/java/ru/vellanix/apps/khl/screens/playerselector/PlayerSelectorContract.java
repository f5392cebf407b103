/*
 * Adds a search query to the generic multiselector contract: the model takes the query, the
 * presenter reacts to query edits and clear taps, and the view can clear its query and receive its
 * presenter.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;

interface PlayerSelectorContract {

    interface Model extends MultiselectorContract.Model<Player, Integer> {

        void setQuery(String query);
    }

    interface Presenter extends MultiselectorContract.Presenter<Item> {

        void onQueryChanged(String query);

        void onClearQueryClick();
    }

    interface View extends MultiselectorContract.View<Item> {

        void setPresenter(Presenter presenter);

        void clearQuery();

    }
}
