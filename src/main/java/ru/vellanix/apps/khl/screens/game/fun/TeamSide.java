/*
 * Which of the two teams in a game a value refers to.
 */
package ru.vellanix.apps.khl.screens.game.fun;

public enum TeamSide {
    TEAM_A,
    TEAM_B,
}
