/*
 * Passed to the error listener when the receiver reports an error idle.
 */
package ru.vellanix.apps.khl.player.cast;

public class UnknownCastError extends Exception {
}
