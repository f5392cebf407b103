/*
 * Empty abstract base for player state, with no members.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

public abstract class PlayerStateBase {
}
