/*
 * Keeps a device identifier tied to the device's Google account, held in memory and persisted in
 * private shared preferences. The identifier is computed through DeviceIdEncryptor from the
 * account name and reused while that account still exists on the device. If the account
 * disappears, both cache and preferences are cleared. Nothing is computed until the agreement
 * provider reports acceptance, which is checked in the constructor and again on each getId call
 * that finds no cached value.
 */
package app.deviceid;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

import app.common.HasId;
import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;
import ru.vellanix.apps.khl.utils.AndroidUtils;

/**
 * Хранит (сохраняет в SharedPrefs) идентификатор устройства для конкретного Google аккаунта.
 * При изменении аккаунта идентификатор меняется.
 */
public final class DeviceIdProvider implements HasId, ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider {

    private final Context context;

    private final AgreementProvider idSource;
    /**
     * Holds an AccountDeviceId or null. It is also the lock that serializes updateAccount with the
     * slow path of getId.
     */
    private final AtomicReference cachedId = new AtomicReference();

    public DeviceIdProvider(Context context, AgreementProvider idSource) {

        this.context = context.getApplicationContext();

        this.idSource = idSource;

        // Without acceptance nothing is loaded here, and getId tries again later.
        if (idSource.isAgreementAccepted()) refresh();
    }

    private boolean isAccountValid(String accountName) {
        return AccountHelper.hasAccount(this.context, accountName);
    }

    private String fetchGoogleAccount() {

        String accountName = null; String accountType = getAccountType();

        try {
            // All failures are swallowed here, including a missing account and the legacy
            // SecurityException when GET_ACCOUNTS is not granted; each leaves the name null.
            accountName = AccountHelper.getAccountName(this.context, accountType);
        } catch (Throwable t) {
            // нет доступного аккаунта
        }

        return accountName;
    }

    private void saveToPrefs(AccountDeviceId accountDeviceId) {

        SharedPreferences preferences = this.context.getSharedPreferences("device_id", Context.MODE_PRIVATE);

        // Uses the private file 'device_id' with keys 'account' and 'id'. A null record removes
        // both keys, and apply writes asynchronously.
        SharedPreferences.Editor editor = accountDeviceId == null
                ? preferences.edit().remove("account").remove("id")
                : preferences.edit().putString("account", accountDeviceId.account).putString("id", accountDeviceId.id);

        editor.apply();
    }

    private AccountDeviceId loadFromPrefs() {

        SharedPreferences preferences = this.context.getSharedPreferences("device_id", Context.MODE_PRIVATE);

        String name = preferences.getString("account", null);
        String id = preferences.getString("id", null);

        // A record counts only when both keys are present; a half-filled pair reads as absent.
        if (name != null && id != null) return new AccountDeviceId(name, id);

        return null;
    }

    private static AccountDeviceId withSuffix(AccountDeviceId accountDeviceId) {

        if (accountDeviceId == null) return null;

        // The suffix, a newline plus four spaces, is appended only when not already present, so
        // wrapping an already cached record again leaves it unchanged.
        if (accountDeviceId.id.endsWith("\n    ")) {
            return accountDeviceId;
        } else {
            String newId = accountDeviceId.id + "\n    ";
            return new AccountDeviceId(accountDeviceId.account, newId);
        }
    }

    /**
     * Загружается Id из SharedPrefs, проверяется валидность аккаунта.
     * Если сохранённого Id нет, достается Google account устройства и для него вычисляется новый Id.
     * Если аккаунт не валидный, то Id сбрасывается.
     */
    private void refresh() {

        AccountDeviceId accountDeviceId = loadFromPrefs();

        // With no stored record, one is derived from the first Google account if any. With no
        // account, the cache stays null and getId returns null.
        if (accountDeviceId == null) {

            String newGoogleAccount = fetchGoogleAccount();
            if (newGoogleAccount != null) updateAccount(newGoogleAccount);

        } else if (isAccountValid(accountDeviceId.account)) {

            // The stored id is kept while its account is still on the device, even if a different
            // account would now be found first.
            this.cachedId.set(withSuffix(accountDeviceId));

        } else { // account no more valid

            // Cached and stored values are cleared together, so the next refresh derives a fresh
            // id.
            this.cachedId.set(null); saveToPrefs(null);
        }
    }

    public String getAccountType() {
        return "com.google";
    }

    public void updateAccount(@NonNull String newAccountName) {

        synchronized (this.cachedId) {

            AccountDeviceId oldModel = (AccountDeviceId) this.cachedId.get();

            // Re-encrypts only when nothing is cached or the cached account name differs; repeated
            // calls with the same name do nothing.
            if (oldModel == null || !AndroidUtils.equalsNullSafe(oldModel.account, newAccountName)) {

                AccountDeviceId accountDeviceId = DeviceIdEncryptor.encrypt(this.context, newAccountName);
                // The cache gets the suffixed id but preferences get the plain one. If encryption
                // returned null, both end up empty.
                this.cachedId.set(withSuffix(accountDeviceId));
                saveToPrefs(accountDeviceId);
            }
        }
    }

    @Override
    public String getId() {

        String id = null;

        // Fast path: reads the cache without taking the lock.
        AccountDeviceId accountDeviceId = (AccountDeviceId) this.cachedId.get();

        if (accountDeviceId != null) {
            id = accountDeviceId.id;
        } else {
            // Slow path: under the lock and only after acceptance, it refreshes and reads the
            // cache again. Before acceptance the result is null.
            synchronized (this.cachedId) {
                if (this.idSource.isAgreementAccepted()) {
                    refresh();
                    id = ((AccountDeviceId) this.cachedId.get()) != null ? ((AccountDeviceId) this.cachedId.get()).id : null;
                }
            }
        }

        return id;
    }
}
