/*
 * Wires the Yandex account-binding screen from the app component's API client and content source.
 * It builds the network-backed source, an error message maker, a navigator and the presenter, then
 * hands the presenter to the view. It also wraps the Yandex auth SDK in a login contract that the
 * fragment launches for sign-in. create needs a live activity, since both the component lookup and
 * the navigator take it.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.content.ContentSource;
import app.di.AppComponent;
import app.di.AppComponent2;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import auth.login.YandexLoginContract;
import navigation.Navigator;
import navigation.Routers;
import ru.vellanix.apps.khl.api.KhlApi;
import com.yandex.authsdk.YandexAuthSdk;
import com.yandex.authsdk.YandexAuthOptions;

final class AccountBindingFactory {

    private final AccountBindingView view;
    private final AccountBindingPresenter presenter;
    private final AccountBindingSource source;
    private final YandexLoginContract binder;

    private AccountBindingFactory(
            AccountBindingView view,
            AccountBindingPresenter presenter,
            AccountBindingSource source,
            YandexLoginContract binder) {

        this.view = view;
        this.presenter = presenter;
        this.source = source;
        this.binder = binder;

    }

    public static AccountBindingFactory create(FragmentActivity activity,
                                               AccountBindingView view,
                                               YandexBindingScreen args) {

        // The message maker and the auth SDK get the application context rather than the activity,
        // so this argument does not tie them to the screen instance.
        Context context = activity.getApplicationContext();

        AppComponent2 appComponent = AppComponent.getInstance(activity);
        KhlApi api = appComponent.getApiClient();
        ContentSource contentSource = appComponent.getContentSource();

        ApiAccountBindingSource source = new ApiAccountBindingSource(api, contentSource);
        DefaultMessageMaker errorMessageResolver = new DefaultMessageMaker(context);
        Navigator router = Routers.createNavigator(activity);

        YandexAccountBindingPresenter presenter = new YandexAccountBindingPresenter(
                view, source, errorMessageResolver, router, args
        );
        // The view gets its presenter during create, so the fragment's presenter field is already
        // set when create returns; the fragment depends on this before registering its result
        // launcher.
        view.attachPresenter(presenter);

        YandexAuthOptions handler = new YandexAuthOptions(context);
        YandexAuthSdk bindAgent = new YandexAuthSdk(context, handler);
        YandexLoginContract binder = new YandexLoginContract(bindAgent);

        return new AccountBindingFactory(view, presenter, source, binder);

    }

    /**
     * This is the only value the fragment reads back from the factory; it becomes the contract
     * passed to registerForActivityResult.
     */
    public YandexLoginContract getBinder() {
        return binder;
    }

}
