/*
 * Holds a two-dimensional McWinners array; the getter fills a null field through
 * AndroidUtils.arrayOf and stores it, so later calls reuse it.
 */
package ru.vellanix.apps.khl.model.mastercard;

import ru.vellanix.apps.khl.utils.AndroidUtils;

public final class McWinnersGroup {

    private McWinners[][] winners;

    public McWinners[][] getWinners() {
        if (this.winners == null) {
            this.winners = AndroidUtils.arrayOf(new McWinners[0][]);
        }
        return this.winners;
    }

}
