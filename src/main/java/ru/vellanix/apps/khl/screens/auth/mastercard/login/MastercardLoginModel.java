/*
 * Maps the contract's model methods onto local names through default methods, so an implementation
 * supplies stateStream, the phone and code accessors, isValid, submit and refreshState.
 * stateStream is declared raw, and stateNotifications returns it unchanged as an Observable of
 * StateNotification.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import rx.Observable;

public interface MastercardLoginModel extends MastercardLoginContract.Model {

    @Override
    default Observable<StateNotification> stateNotifications() {
        return stateStream();
    }

    @Override
    default boolean isLoginAllowed(String phone, String code) {
        return isValid(phone, code);
    }

    @Override
    default String getSmsCode() {
        return getCode();
    }

    @Override
    default void setSmsCode(String code) {
        setCode(code);
    }

    @Override
    default void login(String phone, String smsCode) {
        submit(phone, smsCode);
    }

    @Override
    default void clearErrors() {
        // Clearing errors means republishing the current state; in MastercardLoginModelImpl that
        // state has no error.
        refreshState();
    }


    Observable stateStream();

    String getPhone();

    void setPhone(String phone);

    String getCode();

    void setCode(String code);

    boolean isValid(String phone, String code);

    void submit(String phone, String code);

    void refreshState();
}
