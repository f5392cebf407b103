/*
 * Holds the allowed transaction id and team id arrays for the subscription selector. Lombok
 * equality also checks the Parameters superclass and compares the arrays by content. The arrays
 * are stored as passed, without copying.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionselector;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Data
@EqualsAndHashCode(callSuper = true)
public final class SubscriptionSelectorParameters extends Parameters {

    private final int[] allowedTransactionIds;
    private final int[] allowedTeamIds;

    public SubscriptionSelectorParameters(int[] allowedTransactionIds, int[] allowedTeamIds) {
        this.allowedTransactionIds = allowedTransactionIds;
        this.allowedTeamIds = allowedTeamIds;
    }

}
