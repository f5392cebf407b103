/*
 * Relays promocode activation reports to the GameAnalyticsHelper supplied at construction, calling
 * its argument-free reportPromocodeActivated once per activation.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.annotation.NonNull;

public final class PromocodeAnalyticsHelper {

    private final GameAnalyticsHelper mGameAnalyticsHelper;

    public PromocodeAnalyticsHelper(GameAnalyticsHelper gameAnalyticsHelper) {
        mGameAnalyticsHelper = gameAnalyticsHelper;
    }

    public void reportPromocodeActivated(int discountRate, @NonNull String promocode) {
        mGameAnalyticsHelper.reportPromocodeActivated();
    }
}
