/*
 * Builds the statistics team-selector screen on the generic multiselector presenter with TeamDto
 * items. Providers from KhlProvidersFactory feed a StatisticsTeamSelectorModel. A
 * TeamSelectorTeamDtoFactory builds the items and a DefaultMessageMaker formats errors. The view
 * receives its presenter last, and a Configuration returns view, presenter and model together.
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
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class StatisticsTeamSelectorModule {

    /**
     * The constructor throws Impossibru, so any attempt to instantiate the class fails and only
     * the static config method is usable.
     */
    private StatisticsTeamSelectorModule() {
        throw new Impossibru();
    }

    /**
     * The given view is passed into the presenter and then receives it through setPresenter, so
     * the two refer to each other by the time this returns.
     */
    public static Configuration config(final Context context,
                                       final MultiselectorContract.View<TeamDto> view) {
        final ProvidersFactory providerFactory = KhlProvidersFactory.getInstance(context);
        final CustomizationProvider customizationProvider = providerFactory.customizationProvider();
        // The settings provider is built here from the factory's customization provider instead of
        // being taken from the factory.
        final StatisticsSettingsProvider statisticsSettingsProvider =
                new StatisticsSettingsProvider(context, customizationProvider);
        final TeamProvider teamProvider = providerFactory.teamProvider();
        final StatisticsTeamSelectorModel model =
                new StatisticsTeamSelectorModel(teamProvider, statisticsSettingsProvider);
        final TeamSelectorTeamDtoFactory itemFactory = new TeamSelectorTeamDtoFactory();
        final DefaultMessageMaker errorMesageMaker = new DefaultMessageMaker(context);
        final MultiselectorPresenter presenter =
                new MultiselectorPresenter<>(view, model, itemFactory, errorMesageMaker);

        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    /**
     * Lombok makes the fields private final with getters and a constructor in view, presenter,
     * model order; NonFinal keeps the class open to subclassing.
     */
    @lombok.Value
    @lombok.experimental.NonFinal
    @lombok.AllArgsConstructor
    public static class Configuration {
        private MultiselectorContract.View view;
        private MultiselectorContract.Presenter presenter;
        private MultiselectorContract.Model model;
    }
}
