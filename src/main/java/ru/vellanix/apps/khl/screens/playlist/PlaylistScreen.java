/*
 * Assembles one playlist-style screen. Each factory takes the shared Repository from AppComponent
 * and wraps a data source in a PlaylistModel. It then builds the matching presenter from the
 * fragment, the model, a mapper, a DefaultMessageMaker and a navigator, and attaches that
 * presenter to the fragment before returning. createPlaylist reads from a PlaylistRepository for
 * the id in params; createVideoSearch pages results through a VideoPager for a VideoFilter. The
 * model is kept as a PlaylistView, so callers can drive start, stop and refresh through getModel.
 */
package ru.vellanix.apps.khl.screens.playlist;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import app.di.AppComponent;
import navigation.Routers;
import repository.Repository;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class PlaylistScreen {
    private final PlaylistFragmentContract fragment;
    private final PlaylistPresenterContract presenter;
    private final PlaylistView model;

    public static PlaylistScreen createPlaylist(final FragmentActivity activity, final PlaylistFragmentContract fragment, final PlaylistParameters params) {
        final Repository repository = AppComponent.getInstance(activity).getRepository();
        final PlaylistRepository playlistRepository = new PlaylistRepository(repository, params.getPlaylistId());
        final PlaylistModel model = new PlaylistModel(playlistRepository);
        final PlaylistPresenter presenter = new PlaylistPresenter(
                fragment,
                model,
                new PlaylistItemMapper(),
                new DefaultMessageMaker(activity.getApplicationContext()),
                Routers.createNavigator(activity),
                params
        );
        // The fragment gets its presenter here, before the screen object reaches the caller.
        fragment.setPresenter(presenter);

        return new PlaylistScreen(fragment, presenter, model);
    }

    /**
     * Passes application-context Resources to the search presenter, and no PlaylistParameters.
     */
    public static PlaylistScreen createVideoSearch(final FragmentActivity activity, final PlaylistFragmentContract fragment, final VideoFilter filter) {
        Resources resources = activity.getApplicationContext().getResources();
        Repository repository = AppComponent.getInstance(activity).getRepository();
        VideoPager videoPager = new VideoPager(repository, filter);
        final PlaylistModel model = new PlaylistModel(videoPager);
        final VideoSearchResultsPresenter presenter = new VideoSearchResultsPresenter(
                resources,
                fragment,
                model,
                new VideoListMapper(),
                new DefaultMessageMaker(activity.getApplicationContext()),
                Routers.createNavigator(activity)
        );
        fragment.setPresenter(presenter);

        return new PlaylistScreen(fragment, presenter, model);
    }

    public PlaylistView getModel() {
        return this.model;
    }

    private PlaylistScreen(final PlaylistFragmentContract fragment,
                           final PlaylistPresenterContract presenter,
                           final PlaylistView model) {
        this.fragment = fragment;
        this.presenter = presenter;
        this.model = model;
    }
}
