/*
 * Contract for logging in with credentials or a social provider, logging out, and reading the
 * current authentication state with a displayable error message.
 */
package ru.vellanix.apps.khl.screens.auth;

public interface AuthService {

    enum Provider {
        VKONTEKTE, YANDEX
    }

    enum State {
        LOGGED_IN, LOGGED_OUT, IN_PROCESS, FAILURE
    }

    void loginWithCredentials(String email, String password);

    void login(Provider provider, boolean rememberLogin);

    void logout();

    State getState();

    /**
     * Error message meant to be user friendly
     */
    String getErrorMessage();
}
