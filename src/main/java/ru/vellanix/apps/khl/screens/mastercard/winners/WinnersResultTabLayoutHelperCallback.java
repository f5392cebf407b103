/*
 * Decides which winners tabs are shown from a loaded result; a null result hides every tab.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.support.annotation.Nullable;

/**
 * Implementation of {@link ru.vellanix.apps.khl.screens.mastercard.winners.TabLayoutHelper.Callback} для работы с результатом
 * страницы победителей
 */
final class WinnersResultTabLayoutHelperCallback implements TabLayoutHelper.Callback {

    private final WinnersDataHelper.Result mResult;

    /**
     * Конструктор
     *
     * @param result результат страницы победителей
     */
    WinnersResultTabLayoutHelperCallback(@Nullable WinnersDataHelper.Result result) {
        mResult = result;
    }

    @Override
    public boolean hasSeasonTabVisible() {
        // The season tab needs at least one top fan, but seasonWinners only has to be non-null, so
        // an empty array still shows the tab.
        return mResult != null
            && mResult.topFans != null
            && mResult.topFans.length > 0
            && mResult.seasonWinners != null;
    }

    @Override
    public boolean hasPlayoffTabVisible() {
        // The playoff and regular tabs each show only when their array has at least one entry.
        return mResult != null
            && mResult.playoffWinners != null
            && mResult.playoffWinners.length > 0;
    }

    @Override
    public boolean hasRegularTabVisible() {
        return mResult != null
            && mResult.regularWinners != null
            && mResult.regularWinners.length > 0;
    }
}
