/*
 * Wires the account binding screen together. create takes the API client and content source from
 * the app-wide component, then builds the model, a message maker and a navigator. It constructs
 * the presenter from those parts plus the view and arguments, and hands the presenter to the view.
 * The returned object keeps the view, presenter, model and a VkHelper instance together, and
 * exposes only the VkHelper.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import android.content.Context;

import ru.vellanix.apps.khl.helpers.vk.VkHelper;

import androidx.fragment.app.FragmentActivity;

import app.content.ContentSource;

import app.di.AppComponent;
import app.di.AppComponent2;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;

final class AccountBindingComponent {

    private final AccountBindingView view;

    private final AccountBindingPresenter presenter;

    private final AccountBindingModel model;

    private final VkHelper analytics;

    private AccountBindingComponent(
            AccountBindingView view,
            AccountBindingPresenter presenter,
            AccountBindingModel model,
            VkHelper analytics) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
        this.analytics = analytics;
    }

    static AccountBindingComponent create(
            FragmentActivity fragment,
            AccountBindingView view,
            AccountBindingArgs args) {
        final Context context = fragment.getApplicationContext();
        final AppComponent2 component = AppComponent.getInstance(fragment);
        final KhlApi api = component.getApiClient();
        final ContentSource contentSource = component.getContentSource();
        final AccountBindingModel model = new KhlAccountBindingModel(api, contentSource);
        DefaultMessageMaker resources = new DefaultMessageMaker(context);
        final Navigator router = navigation.Routers.createNavigator(fragment);
        final AccountBindingPresenter presenter = new KhlAccountBindingPresenter(view, model, resources, router, args);
        // The presenter must already be built here. The view receives it through this call, not
        // through its own construction, so the view has no presenter until create has run.
        view.attachPresenter(presenter);
        VkHelper analytics = VkHelper.getInstance(context);
        return new AccountBindingComponent(view, presenter, model, analytics);
    }

    public VkHelper getAnalytics() {
        return analytics;
    }
}
