/*
 * Defines the contract for the phone sign-up step and adapts it to the more general SignUpModel
 * and SignUpView interfaces through default methods. Model maps the generic names onto its own:
 * second name to last name, agreement to ad opt-in, team to selected team, the state observable to
 * stateNotifications, and validation and sign-up onto isSignUpAllowed and register. View does the
 * same for the agreement box, the sign button, progress, team display and presenter attachment.
 * Presenter lists the form callbacks the view forwards.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

public interface MastercardSignUpPhoneContract {
    interface Model extends SignUpModel {

        @Override
        default void setSecondName(String name) {
            setLastName(name);
        }

        @Override
        default String getSecondName() {
            return getLastName();
        }

        @Override
        default void setAgreementAccepted(boolean accepted) {
            setAdOptin(accepted);
        }

        @Override
        default boolean isAgreementAccepted() {
            return isAdOptin();
        }

        @Override
        default void setTeam(Team team) {
            setSelectedTeam(team);
        }

        @Override
        default Team getTeam() {
            return getSelectedTeam();
        }

        /**
         * Returns the raw Observable type that SignUpModel declares; the typed StateNotification
         * stream comes from stateNotifications.
         */
        @Override
        default Observable getStateObservable() {
            return stateNotifications();
        }

        /**
         * Argument order differs: the generic call puts phone first, while isSignUpAllowed takes
         * first name, second name, phone, team, so phone moves to third place.
         */
        @Override
        default boolean isValid(String phone, String firstName, String secondName, Team team) {
            return isSignUpAllowed(firstName, secondName, phone, team);
        }

        /**
         * Same reordering as isValid; the agreement flag becomes register's ad opt-in argument.
         */
        @Override
        default void signUp(String phone, String firstName, String secondName, Team team, boolean agreementAccepted) {
            register(firstName, secondName, phone, team, agreementAccepted);
        }

        boolean isSignUpAllowed(String firstName, String secondName, String phone, Team selectedTeam);
        /**
         * Stream of registration states; in the phone model the latest state is replayed to each
         * new subscriber.
         */
        Observable<StateNotification> stateNotifications();
        /**
         * In the phone model this publishes READY only when no registration request is running.
         */
        void resetState();
        void register(String firstName, String secondName, String phone, Team selectedTeam,
                      boolean adOptin);

        String getFirstName();
        String getLastName();
        String getPhone();
        Team getSelectedTeam();
        boolean isAdOptin();
        void setAdOptin(boolean isChecked);
        void setFirstName(String value);
        void setLastName(String value);
        void setPhone(String value);
        void setSelectedTeam(Team selectedTeam);
    }

    interface View extends BaseView<Presenter>, SignUpView {

        @Override
        default void setAgreementActivated(boolean activated) {
            setAgreementChecked(activated);
        }

        @Override
        default void setSignEnabled(boolean enabled) {
            setSignUpEnabled(enabled);
        }

        /**
         * Hiding progress is done by showing the content.
         */
        @Override
        default void hideProgress() {
            showContent();
        }

        @Override
        default void showTeam(Team team) {
            setTeamSelected(team);
        }

        /**
         * Casts the untyped argument to Presenter; passing any other type throws
         * ClassCastException.
         */
        @Override
        default void attachPresenter(Object presenter) {
            setPresenter((Presenter) presenter);
        }

        void showContent();
        void showProgress();
        void showError(String message);

        void setSignUpEnabled(boolean enabled);
        void setTeamSelected(Team team);
        void setAgreementChecked(boolean isChecked);
    }

    interface Presenter extends BasePresenter {
        void onFirstNameChanged(String firstName);
        void onSecondNameChanged(String secondName);
        void onPhoneChanged(String phone);
        void onChooseTeamClick();
        void onSelectedTeamChanged(Team team);
        void onAgreementClick();
        void onClearErrorClick();
        void onSignUpClick();
    }
}
