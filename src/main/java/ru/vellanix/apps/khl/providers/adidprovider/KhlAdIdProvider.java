/*
 * Hands out the device advertising id only if the user has agreed, and stores that consent in the
 * default shared preferences. The consent is read into memory once under the object lock and
 * served from the field after that. getAdId checks it on an io thread.
 */
package ru.vellanix.apps.khl.providers.adidprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.util.ObjectsCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import rx.Single;
import rx.schedulers.Schedulers;

public class KhlAdIdProvider implements AdIdProvider {

	private static final String TAG = KhlAdIdProvider.class.getSimpleName();

	private static final String IS_AD_USAGE_APPROVED_KEY = TAG + ".adidusage";

	private final Context mContext;

	private final SharedPreferences mPrefs;

	private boolean mIsAdUsageLoaded;

	/**
	 * Null means the user has never answered. True or false is the stored choice.
	 */
	private Boolean mIsAdUsageApproved;

	public KhlAdIdProvider(Context context) {
		mContext = context.getApplicationContext();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public Single<String> getAdId() {
		return Single
				.fromCallable(() -> {
					// Идентификатор отдаётся только при явном согласии пользователя
					if (isAdIdUsageApproved() == Boolean.TRUE) {
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
						// Even with consent, the id is withheld when limit ad tracking is on.
						return !adInfo.isLimitAdTrackingEnabled() ? adInfo.getId() : AdIdProvider.NO_AD_ID;
					} else {
						return AdIdProvider.NO_AD_ID;
					}
				})
				.onErrorReturn(t -> AdIdProvider.NO_AD_ID)
				.subscribeOn(Schedulers.io());
	}

	@Override
	public void setAdIdUsageApproved(boolean approved) {
		synchronized (this) {
			// Writes only on the first call or when the value changes. Setting the loaded flag
			// also stops a later isAdIdUsageApproved from reloading the older stored value.
			if (!mIsAdUsageLoaded || !ObjectsCompat.equals(mIsAdUsageApproved, approved)) {
				mIsAdUsageApproved = approved;
				mIsAdUsageLoaded = true;
				mPrefs.edit().putBoolean(IS_AD_USAGE_APPROVED_KEY, approved).apply();
			}
		}
	}

	@Override
	public Boolean isAdIdUsageApproved() {
		synchronized (this) {
			if (!mIsAdUsageLoaded) {
				// A missing key gives null, not false, so 'never asked' stays distinct from
				// 'refused'.
				mIsAdUsageApproved = mPrefs.contains(IS_AD_USAGE_APPROVED_KEY) ?
						mPrefs.getBoolean(IS_AD_USAGE_APPROVED_KEY, false) : null;
				mIsAdUsageLoaded = true;
			}
			return mIsAdUsageApproved;
		}
	}
}
