/*
 * Adapts the Yandex auth SDK login screen to the AndroidX activity-result API. createIntent asks
 * the client for a login intent with default options and ignores the Void input. parseResult turns
 * the returned code into a YandexLoginResult.
 */
package auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.authsdk.YandexAuthLoginOptions;
import com.yandex.authsdk.YandexAuthSdk;
import com.yandex.authsdk.YandexAuthToken;

import ru.vellanix.apps.khl.utils.AssertionFailure;

public final class YandexLoginContract extends ActivityResultContract<Void , YandexLoginResult> {

    private final YandexAuthSdk client;

    public YandexLoginContract(YandexAuthSdk client) {
        this.client = client;
    }

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Void unused) {
        final YandexAuthLoginOptions options = new YandexAuthLoginOptions.Builder().build();
        return client.createLoginIntent(options);
    }

    @Override
    public YandexLoginResult parseResult(int resultCode, @Nullable Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                // Any Throwable from token extraction becomes the result's error instead of
                // propagating.
                YandexAuthToken token = client.extractToken(resultCode, intent);
                return new YandexLoginResult(false, token, null);
            } catch (Throwable t) {
                return new YandexLoginResult(false, null, t);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel gives neither token nor error.
            return new YandexLoginResult(true, null, null);
        }

        // Result codes other than OK and CANCELED are treated as impossible.
        throw new AssertionFailure();
    }
}
