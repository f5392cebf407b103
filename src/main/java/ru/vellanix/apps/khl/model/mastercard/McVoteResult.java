/*
 * Vote result: an McPlayer plus a flag for a changed series rating.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.Data;

@Data
public final class McVoteResult implements Serializable {

    private McPlayer player;

    private boolean ratingSeriesChanged;

}
