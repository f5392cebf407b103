/*
 * Wires the video type selection screen. It takes the shared repository from the app component and
 * builds the selection model with the result bridge and the arguments. It then pairs that model
 * with the item mapper and an error message maker inside a MultiselectorPresenter and attaches the
 * presenter to the screen. The returned holder keeps references to the screen, the presenter and
 * the model.
 */
package app.ixvatro;

import app.notifications.ui.NotificationsLifecycleView;
import app.notifications.ui.NotificationsPresenter;
import app.notifications.ui.NotificationsProgressView;

import android.content.Context;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import repository.Repository;

import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;

import app.di.AppComponent;
import app.di.AppComponent2;

final class VideoTypeSelectorComponent {
    private final NotificationsProgressView screen;
    private final NotificationsLifecycleView presenter;
    private final NotificationsPresenter model;

    private VideoTypeSelectorComponent(NotificationsProgressView screen, NotificationsLifecycleView presenter, NotificationsPresenter model) {
        this.screen = screen;
        this.presenter = presenter;
        this.model = model;
    }

    public static VideoTypeSelectorComponent create(Context context, NotificationsProgressView screen, VideoTypeSelectorArgs args) {
        AppComponent2 appComponent = AppComponent.getInstance(context);
        Repository repository = appComponent.getRepository();
        // The bridge is the shared instance, so any holder of that same instance that subscribes
        // to its results receives the selection this model publishes.
        VideoTypeSelectorResultBridge resultBridge = VideoTypeSelectorResultBridge.getInstance();
        VideoTypeSelectorPresenter model = new VideoTypeSelectorPresenter(repository, resultBridge, args);
        VideoTypeItemMapper presenterMapper = new VideoTypeItemMapper();
        DefaultMessageMaker errorFormatter = new DefaultMessageMaker(context);
        MultiselectorPresenter presenter = new MultiselectorPresenter(screen, model, presenterMapper, errorFormatter);
        screen.attachPresenter(presenter);
        return new VideoTypeSelectorComponent(screen, presenter, model);
    }
}
