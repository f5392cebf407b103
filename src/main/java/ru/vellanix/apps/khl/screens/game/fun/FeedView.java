/*
 * Contract a feed presenter uses to drive its view: the title, event binding, the refresh
 * indicator and the item lists.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import java.util.List;

import mvp.MvpView;
import ru.vellanix.apps.khl.model.Event;

public interface FeedView extends MvpView {

    void showTitle(String title);

    void bindEvent(Event event, boolean canResolveUnauthorizedError, boolean emulateProgress);

    void setRefreshing(boolean refreshing);

    void showItems(List items, List moreItems);
}
