/*
 * Lombok value class holding two flags and arrays of allowed transaction type and team ids, read
 * by SubscriptionsListComponent.create.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public class SubscriptionsListParameters extends Parameters {

    boolean showAnlyAvailableSubscriptions;

    boolean closeOnPurchasing;

    int[] allowedTransactionTypeIds;

    int[] allowedTeamIds;
}
