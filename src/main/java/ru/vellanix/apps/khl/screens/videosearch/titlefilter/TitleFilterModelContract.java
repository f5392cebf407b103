/*
 * Title filter model operations: observe the edited title and the apply flag, set the title,
 * publish it, or reset it.
 */
package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import androidx.lifecycle.LifecycleObserver;

import rx.Observable;

public interface TitleFilterModelContract extends LifecycleObserver {

    Observable getTitleState();

    Observable getApplyEnabledState();

    void setTitle(String title);

    void applyFilter();

    void discardFilter();
}
