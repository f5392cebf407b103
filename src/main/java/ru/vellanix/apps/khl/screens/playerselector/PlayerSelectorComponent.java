/*
 * Builds and holds the parts of the player picker screen. The model is fed by the shared player
 * provider and the result bridge singleton. The presenter joins the view, the model, a fresh
 * ItemFactory and a message maker, and the view is given that presenter. build is the only way to
 * create it; the getters return the wired parts.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.player.PlayerProvider;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class PlayerSelectorComponent {

    private final PlayerSelectorContract.View view;
    private final PlayerSelectorContract.Model model;
    private final PlayerSelectorContract.Presenter presenter;

    public static PlayerSelectorComponent build(FragmentActivity activity,
                                                PlayerSelectorContract.View view,
                                                PlayerSelectorParameters parameters) {
        // The activity is used only to reach the application context, which is what the provider
        // factory and the message maker receive.
        Context applicationContext = activity.getApplicationContext();
        PlayerProvider playerProvider = KhlProvidersFactory.getInstance(applicationContext).playerProvider();
        PlayerSelectorResultBridge resultBridge = PlayerSelectorResultBridge.getInstance();
        PlayerSelectorModel model = new PlayerSelectorModel(playerProvider, resultBridge, parameters);
        // A new factory per screen keeps its row cache to this screen.
        ItemFactory itemFactory = new ItemFactory();
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(applicationContext);
        PlayerSelectorPresenter presenter = new PlayerSelectorPresenter(view, model, itemFactory, messageMaker);
        // The presenter is set on the view before the component is returned, so the caller gets a
        // view that is already wired.
        view.setPresenter(presenter);
        return new PlayerSelectorComponent(view, presenter, model);
    }

    private PlayerSelectorComponent(PlayerSelectorContract.View view,
                                    PlayerSelectorContract.Presenter presenter,
                                    PlayerSelectorContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public PlayerSelectorContract.Model getModel() {
        return model;
    }

    public PlayerSelectorContract.Presenter getPresenter() {
        return presenter;
    }

    public PlayerSelectorContract.View getView() {
        return view;
    }
}
