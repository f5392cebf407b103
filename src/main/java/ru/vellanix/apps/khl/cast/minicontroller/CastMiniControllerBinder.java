/*
 * Wires the mini controller together. It gets the shared Cast context, picks a real or a no-op
 * model, and builds a presenter around the given view, that model and an activity navigator. It
 * then attaches the presenter to the view. The model is exposed so the caller can tie it to a
 * lifecycle.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.cast.framework.CastContext;

final class CastMiniControllerBinder {

    private static CastContext createCastContext(Context context) {
        // Any Throwable raised while getting the shared Cast context yields null instead of
        // propagating.
        try {
            return CastContext.getSharedInstance(context.getApplicationContext());
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static CastMiniControllerBinder create(FragmentActivity activity,
                                                  MiniControllerView view) {
        final CastContext castContext = createCastContext(activity.getApplicationContext());
        // A null context selects the model whose streams are empty and whose actions do nothing.
        final MiniControllerModel model = castContext == null
                ? new EmptyCastMiniControllerModel()
                : new CastMiniControllerModel(castContext);
        final MiniControllerNavigator navigator = new ActivityNavigator(activity);
        final MiniControllerPresenter presenter = new CastMiniControllerPresenter(
                view,
                model,
                navigator
        );
        // Runs before create returns, so the caller can use the view's presenter right after the
        // call.
        view.attachPresenter(presenter);
        return new CastMiniControllerBinder(view, presenter, model);
    }

    private final MiniControllerView view;
    private final MiniControllerPresenter presenter;
    private final MiniControllerModel model;

    public MiniControllerModel getModel() {
        return this.model;
    }

    private CastMiniControllerBinder(MiniControllerView view,
                                     MiniControllerPresenter presenter,
                                     MiniControllerModel model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }
}
