/*
 * Wires the line-up screen's MVP parts. build makes the model around the subscription delegate, an
 * item factory from the application context and the shared time provider, and the main router for
 * the activity. It then makes a presenter that ties these to the given view. The view is handed
 * its presenter before the component returns, and afterwards the component only holds the view,
 * presenter and model for callers to fetch.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.game.shared.AnalyticsHelper;

public final class LineUpComponent {

    private final LineUpContract.View mView;
    private final LineUpContract.Presenter mPresenter;
    private final LineUpContract.Model mModel;

    private LineUpComponent(
            LineUpContract.View view,
            LineUpContract.Presenter presenter,
            LineUpContract.Model model) {
        mView = view;
        mPresenter = presenter;
        mModel = model;
    }

    public static LineUpComponent build(FragmentActivity activity,
                                        LineUpContract.View view,
                                        ToggleSubscriptionsDelegate delegate,
                                        AnalyticsHelper analyticsHelper) {
        // The providers factory and the item factory get the application context; only the router
        // lookup uses the activity itself.
        Context context = activity.getApplicationContext();
        TimeProvider timeProvider = KhlProvidersFactory.getInstance(context).timeProvider();
        LineUpModel model = new LineUpModel(delegate);
        DefaultItemFactory itemFactory = new DefaultItemFactory(context, timeProvider);
        MainRouter mainRouter = Routers.getMainRouter(activity);
        LineUpPresenter presenter = new LineUpPresenter(
                view,
                model,
                itemFactory,
                mainRouter,
                analyticsHelper);
        // Done inside build so no caller ever gets a component whose view has no presenter to
        // forward its callbacks to.
        view.setPresenter(presenter);
        return new LineUpComponent(view, presenter, model);
    }

    public LineUpContract.Model getModel() {
        return mModel;
    }

    public LineUpContract.Presenter getPresenter() {
        return mPresenter;
    }

    public LineUpContract.View getView() {
        return mView;
    }
}
