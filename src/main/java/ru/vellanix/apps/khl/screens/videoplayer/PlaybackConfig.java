/*
 * Empty abstract class; it declares no fields or methods.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

public abstract class PlaybackConfig {
}
