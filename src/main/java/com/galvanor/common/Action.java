/*
 * No-argument callback that the base activities' timers run each tick.
 */
package com.galvanor.common;

public interface Action {
    public void Execute();
}
