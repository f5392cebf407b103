/*
 * Declares the actions the view forwards to the presenter. start and stop are tied to ON_START and
 * ON_STOP, so once the presenter is registered with a lifecycle, that lifecycle begins and cancels
 * playlist loading.
 */
package ru.vellanix.apps.khl.screens.video;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.video.collectionlist.CollectionContentItem;

public interface VideoPresenterContract extends BasePresenter {
    void refresh();

    void onItemClick(final VideoCollectionItem c, final CollectionContentItem item);

    void onBack();

    void onShowAllClick(final VideoCollectionItem c);

    void retry();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

}
