/*
 * Wires the tradition screen's parts. It takes the Mastercard client and common data provider from
 * the providers factory and the tournament id provider from the app component. From these it
 * builds the model, a WinnerListBuilder, an error message maker and the presenter, then hands the
 * presenter back to the view. The component keeps the view, presenter and model only to return
 * them from its getters.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.Context;

import lombok.NonNull;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import app.di.AppComponent;
import app.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class TraditionComponent {

    private final TraditionContract.View view;
    private final TraditionContract.Presenter presenter;
    private final TraditionContract.Model model;

    /**
     * Both arguments are required; a null context or view throws NullPointerException before any
     * provider is looked up.
     */
    static TraditionComponent build(@NonNull Context context, @NonNull TraditionContract.View view) {
        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        }
        if (view == null) {
            throw new NullPointerException("view is marked non-null but is null");
        }

        ProvidersFactory providers = KhlProvidersFactory.getInstance(context);
        MastercardClient mastercardClient = providers.mastercardClient();
        TournamentIdProvider tournamentIdProvider = AppComponent.getInstance(context).getTournamentIdProvider();
        CommonDataProvider commonDataProvider = providers.commonDataProvider();

        TraditionModel model = new TraditionModel(mastercardClient, tournamentIdProvider, commonDataProvider);
        // The list builder gets the application context, while the message maker below receives
        // the context that was passed in.
        WinnerListBuilder itemFactory = new WinnerListBuilder(context.getApplicationContext());
        DefaultMessageMaker errorMessageMaker = new DefaultMessageMaker(context);
        TraditionPresenter presenter = new TraditionPresenter(view, model, itemFactory, errorMessageMaker);
        // The presenter is constructed with the view first, then set on the view, so the two hold
        // each other; this call must come after the presenter exists.
        view.setPresenter(presenter);

        return new TraditionComponent(view, presenter, model);
    }

    private TraditionComponent(TraditionContract.View view,
                               TraditionContract.Presenter presenter,
                               TraditionContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public TraditionContract.Model getModel() {
        return model;
    }

    public TraditionContract.Presenter getPresenter() {
        return presenter;
    }

    public TraditionContract.View getView() {
        return view;
    }
}
