/*
 * Wires the video-search team picker. The model reads the team list from the shared providers
 * factory and sends the final choice through the shared result bridge. The generic multi-select
 * presenter then joins the view, the model, a DTO factory and an error message maker. The
 * presenter is attached to the view before the component is returned, so the view can call it as
 * soon as build ends. The component only keeps references to the three parts for callers that need
 * them.
 */
package ru.vellanix.apps.khl.screens.videosearch.teamselector;

import android.content.Context;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;
import ru.vellanix.apps.khl.screens.teamselector.TeamDto;
import ru.vellanix.apps.khl.screens.teamselector.TeamSelectorTeamDtoFactory;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class VideoSearchTeamSelectorComponent {

    private final MultiselectorContract.View view;
    private final MultiselectorContract.Presenter presenter;
    private final MultiselectorContract.Model model;

    private VideoSearchTeamSelectorComponent(MultiselectorContract.View view,
                                             MultiselectorContract.Presenter presenter,
                                             MultiselectorContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    /**
     * Parameters supply the teams that are already selected; the context is used for the providers
     * factory and for the error message maker.
     */
    public static VideoSearchTeamSelectorComponent build(Context context,
                                                         MultiselectorContract.View<TeamDto> view,
                                                         VideoSearchTeamSelectorParameters parameters) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        final TeamProvider teamProvider = providersFactory.teamProvider();
        // The bridge is fetched from its weakly held singleton, so the caller that listens for
        // results and this model share one instance while anything holds it strongly.
        final VideoSearchTeamSelectorResultBridge resultBridge = VideoSearchTeamSelectorResultBridge.getInstance();
        final VideoSearchTeamSelectorModel model = new VideoSearchTeamSelectorModel(
                teamProvider,
                resultBridge,
                parameters);
        final TeamSelectorTeamDtoFactory dtoFactory = new TeamSelectorTeamDtoFactory();
        final DefaultMessageMaker errorMessageMaker = new DefaultMessageMaker(context);
        final MultiselectorPresenter presenter
                = new MultiselectorPresenter<>(view, model, dtoFactory, errorMessageMaker);
        view.setPresenter(presenter);
        return new VideoSearchTeamSelectorComponent(view, presenter, model);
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
