/*
 * Builds the video ad URL for a feed. The feed's metainfo URL template is zipped with the
 * advertising id. Then the template's $platform and $player_size_type placeholders are filled from
 * the screen's smaller side, and the ad id is appended as a query parameter.
 */
package ru.vellanix.apps.khl.providers.adprovider;

import android.content.Context;
import android.util.DisplayMetrics;

import okhttp3.HttpUrl;

import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import feed.metainfo.FeedMetainfo;
import ru.vellanix.apps.khl.providers.metainfo.MetainfoProvider;

import rx.Single;

public final class KhlAdProvider implements AdProvider {
	private static final String PLATFORM_L_1280 = "3";
	private static final String PLATFORM_M_1280 = "4";
	private static final String PLATFORM = "$platform";

	private static final String PLAYER_SIZE_TYPE_225 = "0";

	private static final String PLAYER_SIZE_TYPE_360 = "1";

	private static final String PLAYER_SIZE_TYPE_540 = "2";

	private static final String PLAYER_SIZE_TYPE_720 = "3";

	/**
	 * Размер &quot;не задано или неизвестно&quot;
	 */
	private static final String PLAYER_SIZE_TYPE_UNKNOWN = "4";

	private static final String PLAYER_SIZE_TYPE_SMALL = "5";

	private static final String PLAYER_SIZE_TYPE = "$player_size_type";

	private static final String AD_ID_QUERY_KEY = "google_aid";

	private final Context mContext;

	private final MetainfoProvider mMetainfoProvider;

	private final AdIdProvider mAdIdProvider;

	public KhlAdProvider(Context context, AdIdProvider adIdProvider, MetainfoProvider metainfoProvider) {
		mContext = context.getApplicationContext();
		mAdIdProvider = adIdProvider;
		mMetainfoProvider = metainfoProvider;
	}

	@Override
	public Single<String> videoAdUrl(String feedId) {
		// zipWith waits for both the metainfo and the ad id. If metainfo fails, the whole Single
		// fails; the ad id side never errors.
		return mMetainfoProvider.feedMetainfo(feedId)
				.map(FeedMetainfo::getAdUrl)
				.zipWith(mAdIdProvider.getAdId(), AdData::new)
				.map(this::resolveAdUrl);
	}

	private String resolveAdUrl(AdData adData) {
		String adUrl = adData.url;
		// Metrics are read at resolve time, so the current screen size is used.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		String platform = getPlatform(dm);
		String playerSizeType = getSizeType(dm);
		adUrl = adUrl.replace(PLATFORM, platform);
		adUrl = adUrl.replace(PLAYER_SIZE_TYPE, playerSizeType);
		// Appends google_aid only when the provider returned something other than the NO_AD_ID
		// constant.
		if (adData.adId != AdIdProvider.NO_AD_ID) {
			adUrl = HttpUrl.parse(adUrl).newBuilder().addQueryParameter(AD_ID_QUERY_KEY, adData.adId).build().toString();
		}
		return adUrl;
	}

	private static String getPlatform(DisplayMetrics dm) {
		// Uses the smaller side so orientation does not matter. For example, 1080x1920 gives min
		// 1080, which is below 1280, so PLATFORM_L_1280.
		return Math.min(dm.widthPixels, dm.heightPixels) < 1280 ? PLATFORM_L_1280 : PLATFORM_M_1280;
	}

	private static String getSizeType(DisplayMetrics dm) {

		final int size = Math.min(dm.widthPixels, dm.heightPixels);

		// Buckets run from the largest down. For example, min side 1080 gives the 720 type, 400
		// gives 360, and 100 gives SMALL.
		if (size >= 720) {
			return PLAYER_SIZE_TYPE_720;
		} else if (size >= 540) {
			return PLAYER_SIZE_TYPE_540;
		} else if (size >= 360) {
			return PLAYER_SIZE_TYPE_360;
		} else if (size >= 225) {
			return PLAYER_SIZE_TYPE_225;
		} else if (size > 0) {
			return PLAYER_SIZE_TYPE_SMALL;
		}

		// Reached only when the smaller side is zero or negative.
		return PLAYER_SIZE_TYPE_UNKNOWN;

	}

	/**
	 * Pairs the template URL with the ad id so both can pass through zipWith as one value.
	 */
	private static final class AdData {

		final String url;

		private String adId;

		public AdData(String url, String adId) {
			this.url = url;
			this.adId = adId;
		}

	}

}
