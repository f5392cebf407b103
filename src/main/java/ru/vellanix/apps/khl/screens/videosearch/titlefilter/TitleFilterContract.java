/*
 * MVP contract for a title filter screen. The View shows the title, toggles the apply and discard
 * buttons and closes itself, and the Presenter receives title edits and button clicks. The Model
 * publishes the current title and a changed flag as streams and takes set, reset and apply
 * commands.
 */
package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import androidx.lifecycle.LifecycleObserver;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface TitleFilterContract {

    interface View extends BaseView<Presenter> {

        void setTitle(String title);

        void setApplyButtonVisibility(boolean visible);

        void setDiscardButtonVisibility(boolean visible);

        void close();
    }

    interface Presenter extends BasePresenter {

        void onTitleChanged(String title);

        void onApplyButtonClick();

        void onDiscardButtonClick();
    }

    /**
     * Extending LifecycleObserver lets the model be registered with an Android Lifecycle.
     */
    interface Model extends LifecycleObserver {

        String NO_TITLE = "";

        Observable<String> title();

        Observable<Boolean> isTitleChanged();

        void setTitle(String title);

        void resetTitle();

        void applyTitle();
    }
}
