/*
 * Assembles the Video screen in one call. config takes the customization, video and time providers
 * from the shared providers factory, builds the model, message maker, item factory and main
 * router, wires them into a presenter and attaches that presenter to the view. The returned
 * Configuration keeps the view, presenter, model and time provider together for the caller. The
 * class itself cannot be instantiated.
 */
package ru.vellanix.apps.khl.screens.video;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import lombok.Data;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.video.VideoProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

/**
 * For assembling Video screen
 */
final class VideoModule {

    /**
     * Throws on construction, so the class is used only through its static config.
     */
    private VideoModule() {
        throw new Impossibru();
    }

    @NonNull
    public static Configuration config(@NonNull FragmentActivity activity, @NonNull final VideoContract.View view) {

        ProvidersFactory providers = KhlProvidersFactory.getInstance(activity);
        CustomizationProvider customizationProvider = providers.customizationProvider();
        VideoProvider videoProvider = providers.videoProvider();

        VideoModel model =  new VideoModel(videoProvider, customizationProvider);

        // Receives the application context, not the activity itself.
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(activity.getApplicationContext());

        DefaultItemFactory itemFactory = new DefaultItemFactory();

        MainRouter mainRouter = Routers.getMainRouter(activity);

        VideoContract.Presenter presenter = new VideoPresenter(view, model, itemFactory, messageMaker, mainRouter);

        // The presenter is attached before the Configuration is returned.
        view.setPresenter(presenter);

        // The time provider is passed to neither the presenter nor the model; it reaches the
        // caller only inside the Configuration.
        TimeProvider timeProvider = providers.timeProvider();

        return new Configuration(view, presenter, model, timeProvider);
    }

    /**
     * Holds the assembled parts of the Video screen
     */
    @Data
    public static class Configuration {

        private final VideoContract.View view;
        private final VideoContract.Presenter presenter;
        private final VideoContract.Model model;
        private final TimeProvider timeProvider;
    }
}
