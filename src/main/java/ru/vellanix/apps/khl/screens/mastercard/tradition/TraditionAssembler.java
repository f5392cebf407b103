/*
 * Wires the winners screen together. create pulls the MastercardClient, the tournament id provider
 * and the content source from the app component, then builds the model, list builder, error
 * message maker and presenter. It hands the presenter to the view through attachPresenter. After
 * that the assembler only holds the three parts, and the presenter is readable through
 * getPresenter.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.Context;

import app.content.ContentSource;

import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.MastercardClient;

import app.tournament.TournamentIdProvider;

final class TraditionAssembler {
    private final TraditionView view;
    private final TraditionPresenterContract presenter;
    private final TraditionModelContract model;

    static TraditionAssembler create(Context context, TraditionView view) {
        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        } else if (view == null) {
            throw new NullPointerException("view is marked non-null but is null");
        } else {
            AppComponent2 appComponent = AppComponent.getInstance(context);
            MastercardClient api = appComponent.getMastercardClient();
            TournamentIdProvider tournamentSource = appComponent.getTournamentIdProvider();
            ContentSource commonDataSource = appComponent.getContentSource();
            TraditionModel model = new TraditionModel(api, tournamentSource, commonDataSource);
            // Uses the application context; the builder reads its header strings once, in its
            // constructor.
            WinnerListBuilder builder = new WinnerListBuilder(context.getApplicationContext());
            DefaultMessageMaker errorMapper = new DefaultMessageMaker(context);
            TraditionPresenterContract presenter = new TraditionPresenter(view, model, builder, errorMapper);
            // Must follow presenter creation, because the view's error button calls the
            // presenter's retry.
            view.attachPresenter(presenter);
            return new TraditionAssembler(view, presenter, model);
        }
    }

    public TraditionPresenterContract getPresenter() {
        return this.presenter;
    }

    private TraditionAssembler(TraditionView view, TraditionPresenterContract presenter, TraditionModelContract model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }
}
