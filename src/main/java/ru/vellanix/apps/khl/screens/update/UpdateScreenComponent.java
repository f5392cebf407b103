/*
 * Wires the update screen. build gets the common data provider from KhlProvidersFactory, wraps it
 * in an UpdateScreenRepository, and creates a presenter from the view, router and repository. It
 * then gives that presenter to the view and keeps both in the returned component.
 */
package ru.vellanix.apps.khl.screens.update;

import android.content.Context;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.screens.update.model.UpdateScreenRepository;

final class UpdateScreenComponent {

    private final UpdateScreenContract.View view;
    private final UpdateScreenContract.Presenter presenter;

    /**
     * Private, so build is the only way to get a component with its parts connected.
     */
    private UpdateScreenComponent(final UpdateScreenContract.View view, final UpdateScreenContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    public static UpdateScreenComponent build(final Context context, final UpdateScreenContract.View view,
                                       final UpdateScreenContract.Router router) {

        final CommonDataProvider provider = KhlProvidersFactory.getInstance(context).commonDataProvider();
        final UpdateScreenRepository repository = new UpdateScreenRepository(context, provider);
        final UpdateScreenPresenter presenter = new UpdateScreenPresenter(view, router, repository);
        // The view receives its presenter before build returns, so the view can call the presenter
        // from then on.
        view.setPresenter(presenter);
        return new UpdateScreenComponent(view, presenter);
    }

    public UpdateScreenContract.Presenter getPresenter() {
        return presenter;
    }

    public UpdateScreenContract.View getView() {
        return view;
    }
}
