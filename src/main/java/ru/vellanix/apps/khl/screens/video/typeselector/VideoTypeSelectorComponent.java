/*
 * Wires the video-type selector together. build() gets the VideoProvider from the shared providers
 * factory, creates the model and item factory, hands them to a MultiselectorPresenter with a
 * DefaultMessageMaker, and registers that presenter on the given view; the component then only
 * exposes the three parts.
 */
package ru.vellanix.apps.khl.screens.video.typeselector;

import android.content.Context;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.video.VideoProvider;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class VideoTypeSelectorComponent {

    private final MultiselectorContract.View view;
    private final MultiselectorContract.Presenter presenter;
    private final MultiselectorContract.Model model;

    /**
     * Private so instances come only from build(), which has already linked the view and the
     * presenter.
     */
    private VideoTypeSelectorComponent(MultiselectorContract.View view,
                                       MultiselectorContract.Presenter presenter, MultiselectorContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public MultiselectorContract.View getView() {
        return view;
    }

    public MultiselectorContract.Presenter getPresenter() {
        return presenter;
    }

    public MultiselectorContract.Model getModel() {
        return model;
    }

    public static VideoTypeSelectorComponent build(Context context, MultiselectorContract.View view) {
        VideoProvider videoProvider = KhlProvidersFactory.getInstance(context).videoProvider();
        MultiselectorContract.Model model = new VideoTypeSelectorModel(videoProvider);
        MultiselectorContract.ItemFactory itemFactory = new ItemFactory();
        MultiselectorPresenter presenter = new MultiselectorPresenter(view, model, itemFactory, new DefaultMessageMaker(context));
        // VideoTypeSelectorFragment ignores the returned component, so this call is how its
        // presenter reaches the view.
        view.setPresenter(presenter);

        return new VideoTypeSelectorComponent(view, presenter, model);
    }
}
