/*
 * Assembles the Yandex account binding screen in one place. build makes the model from the shared
 * client and the common data provider. It then makes the presenter from the view, model, error
 * message maker, navigator and a screen built from the subtitle id. It also creates a Yandex login
 * contract backed by the Yandex auth SDK. The view gets its presenter inside build, so every
 * component returned already has a connected view. The getters only hand out the four assembled
 * objects.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.yandex.authsdk.YandexAuthOptions;
import com.yandex.authsdk.YandexAuthSdk;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import navigation.Navigator;
import navigation.Routers;
import auth.login.YandexLoginContract;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class YandexAccountBindingComponent {

    private final YandexAccountBindingContract.View view;
    private final YandexAccountBindingContract.Presenter presenter;
    private final YandexAccountBindingContract.Model model;
    private final YandexLoginContract yandexLoginResultContract;

    private YandexAccountBindingComponent(YandexAccountBindingContract.View view,
                                          YandexAccountBindingContract.Presenter presenter,
                                          YandexAccountBindingContract.Model model,
                                          YandexLoginContract yandexLoginResultContract) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
        this.yandexLoginResultContract = yandexLoginResultContract;
    }

    public static YandexAccountBindingComponent build(FragmentActivity activity,
                                                      YandexAccountBindingContract.View view,
                                                      YandexAccountBindingParameters parameters) {
        // The application context, not the activity, feeds the message maker and the auth SDK, so
        // neither one keeps the activity alive.
        final Context context = activity.getApplicationContext();
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(activity);

        final KhlClient client = providersFactory.khlClient();
        final CommonDataProvider commonDataProvider = providersFactory.commonDataProvider();
        final YandexAccountBindingModel model = new YandexAccountBindingModel(client, commonDataProvider);
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        // The navigator is created from the activity because screen transitions need it.
        final Navigator router = Routers.createNavigator(activity);
        // Only the subtitle resource id is taken from the parameters; the presenter receives it
        // wrapped in a YandexBindingScreen.
        final YandexAccountBindingPresenter presenter = new YandexAccountBindingPresenter(view, model, messageMaker, router, new YandexBindingScreen(parameters.getSubtitleResId()));
        // Linking happens before return, so callers never see a view without a presenter.
        view.setPresenter(presenter);

        final YandexAuthSdk yandexAuthSdk = new YandexAuthSdk(context, new YandexAuthOptions(context));
        final YandexLoginContract contract = new YandexLoginContract(yandexAuthSdk);

        return new YandexAccountBindingComponent(view, presenter, model, contract);
    }

    public YandexAccountBindingContract.Model getModel() {
        return model;
    }

    public YandexAccountBindingContract.Presenter getPresenter() {
        return presenter;
    }

    public YandexAccountBindingContract.View getView() {
        return view;
    }

    public YandexLoginContract getYandexLoginResultContract() {
        return yandexLoginResultContract;
    }
}
