/*
 * Builds the Mastercard season screen. config creates the model from the providers factory's
 * Mastercard client, common data and tournament id providers. It joins that model with an item
 * factory and a message maker in a presenter, attaches the presenter to the view and returns all
 * three in a Configuration. No navigator is passed to this presenter.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import android.content.Context;

import lombok.Data;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardSeasonModule {

    private MastercardSeasonModule() {
        // Always throws, so config is the only entry point.
        throw new Impossibru();
    }

    public static Configuration config(Context context, MastercardSeasonContract.View view) {
        ProvidersFactory factory = KhlProvidersFactory.getInstance(context);
        MastercardSeasonContract.Model model = new MastercardSeasonModel(factory.mastercardClient(),
                factory.commonDataProvider(), factory.tournamentIdProvider());

        DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        DefaultItemFactory itemFactory = new DefaultItemFactory(context);
        MastercardSeasonContract.Presenter presenter =
                new MastercardSeasonPresenter(
                        view, model, itemFactory, messageMaker
                );
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    @Data
    public static class Configuration {

        private final MastercardSeasonContract.View view;
        private final MastercardSeasonContract.Presenter presenter;
        private final MastercardSeasonContract.Model model;
    }
}
