/*
 * Wraps an array of players, so a JSON object with a players key maps onto it.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.Data;

@Data
public final class McPlayersHolder implements Serializable {

    private McPlayer[] players;

}
