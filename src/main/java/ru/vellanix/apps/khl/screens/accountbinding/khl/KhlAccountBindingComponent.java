/*
 * Builds the KHL account binding screen. build takes the KHL client and common data provider from
 * the providers factory and creates the model from them. It then creates the message maker and
 * main router, wires everything into a new presenter and attaches that presenter to the view. The
 * resulting object only stores these parts and the VK helper for the caller, and its getters add
 * no logic.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.helpers.vk.VkHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class KhlAccountBindingComponent {

    private final KhlAccountBindingContract.Model model;
    private final KhlAccountBindingContract.Presenter presenter;
    private final KhlAccountBindingContract.View view;

    private final VkHelper vkHelper;

    /**
     * Private, so instances come only from build, where the view and presenter are already linked.
     */
    private KhlAccountBindingComponent(KhlAccountBindingContract.View view,
                                       KhlAccountBindingContract.Presenter presenter,
                                       KhlAccountBindingContract.Model model,
                                       VkHelper vkHelper) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
        this.vkHelper = vkHelper;
    }

    public static KhlAccountBindingComponent build(FragmentActivity activity,
                                                   KhlAccountBindingContract.View view,
                                                   KhlAccountBindingParameters parameters) {

        // The message maker and VK helper receive the application context, while the providers
        // factory and router receive the activity itself.
        final Context context = activity.getApplicationContext();

        final ProvidersFactory factory = KhlProvidersFactory.getInstance(activity);
        final KhlClient khlClient = factory.khlClient();
        final CommonDataProvider commonDataProvider = factory.commonDataProvider();

        KhlAccountBindingModel model = new KhlAccountBindingModel(khlClient, commonDataProvider);

        DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);

        MainRouter router = Routers.getMainRouter(activity);

        KhlAccountBindingPresenter presenter = new KhlAccountBindingPresenter(view, model, messageMaker, router, parameters);
        // The presenter already holds the view, so this completes the link in both directions
        // before build returns.
        view.setPresenter(presenter);

        VkHelper vkHelper = VkHelper.getInstance(context);

        return new KhlAccountBindingComponent(view, presenter, model, vkHelper);
    }

    public KhlAccountBindingContract.Model getModel() {
        return model;
    }

    public KhlAccountBindingContract.Presenter getPresenter() {
        return presenter;
    }

    public KhlAccountBindingContract.View getView() {
        return view;
    }

    public VkHelper getVkHelper() {
        return vkHelper;
    }
}
