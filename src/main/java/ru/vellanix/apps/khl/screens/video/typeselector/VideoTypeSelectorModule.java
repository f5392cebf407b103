/*
 * Builds the video type selector on top of the generic multiselector screen. A
 * VideoTypeSelectorModel over the shared video provider, this package's item factory and a default
 * message maker go into a MultiselectorPresenter, which is then attached to the view. config
 * returns the view, presenter and model together, and the class itself cannot be instantiated.
 */
package ru.vellanix.apps.khl.screens.video.typeselector;

import android.content.Context;

import androidx.annotation.NonNull;

import lombok.Data;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.video.VideoProvider;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class VideoTypeSelectorModule {

    private VideoTypeSelectorModule() {
        throw new Impossibru();
    }

    @NonNull
    public static Configuration config(@NonNull Context context, @NonNull final MultiselectorContract.View view) {
        final ProvidersFactory factory = KhlProvidersFactory.getInstance(context);
        final VideoProvider videoProvider = factory.videoProvider();

        final VideoTypeSelectorModel model = new VideoTypeSelectorModel(videoProvider);
        // The model and this package's ItemFactory are the only video-specific pieces; the
        // presenter is the shared MultiselectorPresenter.
        final ItemFactory itemFactory = new ItemFactory();
        // Uses the context as given, while VideoModule passes the application context.
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);

        final MultiselectorContract.Presenter presenter = new MultiselectorPresenter(view, model, itemFactory, messageMaker);

        view.setPresenter(presenter);

        return new Configuration(view, presenter, model);
    }

    /**
     * Holds the assembled parts of the video type selector screen
     */
    @Data
    public static class Configuration {

        private final MultiselectorContract.View view;
        private final MultiselectorContract.Presenter presenter;
        private final MultiselectorContract.Model model;
    }
}
