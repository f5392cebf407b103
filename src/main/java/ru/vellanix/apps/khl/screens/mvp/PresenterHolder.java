/*
 * Contract for a view that stores and returns its presenter of type T.
 */
package ru.vellanix.apps.khl.screens.mvp;

public interface PresenterHolder<T> {

    void setPresenter(T presenter);

    T getPresenter();
}
