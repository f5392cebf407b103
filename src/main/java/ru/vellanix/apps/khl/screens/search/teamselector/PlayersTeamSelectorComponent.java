/*
 * Wires up the team selector used for player search. build takes the shared providers from the
 * factory and creates a single-selection model that reads tournament teams and stores its choice
 * in the player-search settings. It then creates a generic multiselector presenter that joins the
 * given view, that model, a team DTO factory and an error message maker. The presenter is handed
 * to the view before the component is returned. The component only holds the three parts for
 * callers that need them.
 */
package ru.vellanix.apps.khl.screens.search.teamselector;

import android.content.Context;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;
import ru.vellanix.apps.khl.screens.search.KhlPlayersSearchSettingsProvider;
import ru.vellanix.apps.khl.screens.teamselector.TeamDto;
import ru.vellanix.apps.khl.screens.teamselector.TeamSelectorTeamDtoFactory;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class PlayersTeamSelectorComponent {
    private final MultiselectorContract.View mView;
    private final MultiselectorContract.Presenter mPresenter;
    private final MultiselectorContract.Model mModel;

    private PlayersTeamSelectorComponent(
            MultiselectorContract.View view,
            MultiselectorContract.Presenter presenter,
            MultiselectorContract.Model model) {
        mView = view;
        mPresenter = presenter;
        mModel = model;
    }

    public static PlayersTeamSelectorComponent build(Context context, MultiselectorContract.View<TeamDto> view) {
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        CustomizationProvider customizationProvider = providersFactory.customizationProvider();
        // The settings provider is built here rather than taken from the factory, and the model
        // sees it only through the PlayersSearchSettingsProvider type.
        KhlPlayersSearchSettingsProvider searchSettingsProvider = new KhlPlayersSearchSettingsProvider(context, customizationProvider);
        TeamProvider teamProvider = providersFactory.teamProvider();
        PlayersTeamSelectorModel model = new PlayersTeamSelectorModel(teamProvider, searchSettingsProvider);
        // The DTO factory and message maker are created fresh on each build and go only to the
        // presenter.
        TeamSelectorTeamDtoFactory dtoFactory = new TeamSelectorTeamDtoFactory();
        DefaultMessageMaker defaultMessageMaker = new DefaultMessageMaker(context);
        MultiselectorContract.Presenter presenter = new MultiselectorPresenter<>(view, model, dtoFactory, defaultMessageMaker);
        // This is the only place the view learns its presenter, so the returned component need not
        // be kept for the view to stay connected.
        view.setPresenter(presenter);
        return new PlayersTeamSelectorComponent(view, presenter, model);
    }

    public MultiselectorContract.Model getModel() {
        return mModel;
    }

    public MultiselectorContract.Presenter getPresenter() {
        return mPresenter;
    }

    public MultiselectorContract.View getView() {
        return mView;
    }
}
