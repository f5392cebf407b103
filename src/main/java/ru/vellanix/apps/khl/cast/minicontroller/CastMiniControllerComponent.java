/*
 * Assembles the cast mini controller from a view, model, presenter and router. build chooses a
 * real model when a CastContext can be obtained and an empty model otherwise, so the rest of the
 * wiring is the same either way. It creates a router bound to the activity and a presenter that
 * takes the view, model and router. Only then does it hand the presenter back to the view. The
 * component just keeps the view, presenter and model so callers can fetch them, for example to
 * register the model for lifecycle events.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.cast.framework.CastContext;

final class CastMiniControllerComponent {
    private final CastMiniControllerContract.View view;
    private final CastMiniControllerContract.Presenter presenter;
    private final CastMiniControllerContract.Model model;

    private CastMiniControllerComponent(CastMiniControllerContract.View view, CastMiniControllerContract.Presenter presenter, CastMiniControllerContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public static CastMiniControllerComponent build(FragmentActivity activity, CastMiniControllerContract.View view) {
        final CastContext castContext = getCastContext(activity.getApplicationContext());

        final CastMiniControllerContract.Model model;
        // A null here means the CastContext lookup threw, and the empty model lets the screen run
        // without cast.
        if (castContext == null) {
            model = new EmptyCastMiniControllerModel();
        } else {
            model = new CastMiniControllerModel(castContext);
        }

        final CastMiniControllerContract.Router router = new CastMiniControllerRouter(activity);
        final CastMiniControllerContract.Presenter presenter = new CastMiniControllerPresenter(view, model, router);

        // This must come after the presenter is built, because the view needs the finished
        // presenter while the presenter already holds the view.
        view.setPresenter(presenter);

        return new CastMiniControllerComponent(view, presenter, model);
    }

    /**
     * Catches any Throwable, not only exceptions, and turns it into null; build then picks the
     * empty model.
     */
    private static CastContext getCastContext(Context context) {
        try {
            return CastContext.getSharedInstance(context.getApplicationContext());
        } catch (Throwable e) {
            return null;
        }
    }

    public CastMiniControllerContract.Model getModel() {
        return model;
    }

    public CastMiniControllerContract.Presenter getPresenter() {
        return presenter;
    }

    public CastMiniControllerContract.View getView() {
        return view;
    }
}
