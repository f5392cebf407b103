/*
 * Declares the interfaces of the line-up screen. The view shows list items and the score block,
 * the presenter takes score, player, long-press and vote clicks, and the model turns game-item
 * updates into an observable stream of data notifications and can toggle event subscriptions.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.game.lineup.entities.Item;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

public final class LineUpContract {

    interface View extends BaseView<Presenter> {

        void setContentItems(List<Item> items);

        void showScores(Event event, boolean hasPermission, boolean hasSubscriptions);
    }

    interface Presenter extends BasePresenter {

        void onScoreClick();

        void onPlayerClick(int position);

        void onPlayerLongClick(int position);

        void onVoteClick();
    }

    interface Model {

        void onGameItemUpdate(GameItem item);

        Observable<DataNotification> dataNotifications();
        void toggleSubscriptionsForEvent();
    }
}
