package ru.vellanix.apps.khl.screens.game.fun;

import java.util.Set;

/**
 * State streams and actions behind the fun screen.
 */
public interface FunViewModel {

    ym.f_2 getResultStream();
    ym.f_2 getFeedStream();
    ym.f_2 getVoteStream();

    ym.f_2 getCategoriesStream();

    ym.f_2 getItemsStream();

    void showItems(Object items);

    ym.a_2 observeVote(TeamSide teamSide);

    void setCategories(Set categories);

    void showProgress();

    void hideProgress();

    void refresh();

    void loadMore();

    Object getVote();
}
