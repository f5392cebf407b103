/*
 * Contract for the fun screen's state holder: streams for results, feed, votes, categories and
 * items, plus commands for voting, category filtering, progress display, refresh and paging.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import java.util.Set;
import rx.Observable;
import rx.Completable;

public interface FunViewModel {

    Observable getResultStream();
    Observable getFeedStream();
    Observable getVoteStream();

    Observable getCategoriesStream();

    Observable getItemsStream();

    void showItems(Object items);

    Completable observeVote(TeamSide teamSide);

    void setCategories(Set categories);

    void showProgress();

    void hideProgress();

    void refresh();

    void loadMore();

    Object getState();
}
