/*
 * Immutable row of the purchases table: the sku plus optional event and team ids, with Lombok
 * getters and equality.
 */
package ru.vellanix.apps.khl.billing;

import lombok.Data;

@Data
final class UnfinishedPurchase {
    private final String sku;

    private final Integer eventId;

    private final Integer teamId;

    public UnfinishedPurchase(final String sku, final Integer eventId, final Integer teamId) {
        this.sku = sku;
        this.eventId = eventId;
        this.teamId = teamId;
    }
}
