/*
 * Wires the team selector for statistics settings. Build creates the model, the presenter and
 * their helpers, connects the presenter to the given view and returns all three in one holder. The
 * model reads tournament teams from the team provider and stores the choice through a statistics
 * settings provider built on the customization provider. Build calls setPresenter on the view
 * before returning, so the view holds its presenter even when the caller ignores the returned
 * holder, as the statistics fragment does.
 */
package ru.vellanix.apps.khl.screens.statistics.teamselector;

import android.content.Context;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;
import ru.vellanix.apps.khl.screens.statistics.StatisticsSettingsProvider;
import ru.vellanix.apps.khl.screens.teamselector.TeamDto;
import ru.vellanix.apps.khl.screens.teamselector.TeamSelectorTeamDtoFactory;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class StatisticsTeamSelectorComponent {

    /**
     * Fields use raw contract types, so the TeamDto type argument given to build is not kept here.
     */
    private final MultiselectorContract.View view;
    private final MultiselectorContract.Presenter presenter;
    private final MultiselectorContract.Model model;

    private StatisticsTeamSelectorComponent(final MultiselectorContract.View view,
                                    final MultiselectorContract.Presenter presenter,
                                    final MultiselectorContract.Model model) {
        super();
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public static StatisticsTeamSelectorComponent build(final Context context, MultiselectorContract.View<TeamDto> view) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        final CustomizationProvider customizationProvider = providersFactory.customizationProvider();
        // A new settings provider is created on every build rather than taken from the providers
        // factory.
        final StatisticsSettingsProvider settingsProvider = new StatisticsSettingsProvider(context, customizationProvider);
        final TeamProvider teamProvider = providersFactory.teamProvider();

        final StatisticsTeamSelectorModel model = new StatisticsTeamSelectorModel(teamProvider, settingsProvider);
        final TeamSelectorTeamDtoFactory dtoFactory = new TeamSelectorTeamDtoFactory();
        final DefaultMessageMaker errorMessageMaker = new DefaultMessageMaker(context);
        final MultiselectorPresenter presenter = new MultiselectorPresenter<>(view, model, dtoFactory, errorMessageMaker);
        // This call is the only link from the view to its presenter; the returned component is not
        // attached to the view.
        view.setPresenter(presenter);
        return new StatisticsTeamSelectorComponent(view, presenter, model);
    }


    public MultiselectorContract.Model getModel() {
        return model;
    }

    public MultiselectorContract.Presenter getPresenter() {
        return presenter;
    }

    public MultiselectorContract.View getView() {
        return view;
    }
}
