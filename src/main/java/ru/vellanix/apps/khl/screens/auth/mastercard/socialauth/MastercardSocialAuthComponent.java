/*
 * Wires up the social-auth screen. build takes the API clients from the shared providers factory
 * and gets the VK helper. It then creates the model, message maker and router, and builds the
 * presenter with an action derived from the launch parameters. Last, it attaches that presenter to
 * the view. The component only holds the three MVP parts and hands them out through getters; it
 * does no work of its own.
 */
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

final class MastercardSocialAuthComponent {

    @NonNull
    private final MastercardSocialAuthContract.View view;
    @NonNull
    private final MastercardSocialAuthContract.Presenter presenter;
    @NonNull
    private final MastercardSocialAuthContract.Model model;

    private MastercardSocialAuthComponent(
            @NonNull MastercardSocialAuthContract.View view,
            @NonNull MastercardSocialAuthContract.Presenter presenter,
            @NonNull MastercardSocialAuthContract.Model model) {

        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    /**
     * The view must already exist, because build calls view.setPresenter before the component is
     * returned. The providers factory and message maker get the application context, while
     * VkHelper and the router get the activity itself.
     */
    static MastercardSocialAuthComponent build(
            @NonNull Activity activity,
            @NonNull MastercardSocialAuthContract.View view,
            @NonNull ActivityProvider activityProvider,
            @NonNull SocialAuthParameters params) {

        Context appContext = activity.getApplicationContext();

        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(appContext);
        KhlClient khlClient = providersFactory.khlClient();
        MastercardClient mastercardClient = providersFactory.mastercardClient();
        VkHelper vkHelper = VkHelper.getInstance(activity);

        MastercardSocialAuthModel model = new MastercardSocialAuthModel(khlClient, mastercardClient, activityProvider, vkHelper);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(appContext);
        MastercardAuthRouter router = DefaultMastercardAuthRouter.getInstance(activity);

        MastercardSocialAuthPresenter presenter =
                new MastercardSocialAuthPresenter(view, model, router, messageMaker, getAction(params));

        view.setPresenter(presenter);

        return new MastercardSocialAuthComponent(view, presenter, model);
    }

    /**
     * Maps the integer action stored in the parameters to the presenter's enum. For example, 3
     * (ACTION_REGISTER_VIA_VK) gives REGISTER_VIA_VK and 0 gives LOGIN_VIA_VK. Any other value
     * throws Impossibru, so an unknown action makes build fail before a presenter exists.
     */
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
    public MastercardSocialAuthContract.Model getModel() {
        return model;
    }

    @NonNull
    public MastercardSocialAuthContract.Presenter getPresenter() {
        return presenter;
    }

    @NonNull
    public MastercardSocialAuthContract.View getView() {
        return view;
    }

}
