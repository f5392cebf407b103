/*
 * View side of the update screen, which only needs to receive its presenter.
 */
package ru.vellanix.apps.khl.screens.update;

import mvp.MvpView;

public interface UpdateScreenView extends MvpView {

    void setPresenter(UpdateScreenContract presenter);

}
