/*
 * Assembles the video type selector screen. build takes the video provider from the provider
 * factory and the shared result bridge, and combines them with the parameters into the model. It
 * then joins the model, an ItemFactory and a message maker into the generic MultiselectorPresenter
 * and hands that presenter to the view. The returned component only keeps references to the three
 * parts, so wiring happens once, inside build.
 */
package ru.vellanix.apps.khl.screens.videosearch.typeselector;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.video.VideoProvider;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class VideoTypeSelectorComponent {

    private final MultiselectorContract.View view;
    private final MultiselectorContract.Presenter presenter;
    private final MultiselectorContract.Model model;

    private VideoTypeSelectorComponent(
            @NonNull MultiselectorContract.View view,
            @NonNull MultiselectorContract.Presenter presenter,
            @NonNull MultiselectorContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public static VideoTypeSelectorComponent build(
            @NonNull Context context,
            @NonNull MultiselectorContract.View view,
            @NonNull VideoTypeSelectorParameters parameters) {

        // The provider comes from the context-scoped factory, so context must be non-null and
        // usable here.
        final VideoProvider videoProvider = KhlProvidersFactory.getInstance(context).videoProvider();
        // The bridge is shared, so whoever subscribes to its results receives this model's saved
        // selection.
        final VideoTypeSelectorResultBridge resultBridge = VideoTypeSelectorResultBridge.getInstance();
        final VideoTypeSelectorModel model = new VideoTypeSelectorModel(videoProvider, resultBridge, parameters);
        final ItemFactory itemFactory = new ItemFactory();
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        // MultiselectorPresenter is used as a raw type, hence the unchecked suppression.
        @SuppressWarnings("unchecked") final MultiselectorPresenter presenter =
                new MultiselectorPresenter(view, model, itemFactory, messageMaker);
        // Without this call the view would have no presenter to forward user actions to.
        view.setPresenter(presenter);

        return new VideoTypeSelectorComponent(view, presenter, model);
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
