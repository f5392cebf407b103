package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import rx.Observable;

/**
 * Holds the entered phone and code and publishes authentication state as a stream.
 */
public interface MastercardLoginModel {

    Observable stateStream();

    String getPhone();

    void setPhone(String phone);

    String getCode();

    void setCode(String code);

    /**
     * Only checks the arguments given, not the stored values.
     */
    boolean isValid(String phone, String code);

    void submit(String phone, String code);

    void refreshState();
}
