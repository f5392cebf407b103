/*
 * Builds the team multiselector used by player search. It takes the team provider and
 * customization settings from the shared KhlProvidersFactory. It combines the team provider and
 * player-search settings into a PlayersTeamSelectorModel. The model, a TeamDto factory and a
 * message maker go to a generic MultiselectorPresenter that drives the given view. config expects
 * a view that already exists, attaches the presenter to it, and returns view, presenter and model
 * together.
 */
package ru.vellanix.apps.khl.screens.search.teamselector;

import android.content.Context;

import lombok.AllArgsConstructor;
import lombok.Data;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;
import ru.vellanix.apps.khl.screens.search.KhlPlayersSearchSettingsProvider;
import ru.vellanix.apps.khl.screens.teamselector.TeamDto;
import ru.vellanix.apps.khl.screens.teamselector.TeamSelectorTeamDtoFactory;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

final class PlayersTeamSelectorModule {
    /**
     * Throws Impossibru so the static-only class cannot be instantiated, even through reflection.
     */
    private PlayersTeamSelectorModule() {
        throw new Impossibru();
    }

    public static Configuration config(final Context context, final MultiselectorContract.View<TeamDto> view) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);

        final CustomizationProvider settingsProvider = providersFactory.customizationProvider();

        // A new settings wrapper is made on each call around the shared customization provider.
        final KhlPlayersSearchSettingsProvider playersSearchSettingsProvider = new KhlPlayersSearchSettingsProvider(context, settingsProvider);

        final TeamProvider teamProvider = providersFactory.teamProvider();

        final PlayersTeamSelectorModel model = new PlayersTeamSelectorModel(teamProvider, playersSearchSettingsProvider);
        final TeamSelectorTeamDtoFactory dtoFactory = new TeamSelectorTeamDtoFactory();
        final MessageMaker messageMaker = new DefaultMessageMaker(context);
        final MultiselectorContract.Presenter presenter = new MultiselectorPresenter<>(view, model, dtoFactory, messageMaker);
        // View and presenter reference each other, so callers get a pair that is already connected
        // and must not set another presenter.
        view.setPresenter(presenter);

        return new Configuration(view, presenter, model);
    }

    /**
     * Lombok generates a three-argument constructor in field order, getters, equals, hashCode and
     * toString, with no setters because all fields are final; the raw types drop the TeamDto
     * parameter for callers.
     */
    @AllArgsConstructor
    @Data
    public static class Configuration {
        private final MultiselectorContract.View view;
        private final MultiselectorContract.Presenter presenter;
        private final MultiselectorContract.Model model;
    }
}
