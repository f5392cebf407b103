/*
 * Holds the arguments for the subscription team selector screen; Lombok generates the accessors,
 * the constructor for the final fields, and equals/hashCode that also compare the superclass
 * fields.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import androidx.annotation.Nullable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Data
@EqualsAndHashCode(callSuper = true)
public final class SubscriptionTeamSelectorParameters extends Parameters {
    private final String subscriptionTitle;
    private final boolean showOnlyActiveTeams;
    /**
     * A null array means the model applies no id filter.
     */
    @Nullable
    private final int[] allowedTeamIds;
    private final int transactionTypeId;
}
