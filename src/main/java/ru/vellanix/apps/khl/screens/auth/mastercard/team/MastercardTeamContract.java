/*
 * Declares the view, presenter and model roles of the team-selection screen. View and Model extend
 * broader interfaces and supply default methods that forward those interfaces' calls onto the
 * contract's own methods, so an implementation only writes the contract methods. The model exposes
 * the selected team and tournament as notification streams and commits a chosen team as a
 * Completable.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import android.support.annotation.NonNull;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Completable;
import rx.Observable;

interface MastercardTeamContract {

    interface View extends BaseView<MastercardTeamContract.Presenter>, MastercardTeamView {

        @Override
        default void showTeam(String teamName, String teamLocation, String teamImageUrl) {
            setSelectedTeam(teamName, teamLocation, teamImageUrl);
        }

        @Override
        default void showLoading() {
            showProgress();
        }

        @Override
        default void attachPresenter(Object presenter) {
            // The cast throws ClassCastException if the object passed is not a
            // MastercardTeamContract.Presenter.
            setPresenter((MastercardTeamContract.Presenter) presenter);
        }
        void showContent(String tournamentName);

        void showProgress();

        void showError(String text);

        void setSelectedTeam(String teamName, String cityName, String teamIconUrl);

        void clearSelectedTeam();

        void setConfirmEnabled(boolean enabled);
    }

    interface Presenter extends BasePresenter {
        void onChangeTeamClick();

        void onConfirmClick();

        void onSelectedTeamChanged(Team team);
    }

    interface Model extends MastercardTeamRepository {

        /**
         * These overrides return raw Observables, and each one forwards to a typed method below,
         * so both names reach the same stream in the implementation.
         */
        @Override
        default Observable observeTeam() {
            return selectedTeam();
        }

        @Override
        default Observable observeTournament() {
            return selectedTournament();
        }

        @Override
        default Completable saveFavouriteTeam(Team newTeam) {
            return commitSelectedTeam(newTeam);
        }

        @Override
        default void storeTeam(Team team) {
            setSelectedTeam(team);
        }

        Observable<TeamNotification> selectedTeam();

        Completable commitSelectedTeam(@NonNull Team selectedTeam);

        void setSelectedTeam(Team team);

        @NonNull
        Observable<TournamentNotification> selectedTournament();
    }
}
