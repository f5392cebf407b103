/*
 * The two sides of a game a user can vote for.
 */
package ru.vellanix.apps.khl.screens.game.fun;

public enum Side {
    TEAM_A, TEAM_B
}
