/*
 * Builds the Cast mini controller screen. config looks up the shared CastContext and picks a real
 * model when one is obtained, or an empty model when it is not. It then joins the view, the model
 * and a router over the activity in a presenter. The view receives its presenter before the
 * Configuration is returned.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.cast.framework.CastContext;

import lombok.Value;
import lombok.experimental.NonFinal;
import ru.vellanix.apps.khl.cast.minicontroller.CastMiniControllerContract.Model;
import ru.vellanix.apps.khl.cast.minicontroller.CastMiniControllerContract.Presenter;
import ru.vellanix.apps.khl.cast.minicontroller.CastMiniControllerContract.View;
import ru.vellanix.apps.khl.utils.Impossibru;

final class CastMiniControllerModule {
    private CastMiniControllerModule() {
        throw new Impossibru();
    }

    public static Configuration config(FragmentActivity activity, View view) {
        CastContext castContext = getCastContext(activity.getApplicationContext());
        // The empty model lets the screen be built even when no CastContext could be obtained.
        Model model = castContext == null ? new EmptyCastMiniControllerModel() : new CastMiniControllerModel(castContext);
        Presenter presenter = new CastMiniControllerPresenter(view, model, new CastMiniControllerRouter(activity));
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    @Nullable
    private static CastContext getCastContext(Context context) {
        // Any Throwable from getSharedInstance, including errors, is turned into null, so a failed
        // lookup never escapes config.
        try {
            return CastContext.getSharedInstance(context.getApplicationContext());
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Value
    @NonFinal
    @SuppressWarnings("WeakerAccess")
    public static class Configuration {
        private final View view;
        private final Presenter presenter;
        private final Model model;
    }
}
