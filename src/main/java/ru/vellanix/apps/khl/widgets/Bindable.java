package ru.vellanix.apps.khl.widgets;

/**
 * Interface which represents bindable entity. Bindable should unbind itself from everything which is bound within {@link #unbind()}
 *
 * @see #unbind()
 */
public interface Bindable {

    /**
     * Unbinds instance from everything which is currently bound.
     */
    void unbind();
}
