/*
 * Wires the season screen together. build gets the shared providers, then creates the model, item
 * factory, message maker and presenter, and keeps the view, presenter and model for the caller.
 * The view is passed in, so it must already exist when build is called. It receives the presenter
 * through setPresenter before build returns.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import android.content.Context;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardSeasonComponent {

    private final MastercardSeasonContract.View view;
    private final MastercardSeasonContract.Presenter presenter;
    private final MastercardSeasonContract.Model model;

    private MastercardSeasonComponent(MastercardSeasonContract.View view, MastercardSeasonContract.Presenter presenter, MastercardSeasonContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    /**
     * Both the providers factory and the item factory receive this context; the item factory keeps
     * only its application context.
     */
    public static MastercardSeasonComponent build(Context context, MastercardSeasonContract.View view) {
        final ProvidersFactory factory = KhlProvidersFactory.getInstance(context);
        MastercardClient mastercardClient = factory.mastercardClient();
        CommonDataProvider commonDataProvider = factory.commonDataProvider();
        TournamentIdProvider tournamentIdProvider = factory.tournamentIdProvider();
        MastercardSeasonContract.Model _model = new MastercardSeasonModel(mastercardClient,
                commonDataProvider, tournamentIdProvider);
        DefaultMessageMaker _messageMaker= new DefaultMessageMaker(context);
        MastercardSeasonContract.ItemFactory itemFactory = new DefaultItemFactory(context);
        MastercardSeasonContract.Presenter _presenter = new MastercardSeasonPresenter(view, _model, itemFactory, _messageMaker);
        // Without this call the view has no presenter to forward user actions to.
        view.setPresenter(_presenter);
        return new MastercardSeasonComponent(view, _presenter, _model);
    }

    public MastercardSeasonContract.Model getModel() {
        return model;
    }

    public MastercardSeasonContract.Presenter getPresenter() {
        return presenter;
    }

    public MastercardSeasonContract.View getView() {
        return view;
    }
}
