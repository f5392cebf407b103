/*
 * Empty abstract class with no members, state or behavior.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

public abstract class PlaybackBase {
}
