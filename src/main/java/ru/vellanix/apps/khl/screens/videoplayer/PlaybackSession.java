/*
 * Abstract class with an empty body, holding no state.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

public abstract class PlaybackSession {
}
