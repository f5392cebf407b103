/*
 * A storage contract for session id, token, login and email, plus a clear() operation.
 */
package ru.evtatia.sdk.kassa.payments.userAuth;

public interface UserAuthStore {
    void saveSessionId(String sessionId);

    void saveToken(String token);

    String getToken();

    String getSessionId();

    void saveLogin(String login);
    void saveEmail(String email);
    String getLogin();

    void clear();
}
