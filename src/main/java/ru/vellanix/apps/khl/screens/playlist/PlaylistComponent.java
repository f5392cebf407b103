/*
 * Assembles one playlist-style screen. Each build overload takes the video provider from
 * KhlProvidersFactory, wraps it in a screen-specific loader inside a PlaylistModel, creates the
 * matching item factory and presenter, and registers that presenter with the view. One overload
 * shows a playlist by id and the other shows video search results. Both use the same view contract
 * and model class and differ only in loader, item factory and presenter. The resulting component
 * just holds the view, presenter and model for the caller.
 */
package ru.vellanix.apps.khl.screens.playlist;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.video.VideoProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class PlaylistComponent {

    private final PlaylistContract.View view;
    private final PlaylistContract.Model model;
    private final PlaylistContract.Presenter presenter;

    private PlaylistComponent(PlaylistContract.View view, PlaylistContract.Presenter presenter,
                              PlaylistContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    /**
     * Playlist screen. The loader is keyed only by the playlist id, while the presenter receives
     * the full parameters.
     */
    public static PlaylistComponent build(FragmentActivity activity, PlaylistContract.View view, PlaylistParameters parameters) {
        VideoProvider videoProvider = KhlProvidersFactory.getInstance(activity).videoProvider();
        PlaylistsItemLoader itemLoader = new PlaylistsItemLoader(videoProvider, parameters.getPlaylistId());
        PlaylistModel model = new PlaylistModel<>(itemLoader);
        // Built from the application context rather than the activity.
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(activity.getApplicationContext());
        PlaylistItemFactory itemFactory = new PlaylistItemFactory();
        MainRouter mainRouter = Routers.getMainRouter(activity);
        PlaylistPresenter presenter = new PlaylistPresenter(view, model, itemFactory, messageMaker, mainRouter, parameters);
        // Hands the presenter to the view; this is the only link from view to presenter that build
        // sets up.
        view.setPresenter(presenter);
        return new PlaylistComponent(view, presenter, model);
    }

    /**
     * Search-results screen. The loader takes the whole parameters object, and the presenter gets
     * application resources instead of the parameters.
     */
    public static PlaylistComponent build(FragmentActivity activity, PlaylistContract.View view, VideoSearchResultsParameters parameters) {
        Resources resources = activity.getApplicationContext().getResources();
        VideoProvider videoProvider = KhlProvidersFactory.getInstance(activity).videoProvider();
        VideoSearchResultsLoader itemLoader = new VideoSearchResultsLoader(videoProvider, parameters);
        PlaylistModel model = new PlaylistModel<>(itemLoader);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(activity.getApplicationContext());
        VideoSearchResultsItemFactory itemFactory = new VideoSearchResultsItemFactory();
        MainRouter mainRouter = Routers.getMainRouter(activity);
        VideoSearchResultsPresenter presenter = new VideoSearchResultsPresenter(resources, view, model, itemFactory, messageMaker, mainRouter);
        view.setPresenter(presenter);
        return new PlaylistComponent(view, presenter, model);
    }

    public PlaylistContract.Model getModel() {
        return model;
    }

    public PlaylistContract.Presenter getPresenter() {
        return presenter;
    }

    public PlaylistContract.View getView() {
        return view;
    }
}
