package ru.vellanix.apps.khl.screens.mvp;

import android.view.View;

/**
 * Delegate to work with view lifecycle.
 */
public interface ViewDelegate {

    /**
     * Method should be called when view is created.
     */
    void onViewCreated(View view);

    /**
     * Method should be called when view is destroyed.
     */
    void onDestroyView();
}
