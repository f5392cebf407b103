/*
 * Wraps one player, so a JSON object with a player key maps onto it.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.Data;

@Data
public final class McPlayerHolder implements Serializable {

    private McPlayer player;

}
