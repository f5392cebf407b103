package ru.vellanix.apps.khl.screens.update;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import bl.BaseView;

public interface UpdateScreenContract extends BaseView {

    void onCloseRequested();

    void onUpdateRequested();

    void onCheckUpdate();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
