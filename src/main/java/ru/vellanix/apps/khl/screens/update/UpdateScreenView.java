package ru.vellanix.apps.khl.screens.update;

import bl.MvpView;

public interface UpdateScreenView extends MvpView {

}
