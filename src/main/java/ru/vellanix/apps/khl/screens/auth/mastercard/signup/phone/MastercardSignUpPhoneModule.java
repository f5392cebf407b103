/*
 * Wires the phone sign-up screen. It takes the shared providers factory for this context, builds
 * the model from its mastercard client, and builds a message maker and the presenter with the
 * Mastercard auth router. It hands the presenter back to the view and returns both in a
 * Configuration.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import lombok.Data;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

@SuppressWarnings("WeakerAccess")
final class MastercardSignUpPhoneModule {

    @NonNull
    static Configuration config(@NonNull Context context, @NonNull MastercardSignUpPhoneContract.View view) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        final KhlClient khlClient = providersFactory.khlClient();
        final MastercardSignUpPhoneModel model = new MastercardSignUpPhoneModel(providersFactory.mastercardClient());
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        // The router is obtained by casting the context to Activity, so config must be called with
        // an Activity context.
        final MastercardSignUpPhoneContract.Presenter presenter =
                new MastercardSignUpPhonePresenter(view, model, DefaultMastercardAuthRouter.getInstance((Activity) context), messageMaker);
        // The view is bound before returning, so the caller receives a pair that is already
        // connected.
        view.setPresenter(presenter);
        return new Configuration(view, presenter);
    }

    @Data
    static final class Configuration {

        private final MastercardSignUpPhoneContract.View view;

        private final MastercardSignUpPhoneContract.Presenter presenter;

    }

}
