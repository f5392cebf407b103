/*
 * Immutable odds for team A winning, a draw and team B winning, with a link; the odds are boxed so
 * they can be null.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Value;

@Value
public class Bets implements Serializable {

    private static final long serialVersionUID = -6656421535899063645L;

    private Double teamAWin;

    private Double draw;

    private Double teamBWin;

    private String url;
}
