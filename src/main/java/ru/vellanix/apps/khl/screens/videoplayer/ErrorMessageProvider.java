/*
 * Contract for turning a Throwable into a descriptive message string.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

public interface ErrorMessageProvider {

    String describeError(Throwable error);
}
