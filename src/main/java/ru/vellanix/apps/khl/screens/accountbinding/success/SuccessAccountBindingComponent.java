/*
 * Builds the success screen. It creates a navigator for the activity, constructs the presenter
 * from the view, navigator and arguments, and attaches the presenter to the view. The fragment
 * calls create from onCreate and reads its presenter field right afterwards, so the attach step
 * must run inside create.
 */
package ru.vellanix.apps.khl.screens.accountbinding.success;

import androidx.fragment.app.FragmentActivity;

import navigation.Navigator;
import navigation.Routers;

final class SuccessAccountBindingComponent {

    private final SuccessAccountBindingView view;
    private final SuccessAccountBindingPresenterApi presenter;

    private SuccessAccountBindingComponent(SuccessAccountBindingView view,
                                           SuccessAccountBindingPresenterApi presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    static SuccessAccountBindingComponent create(FragmentActivity fragment,
                                                 SuccessAccountBindingView view,
                                                 SuccessAccountBindingArgs args) {
        Navigator flow = Routers.createNavigator(fragment);
        SuccessAccountBindingPresenter presenter = new SuccessAccountBindingPresenter(view, flow, args);
        view.attachPresenter(presenter);
        return new SuccessAccountBindingComponent(view, presenter);
    }
}
