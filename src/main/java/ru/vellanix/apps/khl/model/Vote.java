/*
 * Vote state for two teams, recording whether voting is allowed and which side was chosen.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@EqualsAndHashCode
@SuppressWarnings("unused")
public final class Vote implements Serializable {
    @Setter(AccessLevel.NONE)
    private Side votedFor;
    private boolean canVote;
    private Team teamA;
    private Team teamB;

    /**
     * Never returns null. A missing value, or one that Gson could not map to a or b, is replaced
     * by Side.NULL and stored back.
     */
    public Side getVotedFor() {
        if(votedFor == null) {
            votedFor = Side.NULL;
        }
        return votedFor;
    }

    public enum Side {
        @SerializedName("a")
        A,
        @SerializedName("b")
        B,
        NULL
    }
}
