/*
 * Wires the date range selector's view, presenter and model together and holds them for the
 * caller. build takes a providers factory from the host activity and a result bridge from a static
 * getInstance, creates the model from the parameters and bridge, creates the presenter over view
 * and model, and registers the presenter on the view. The time provider is fetched from the
 * factory but is passed to neither model nor presenter; it is only returned by getTimeProvider.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;

final class DateRangeSelectorComponent {

    private final DateRangeSelectorContract.View view;
    private final DateRangeSelectorContract.Presenter presenter;
    private final DateRangeSelectorContract.Model model;
    private final TimeProvider timeProvider;

    /**
     * Private, so instances come only from build, which has already linked the parts.
     */
    private DateRangeSelectorComponent(DateRangeSelectorContract.View view,
                                       DateRangeSelectorContract.Presenter presenter,
                                       DateRangeSelectorContract.Model model,
                                       TimeProvider timeProvider) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
        this.timeProvider = timeProvider;
    }

    public static DateRangeSelectorComponent build(@NonNull FragmentActivity hostActivity,
                                                   @NonNull DateRangeSelectorContract.View view,
                                                   @NonNull DateRangeSelectorParameters parameters) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(hostActivity);
        final DateRangeSelectorResultBridge resultBridge = DateRangeSelectorResultBridge.getInstance();
        final DateRangeSelectorModel model = new DateRangeSelectorModel(parameters, resultBridge);
        final DateRangeSelectorPresenter presenter = new DateRangeSelectorPresenter(view, model);
        // Done before returning, so the view from getView already holds its presenter.
        view.setPresenter(presenter);
        final TimeProvider timeProvider = providersFactory.timeProvider();
        return new DateRangeSelectorComponent(view, presenter, model, timeProvider);
    }

    public DateRangeSelectorContract.Model getModel() {
        return model;
    }

    public DateRangeSelectorContract.Presenter getPresenter() {
        return presenter;
    }

    public TimeProvider getTimeProvider() {
        return timeProvider;
    }

    public DateRangeSelectorContract.View getView() {
        return view;
    }
}
