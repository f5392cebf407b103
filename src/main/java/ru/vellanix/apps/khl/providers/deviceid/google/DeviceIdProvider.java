/*
 * Provides a device id derived from the first Google account and keeps it both in memory and in a
 * private SharedPreferences file. Work starts only once the agreement provider reports acceptance,
 * which is checked in the constructor and again each time getId misses. A stored entry is reused
 * while its account still exists on the device; otherwise it is cleared, so a later lookup
 * rebuilds the id from a current account. In memory the id carries a fixed suffix, while
 * setIdFromAccountName stores it without one.
 */
package ru.vellanix.apps.khl.providers.deviceid.google;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicReference;

import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;
import ru.vellanix.apps.khl.utils.Utils;

public final class DeviceIdProvider implements ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider {
	private static final String ACCOUNT_TYPE = "com.google";
	
	private static final String PREFERENCE_FILE_NAME = "device_id";
	private static final String PREFERENCE_KEY_ACCOUNT = "account";
	private static final String PREFERENCE_KEY_ID = "id";
	
	// appended to ids to keep the format of ids issued earlier
	private static final String ID_OLD_LINE_TERMINATOR = "\n    ";
	
	private final Context mContext;
	/**
	 * Holds the in-memory DeviceId with the suffix already appended, or null when there is no id
	 * yet; setIdFromAccountName and the slow path of getId lock its monitor.
	 */
	private final AtomicReference<DeviceId> mReference = new AtomicReference<>();
	private final AgreementProvider mAgreementProvider;
	
	public DeviceIdProvider(Context context, AgreementProvider agreementProvider) {
		mContext = context.getApplicationContext();
		mAgreementProvider = agreementProvider;
		if (mAgreementProvider.isAgreementAccepted()) {
			tryInitializeDeviceId();
		}
	}
	
	@SuppressWarnings("Duplicates")
	public void setIdFromAccountName(String accountName) {
		synchronized (mReference) {
			DeviceId deviceId = mReference.get();
			// The id is rebuilt only when there is none or the account changed; asking again for
			// the current account does nothing.
			if (deviceId == null || !Utils.equalsObjects(deviceId.account, accountName)) {
				deviceId = DeviceIdFactory.createDeviceId(mContext, accountName);
				// createDeviceId may return null, in which case memory is cleared and
				// putDeviceIdToPreferences removes both keys. Memory gets the suffixed id and
				// preferences get the bare one: id abc is held as abc plus the suffix but stored
				// as abc.
				mReference.set(toOldStyleDeviceId(deviceId));
				putDeviceIdToPreferences(deviceId);
			}
		}
	}
	
	@Override public String getId() {
		// Lock-free fast path: once an id is set, it is returned without checking the agreement
		// again.
		DeviceId deviceId = mReference.get();
		if (deviceId != null) {
			return deviceId.id;
		}
		synchronized (mReference) {
			if (mAgreementProvider.isAgreementAccepted()) {
				tryInitializeDeviceId();
				deviceId = mReference.get();
				if (deviceId != null) {
					return deviceId.id;
				}
			}
			return null;
		}
	}
	
	private void tryInitializeDeviceId() {
		DeviceId deviceId = readDeviceIdFromPreferences();
		// With no stored entry, the first available Google account, if there is one, becomes the
		// source of a new id.
		if (deviceId == null) {
			String accountName = getAvailableAccountName();
			if (accountName != null) {
				setIdFromAccountName(accountName);
			}
			return;
		} else if (enforceAccount(deviceId.account)) {
			mReference.set(toOldStyleDeviceId(deviceId));
			return;
		}
		// the stored account is no longer available on the device
		mReference.set(null);
		// Removing the keys means the next initialization finds no stored entry and derives the id
		// from whichever Google account comes first at that time.
		putDeviceIdToPreferences(null);
	}
	
	private DeviceId readDeviceIdFromPreferences() {
		Context context = mContext;
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		String account = preferences.getString(PREFERENCE_KEY_ACCOUNT, null);
		String id = preferences.getString(PREFERENCE_KEY_ID, null);
		if (account != null && id != null) {
			return new DeviceId(account, id);
		}
		return null;
	}
	
	private void putDeviceIdToPreferences(DeviceId deviceId) {
		Context context = mContext;
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		if (deviceId == null) {
			preferences.edit().remove(PREFERENCE_KEY_ACCOUNT).remove(PREFERENCE_KEY_ID).apply();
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
		} catch (Throwable t) {
			return null;
		}
	}
	
	private boolean enforceAccount(String accountName) {
		return AccountHelper.enforceAccountByName(mContext, accountName);
	}
	
	private static DeviceId toOldStyleDeviceId(DeviceId deviceId) {
		if (deviceId == null) {
			return null;
		}
		if (deviceId.id.endsWith(ID_OLD_LINE_TERMINATOR)) {
			return deviceId;
		}
		String oldStyleId = deviceId.id + ID_OLD_LINE_TERMINATOR;
		return new DeviceId(deviceId.account, oldStyleId);
	}
	
	@Keep public String getAccountType() {
		return ACCOUNT_TYPE;
	}
}
