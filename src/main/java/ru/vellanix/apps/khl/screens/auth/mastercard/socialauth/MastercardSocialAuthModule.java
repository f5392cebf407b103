/*
 * Wires the social login and registration screen. The model is built from the shared KHL client
 * and the caller's activity provider. The integer action in SocialAuthParameters is turned into a
 * presenter action before the presenter is created. The presenter is set on the view, and view,
 * presenter and model are returned together.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import android.content.Context;

import androidx.annotation.NonNull;

import lombok.Data;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

@SuppressWarnings("WeakerAccess")
final class MastercardSocialAuthModule {

    @NonNull
    static Configuration config(@NonNull Context context,
                                @NonNull MastercardSocialAuthContract.View view,
                                @NonNull ActivityProvider activityProvider,
                                @NonNull SocialAuthParameters parameters) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        final KhlClient khlClient = providersFactory.khlClient();
        // The model gets the activity provider as well as the client, so anything it does with the
        // activity goes through that provider.
        final MastercardSocialAuthModel model = new MastercardSocialAuthModel(khlClient, activityProvider);
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        // The action is resolved before the presenter is constructed, so an unknown code fails
        // here and no presenter or view binding is made.
        final MastercardSocialAuthPresenter.PresenterAction action = getAction(parameters);
        final MastercardSocialAuthContract.Presenter presenter =
                new MastercardSocialAuthPresenter(view, model, messageMaker, action);
        view.setPresenter(presenter);
        // Unlike the view and presenter, the model is returned too, so the caller keeps a direct
        // handle on it.
        return new Configuration(view, presenter, model);
    }

    /**
     * Maps the integer action code to a presenter action. Codes 0 to 2 select login via VK, FB and
     * TW, and codes 3 to 5 select registration in the same order. For example, code 4 yields
     * REGISTER_VIA_FB.
     */
    @NonNull
    private static MastercardSocialAuthPresenter.PresenterAction getAction(@NonNull SocialAuthParameters parameters) {
        final MastercardSocialAuthPresenter.PresenterAction action;
        switch (parameters.getAction()) {
            case 0:
            {
                action = MastercardSocialAuthPresenter.PresenterAction.LOGIN_VIA_VK;
                break;
            }
            case 1:
            {
                action = MastercardSocialAuthPresenter.PresenterAction.LOGIN_VIA_FB;
                break;
            }
            case 2:
            {
                action = MastercardSocialAuthPresenter.PresenterAction.LOGIN_VIA_TW;
                break;
            }
            case 3:
            {
                action = MastercardSocialAuthPresenter.PresenterAction.REGISTER_VIA_VK;
                break;
            }
            case 4:
            {
                action = MastercardSocialAuthPresenter.PresenterAction.REGISTER_VIA_FB;
                break;
            }
            case 5:
            {
                action = MastercardSocialAuthPresenter.PresenterAction.REGISTER_VIA_TW;
                break;
            }
            // Any code outside 0 to 5, including negatives, throws Impossibru, which propagates
            // out of config.
            default:
            {
                throw new Impossibru();
            }
        }
        return action;
    }

    @Data
    static final class Configuration {

        private final MastercardSocialAuthContract.View view;

        private final MastercardSocialAuthContract.Presenter presenter;

        private final MastercardSocialAuthContract.Model model;

    }

}
