/*
 * Keeps the current device id in memory and in a private preferences file, building it from a
 * Google account name only after the agreement is accepted. setIdFromAccountName builds and saves
 * a new id when the account changes, and getId initialises lazily on first use.
 * tryInitializeDeviceId restores a saved id only while its account is still found on the device,
 * and clears it otherwise. Writes lock on mReference, while getId reads an existing value without
 * locking.
 */
package ru.vellanix.apps.khl.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicReference;

import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;
import ru.vellanix.apps.khl.utils.Utils;

public final class DeviceIdProvider {

    private static final String PREFERENCE_KEY_ACCOUNT = "account";
    private static final String PREFERENCE_KEY_ID = "id";
    private static final String PREFERENCE_FILE_NAME = "device_id";
    /**
     * Appended to every id held in memory but never to the saved one; see toOldStyleDeviceId.
     */
    private static final String ID_OLD_LINE_TERMINATOR = "\n    ";

    static final String ACCOUNT_TYPE = "com.google";

    /**
     * Holds the in-memory id and also serves as the lock for every write.
     */
    private final AtomicReference<DeviceId> mReference = new AtomicReference<>();
    private final AgreementProvider mAgreementProvider;
    private final Context mContext;

    public DeviceIdProvider(Context context, AgreementProvider agreementProvider) {
        mContext = context.getApplicationContext();
        mAgreementProvider = agreementProvider;
        // Nothing is read or derived before the agreement is accepted; getId tries again later.
        if (agreementProvider.isAgreementAccepted()) {
            tryInitializeDeviceId();
        }
    }

    void setIdFromAccountName(String account) {
        synchronized (mReference) {
            final DeviceId currentId = mReference.get();
            // A new id is built only for the first account or a changed one; the same account
            // again keeps the current value and skips the write.
            if ((currentId == null) || !Utils.equalsObjects(currentId.account, account)) {
                final DeviceId newId = DeviceIdFactory.createDeviceId(mContext, account);
                // Memory gets the terminated form and preferences get the raw one; a null from
                // DeviceIdFactory clears both.
                mReference.set(toOldStyleDeviceId(newId));
                putDeviceIdToPreferences(newId);
            }
        }
    }

    public String getId() {
        final DeviceId currentId = mReference.get();
        // Once an id exists it is returned without taking the lock.
        if (currentId != null) {
            return currentId.id;
        }
        synchronized (mReference) {
            if (mAgreementProvider.isAgreementAccepted()) {
                tryInitializeDeviceId();
                final DeviceId id = mReference.get();
                return id != null ? id.id : null;
            }
            return null;
        }
    }

    private void tryInitializeDeviceId() {
        final DeviceId preferencesDeviceId = readDeviceIdFromPreferences();
        if (preferencesDeviceId == null) {
            // Nothing saved, so the first Google account is used; a missing permission or no
            // account leaves the id null.
            final String account = getAvailableAccountName();
            if (account != null) {
                setIdFromAccountName(account);
            }
        } else {
            // A saved id whose account is no longer found is wiped from both memory and storage.
            if (enforceAccount(preferencesDeviceId.account)) {
                mReference.set(toOldStyleDeviceId(preferencesDeviceId));
            } else {
                mReference.set(null);
                putDeviceIdToPreferences(null);
            }
        }
    }

    private DeviceId readDeviceIdFromPreferences() {
        final SharedPreferences preferences = mContext
                .getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        final String account = preferences.getString(PREFERENCE_KEY_ACCOUNT, null);
        final String id = preferences.getString(PREFERENCE_KEY_ID, null);
        // Both keys must be present; a half-written entry counts as none.
        if ((account != null) && (id != null)) {
            return new DeviceId(account, id);
        }
        return null;
    }

    private void putDeviceIdToPreferences(DeviceId deviceId) {
        final SharedPreferences preferences = mContext
                .getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        if (deviceId == null) {
            preferences.edit()
                    .remove(PREFERENCE_KEY_ACCOUNT)
                    .remove(PREFERENCE_KEY_ID)
                    .apply();
        } else {
            preferences.edit()
                    .putString(PREFERENCE_KEY_ACCOUNT, deviceId.account)
                    .putString(PREFERENCE_KEY_ID, deviceId.id)
                    .apply();
        }
    }

    private String getAvailableAccountName() {
        try {
            return AccountHelper.getAvailableAccountNameByType(mContext, ACCOUNT_TYPE);
        } catch (@SuppressWarnings("unused") Throwable e) {
            return null;
        }
    }

    private boolean enforceAccount(String account) {
        return AccountHelper.enforceAccountByName(mContext, account);
    }

    private static DeviceId toOldStyleDeviceId(DeviceId deviceId) {
        if (deviceId == null) {
            return null;
        }
        // An id that already ends with the terminator is returned unchanged, so it is never
        // doubled: "abc" becomes "abc" plus the terminator, and passing that value again returns
        // it as is.
        if (deviceId.id.endsWith(ID_OLD_LINE_TERMINATOR)) {
            return deviceId;
        }
        final String id = deviceId.id + ID_OLD_LINE_TERMINATOR;
        return new DeviceId(deviceId.account, id);
    }
}
