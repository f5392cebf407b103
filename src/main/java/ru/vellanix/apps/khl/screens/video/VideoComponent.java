/*
 * Builds the video screen from the app-wide component. The model wraps the shared repository, and
 * the presenter receives the model, a playlist mapper, an error message maker and a navigator
 * built for this activity. create also registers the presenter on the view, so the view can
 * forward events as soon as the component is returned. Only the model is exposed afterwards.
 */
package ru.vellanix.apps.khl.screens.video;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.di.AppComponent;
import app.di.AppComponent2;
import navigation.Navigator;
import navigation.Routers;
import repository.Repository;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import time.clock.Clock;

final class VideoComponent {
    private final VideoView view;
    private final VideoPresenterContract presenter;
    private final VideoModelContract model;
    private final Clock router;

    private VideoComponent(final VideoView view, final VideoPresenterContract presenter,
                           final VideoModelContract model, final Clock router) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
        this.router = router;
    }

    /**
     * The activity's AppComponent supplies the repository and clock. The message maker gets the
     * application context rather than the activity.
     */
    public static VideoComponent create(final FragmentActivity activity, final VideoView view) {
        final AppComponent2 component = AppComponent.getInstance(activity);
        final Repository repository = component.getRepository();
        final VideoModelContract model = new VideoModel(repository);
        final Context context = activity.getApplicationContext();
        final MessageMaker errorFormatter = new DefaultMessageMaker(context);
        final PlaylistMapperContract mapper = new PlaylistMapper();
        final Navigator router = Routers.createNavigator(activity);
        final VideoPresenterContract presenter = new VideoPresenter(view, model, mapper, errorFormatter, router);
        view.setPresenter(presenter);
        final Clock clock = component.getClock();
        return new VideoComponent(view, presenter, model, clock);
    }

    /**
     * The model is a LifecycleObserver whose start and stop run only after something registers it
     * with a lifecycle, and this class never does that itself.
     */
    public VideoModelContract getModel() {
        return model;
    }
}
