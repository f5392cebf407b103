/*
 * Builds and wires the player selector screen. It takes the data source from the app component and
 * creates the store with the shared result bridge and the initial selection. It then builds the
 * item mapper, message maker and presenter, and finally hands the presenter to the screen. The
 * same store object is passed as the presenter's model and kept as the search input, so typed
 * queries and selection changes act on one shared state.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.data2.DataSource;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import app.di.AppComponent;

final class PlayerSelectorFactory {

    @NonNull
    private final PlayerSelectorView view;
    @NonNull
    private final PlayerSelectorController presenter;
    @NonNull
    private final PlayerSearchInput searchFilterInput;

    private PlayerSelectorFactory(
        @NonNull PlayerSelectorView view,
        @NonNull PlayerSelectorController presenter,
        @NonNull PlayerSearchInput searchFilterInput
    ) {
        this.view = view;
        this.presenter = presenter;
        this.searchFilterInput = searchFilterInput;
    }

    @NonNull
    public static PlayerSelectorFactory create(
        @NonNull FragmentActivity activity,
        @NonNull PlayerSelectorView screen,
        @NonNull SelectedPlayersState selectedPlayers
    ) {
        // The application context is used so the data source lookup and the message maker hold no
        // reference to the activity.
        Context applicationContext = activity.getApplicationContext();
        DataSource dataSource = AppComponent.getInstance(applicationContext).getDataSource();

        PlayerSelectorResultBridge resultBridge = PlayerSelectorResultBridge.getInstance();
        PlayerSelectorStore model = new PlayerSelectorStore(dataSource, resultBridge, selectedPlayers);
        PlayerItemMapper itemMapper = new PlayerItemMapper();

        DefaultMessageMaker fansResources = new DefaultMessageMaker(applicationContext);
        PlayerSelectorPresenter presenter = new PlayerSelectorPresenter(
            screen,
            model,
            itemMapper,
            fansResources
        );
        // Called only after the presenter is fully built, so the screen never receives a
        // half-wired presenter.
        screen.setPresenter(presenter);

        return new PlayerSelectorFactory(
            screen,
            presenter,
            model
        );
    }
}
