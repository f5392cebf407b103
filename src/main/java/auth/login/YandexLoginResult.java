/*
 * Outcome of one login attempt: a cancel flag, a token or an error. YandexLoginContract sets at
 * most one of them.
 */
package auth.login;

import com.yandex.authsdk.YandexAuthToken;

import lombok.Data;

@Data
public final class YandexLoginResult {
    private final boolean isCancelled;
    private final YandexAuthToken token;
    private final Throwable error;

    public YandexLoginResult(boolean isCancelled, YandexAuthToken token, Throwable error) {
        this.isCancelled = isCancelled;
        this.token = token;
        this.error = error;
    }
}
