/*
 * Wires up the fans screen. It takes the Mastercard client, tournament id provider and content
 * source from the app component and builds the model from them. It then builds a mapper on the
 * server clock, a message maker and the presenter, and attaches the presenter to the view. The
 * returned factory keeps view, presenter and model together and exposes only the model.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.content.Context;

import app.content.ContentSource;
import app.di.AppComponent;
import app.di.AppComponent2;
import lombok.NonNull;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import ru.vellanix.apps.khl.api.MastercardClient;
import time.clock.ServerClock;
import app.tournament.TournamentIdProvider;

final class MastercardFansFactory {

    /**
     * Lombok's NonNull adds null checks, so a null context or view throws NullPointerException
     * before anything is built.
     */
    static MastercardFansFactory create(@NonNull final Context context, @NonNull final MastercardFansView view) {
        final AppComponent2 appComponent = AppComponent.getInstance(context);
        final MastercardClient mastercardClient = appComponent.getMastercardClient();
        final TournamentIdProvider tournamentIdProvider = appComponent.getTournamentIdProvider();
        final ContentSource contentSource = appComponent.getContentSource();
        final MastercardFansModel model = new MastercardFansModel(mastercardClient,
                tournamentIdProvider,
                contentSource);
        final ServerClock clock = ServerClock.getInstance();
        final DefaultFanItemsMapper mapper = new DefaultFanItemsMapper(context, clock);
        final DefaultMessageMaker resources = new DefaultMessageMaker(context);
        final MastercardFansPresenter presenter = new MastercardFansPresenter(view,
                model,
                mapper,
                resources);
        // The presenter is attached only after it is fully built with the view, model, mapper and
        // message maker.
        view.attachPresenter(presenter);
        return new MastercardFansFactory(view, presenter, model);
    }

    /**
     * These fields keep the view, presenter and model reachable for as long as the factory itself
     * is held.
     */
    private final MastercardFansView view;
    private final FanItemsPresenter presenter;
    private final FansViewModel model;

    private MastercardFansFactory(final MastercardFansView view,
                                  final FanItemsPresenter presenter,
                                  final FansViewModel model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public FansViewModel getModel() {
        return model;
    }
}
