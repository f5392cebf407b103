/*
 * Assembles the fans screen. It builds the model from the mastercard client, the tournament-id
 * provider and the common-data provider, then builds the presenter from the view, the model, an
 * item factory and an error message maker. Last, it hands the presenter to the view. The component
 * only keeps the three parts for its getters, and build is the only way to create it because the
 * constructor is private.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.time.ServerTimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import app.di.AppComponent;
import app.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardFansComponent {

    @NonNull
    private final MastercardFansContract.Model model;

    @NonNull
    private final MastercardFansContract.Presenter presenter;

    @NonNull
    private final MastercardFansContract.View view;

    private MastercardFansComponent(@NonNull MastercardFansContract.View view, @NonNull MastercardFansContract.Presenter presenter, @NonNull MastercardFansContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    @NonNull
    public MastercardFansContract.Model getModel() {
        return model;
    }

    @NonNull
    public MastercardFansContract.Presenter getPresenter() {
        return presenter;
    }

    @NonNull
    public MastercardFansContract.View getView() {
        return view;
    }

    static MastercardFansComponent build(@NonNull Context context, @NonNull MastercardFansContract.View view) {
        // These explicit checks make a null argument fail at once with a named message, instead of
        // failing later inside a provider lookup.
        if(context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        }
        if(view == null) {
            throw new NullPointerException("view is marked non-null but is null");
        }

        // The providers factory and the tournament-id provider are both fetched through
        // getInstance calls that take the context.
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        final MastercardClient mastercardClient = providersFactory.mastercardClient();
        final TournamentIdProvider tournamentIdProvider = AppComponent.getInstance(context).getTournamentIdProvider();
        final CommonDataProvider commonDataProvider = providersFactory.commonDataProvider();
        final MastercardFansContract.Model model = new MastercardFansModel(mastercardClient, tournamentIdProvider, commonDataProvider);

        final ServerTimeProvider serverTimeProvider = ServerTimeProvider.getInstance();
        // The item factory keeps only the application context, so it does not hold on to the
        // context passed in here.
        final MastercardFansContract.ItemFactory factory = new MastercardFansItemFactory(context, serverTimeProvider);
        final DefaultMessageMaker errorMessageMaker = new DefaultMessageMaker(context);
        final MastercardFansContract.Presenter presenter = new MastercardFansPresenter(view, model, factory, errorMessageMaker);
        // The presenter is handed to the view only after it is fully constructed, and the returned
        // component exposes those same three objects.
        view.setPresenter(presenter);
        return new MastercardFansComponent(view, presenter, model);
    }
}
