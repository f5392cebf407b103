/*
 * Clears the saved feed and calendar filters, the players-search teams and the statistics settings
 * whenever the customization team changes. start subscribes to the provider's team id stream.
 * onTeamChanged treats the first id as a baseline and resets all four stores on any later
 * different id. stop drops the subscription.
 */
package ru.vellanix.apps.khl.providers.customization;

import customization.CustomizationProvider;
import android.content.Context;

import ru.vellanix.apps.khl.screens.search.KhlPlayersSearchSettingsProvider;
import ru.vellanix.apps.khl.screens.search.PlayersSearchSettingsProvider;
import ru.vellanix.apps.khl.screens.statistics.StatisticsSettingsProvider;
import ru.vellanix.apps.khl.storage.FilterStorage;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Subscription;

public final class FilterCustomizer {

	private final FilterStorage mFeedFilterStorage;

	private final FilterStorage mCalendarFilterStorage;

	private final PlayersSearchSettingsProvider mPlayersSearchSettingsProvider;

	private final StatisticsSettingsProvider mStatisticsSettingsProvider;

	private final CustomizationProvider mCustomizationProvider;

	/**
	 * Holds the single team-id subscription, so start called twice does not subscribe twice.
	 */
	private final SubscriptionDisposer mTeamIdSubscription = new SubscriptionDisposer();

	/**
	 * Kept across stop and start, so the first id after a restart is compared with the last one
	 * seen.
	 */
	private Integer mTeamId;

	public FilterCustomizer(Context context, CustomizationProvider customizationProvider) {
		mCustomizationProvider = customizationProvider;
		mFeedFilterStorage = new FilterStorage("feed", context, customizationProvider);
		mCalendarFilterStorage = new FilterStorage("calendar", context, customizationProvider);
		mPlayersSearchSettingsProvider = new KhlPlayersSearchSettingsProvider(context, customizationProvider);
		mStatisticsSettingsProvider = new StatisticsSettingsProvider(context, customizationProvider);
	}

	public void start() {
		if (!mTeamIdSubscription.isSubscribed()) {
			Subscription subscription = mCustomizationProvider
					.customizationTeamId()
					.subscribe(this::onTeamChanged, ErrorLogger::onError);
			mTeamIdSubscription.set(subscription);
		}
	}

	public void stop() {
		mTeamIdSubscription.dispose();
	}

	private void onTeamChanged(int teamId) {
		// The first id only records the baseline, so subscribing alone never clears anything.
		if (mTeamId == null) {
			mTeamId = teamId;
		} else {
			// The Integer field is unboxed against the int, so values are compared, not
			// references.
			if (mTeamId != teamId) {
				mTeamId = teamId;
				// clear all filters
				mFeedFilterStorage.clear();
				mCalendarFilterStorage.clear();
				// Both resets are fire-and-forget; failures are only logged and do not undo the
				// filter clears.
				mPlayersSearchSettingsProvider
						.resetTeams()
						.subscribe(ErrorLogger::onStart, ErrorLogger::onError);
				mStatisticsSettingsProvider
						.clear()
						.subscribe(ErrorLogger::onStart, ErrorLogger::onError);
			}
		}
	}

}
