package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class TeamHolder implements Serializable {

    /**
     * A null holder throws NullPointerException, and a holder without a team returns null.
     */
    public static Team unwrap(TeamHolder holder) {
        return holder.getTeam();
    }

    private Team team;
}
