/*
 * Calls the title filter presenter makes on its screen: field text, visibility of Apply and
 * Discard, and closing.
 */
package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import mvp.MvpView;

public interface TitleFilterView extends MvpView {

    void setApplyEnabled(boolean isEnabled);

    void setTitle(String title);

    void setDiscardEnabled(boolean isEnabled);

    void close();
}
