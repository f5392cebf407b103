/*
 * Declares the view, presenter and model sides of the customization selector screen, which the
 * component wires together.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import androidx.annotation.NonNull;

import java.util.List;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Completable;
import rx.Observable;

public interface CustomizationSelectorContract {

    interface View extends BaseView<Presenter> {

        void showProgress();

        void showContent(List<Item> items);

        void showSuccessCustomizationMessage(String teamTitle);

        void showError(String message);

        void close();
    }

    interface Presenter extends BasePresenter {

        void onRetryClick();

        void onItemClick(Item item);
    }

    interface Model {
        /**
         * Screen-level marker for "no team chosen". The model converts it to and from the
         * customization provider's own no-team id, and the item factory uses it as the default
         * variant's id.
         */
        int NO_CUSTOMIZATION = Integer.MIN_VALUE;

        void forceUpdateTeams();

        @NonNull
        Observable<TeamsNotification> teamsNotification();

        @NonNull
        Observable<List<Integer>> favoriteTeamsIds();

        @NonNull
        Observable<Integer> customizationTeamId();

        @NonNull
        Completable setCustomizationTeamId(int customizationId);
    }
}
