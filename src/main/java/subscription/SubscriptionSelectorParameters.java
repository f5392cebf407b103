/*
 * Immutable parameters holding two int arrays; Lombok generates the constructor, the getters, and
 * an equals/hashCode that include the superclass's fields.
 */
package subscription;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public final class SubscriptionSelectorParameters extends Parameters {

    private final int[] allowedTransactionIds;
    private final int[] allowedTeamIds;
}
