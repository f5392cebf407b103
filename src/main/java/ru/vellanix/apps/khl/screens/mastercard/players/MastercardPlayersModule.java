/*
 * Wires the Mastercard players screen. init builds the model from the shared providers factory and
 * the app component, then adds an item factory, a message maker and a navigator, and gives the
 * view a presenter built from all of them. init returns nothing, so the view's setPresenter call
 * is the only link back to the wiring.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.fragment.app.FragmentActivity;

import lombok.NonNull;
import app.di.AppComponent;
import navigation.Routers;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardPlayersModule {

    /**
     * Always throws, so the class serves only its static init method.
     */
    private MastercardPlayersModule() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    static void init(@NonNull FragmentActivity context, @NonNull MastercardPlayersContract.View view) {
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        // The tournament id source comes from the AppComponent here, while the client and common
        // data come from the providers factory.
        MastercardPlayersModel model = new MastercardPlayersModel(providersFactory.mastercardClient(), AppComponent.getInstance(context).getTournamentIdProvider(), providersFactory.commonDataProvider());
        MastercardPlayersItemFactory itemFactory = new MastercardPlayersItemFactory(context);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        MastercardPlayersPresenter presenter = new MastercardPlayersPresenter(view, model, itemFactory, Routers.createNavigator(context), messageMaker);
        view.setPresenter(presenter);
    }
}
