package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import androidx.lifecycle.LifecycleObserver;

import ym.f_2;

/**
 * Model of the title filter screen.
 */
public interface TitleFilterModelContract extends LifecycleObserver {

    f_2 getTitleState();

    f_2 getApplyEnabledState();

    void setTitle(String title);

    void applyFilter();

    /**
     * Resets the edited title to empty; nothing is published until applyFilter.
     */
    void discardFilter();
}
