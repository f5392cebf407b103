/*
 * Passed to the error listener when the receiver goes idle with an error.
 */
package app.castplayer;

public class PlaybackException extends Exception {
}
