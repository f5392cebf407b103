/*
 * Defines what a playlist screen view must accept: a presenter, and showing progress, items with a
 * more-pages flag, a title, emptiness or an error.
 */
package ru.vellanix.apps.khl.screens.playlist;

import java.util.List;

public interface PlaylistFragmentContract {

    void setPresenter(PlaylistPresenterContract presenter);

    void showProgress();

    void showItems(List<Item> items, boolean moreElementsExist);

    void setTitle(String title);

    void showEmpty();

    void showError(String errorMessage);
}
