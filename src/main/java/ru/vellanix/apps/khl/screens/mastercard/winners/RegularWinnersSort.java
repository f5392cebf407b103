/*
 * Sorts a table of winner rows in place by comparing only the first entry of each row, and is used
 * as an Rx filter step that always lets the sorted array through.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import java.util.Arrays;
import java.util.Comparator;

import ru.vellanix.apps.khl.model.mastercard.McWinners;

import rx.functions.Func1;

final class RegularWinnersSort implements Func1<McWinners[][], Boolean> {

    private final Comparator<McWinners[]> mComparator;

    RegularWinnersSort(final Comparator<McWinners> c) {
        // Every row must hold at least one entry, since only element 0 is compared.
        mComparator = (lhs, rhs) -> {
            return c.compare(lhs[0], rhs[0]);
        };
    }

    @Override
    public Boolean call(final McWinners[][] items) {
        Arrays.sort(items, mComparator);
        // Returning true keeps the array in the stream when this runs as a filter.
        return true;
    }
}
