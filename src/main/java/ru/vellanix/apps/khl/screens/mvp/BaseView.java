package ru.vellanix.apps.khl.screens.mvp;

/**
 * Base interface for views with presenter.
 */
public interface BaseView<T> extends PresenterHolder<T> {

}
