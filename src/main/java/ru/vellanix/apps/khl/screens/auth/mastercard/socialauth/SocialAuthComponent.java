package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.helpers.vk.VkHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.socialauth.MastercardSocialAuthPresenter.PresenterAction;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

/**
 * Wires the social sign-in screen: builds the model and the presenter and attaches the presenter
 * to the screen before returning.
 */
final class SocialAuthComponent {

    @NonNull
    private final SocialAuthPresenterView presenter;
    /**
     * The model; the screen reaches it through getView().
     */
    @NonNull
    private final SocialAuthView view;

    private SocialAuthComponent(@NonNull SocialAuthPresenterView presenter,
                                @NonNull SocialAuthView view) {
        this.presenter = presenter;
        this.view = view;
    }

    static SocialAuthComponent create(@NonNull Activity activity,
                                      @NonNull SocialAuthRouter router,
                                      @NonNull ActivityProvider activityProvider,
                                      @NonNull SocialAuthParameters params) {

        Context appContext = activity.getApplicationContext();

        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(appContext);
        KhlClient khlClient = providersFactory.khlClient();
        MastercardClient mastercardClient = providersFactory.mastercardClient();
        VkHelper vkHelper = VkHelper.getInstance(activity);

        MastercardSocialAuthModel model = new MastercardSocialAuthModel(khlClient, mastercardClient, activityProvider, vkHelper);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(appContext);
        MastercardAuthRouter navigator = DefaultMastercardAuthRouter.getInstance(activity);

        MastercardSocialAuthPresenter presenter =
                new MastercardSocialAuthPresenter(router, model, navigator, messageMaker, getAction(params));

        router.attachPresenter(presenter);

        return new SocialAuthComponent(presenter, model);
    }

    @NonNull
    private static PresenterAction getAction(@NonNull SocialAuthParameters params) {
        switch (params.getAction()) {
            case SocialAuthParameters.ACTION_LOGIN_VIA_VK:
                return PresenterAction.LOGIN_VIA_VK;

            case SocialAuthParameters.ACTION_REGISTER_VIA_VK:
                return PresenterAction.REGISTER_VIA_VK;

            default:
                throw new Impossibru();
        }
    }

    @NonNull
    SocialAuthPresenterView getPresenter() {
        return presenter;
    }

    @NonNull
    SocialAuthView getView() {
        return view;
    }
}
