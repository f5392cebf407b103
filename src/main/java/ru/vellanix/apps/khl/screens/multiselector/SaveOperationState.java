/*
 * Immutable save status: one of the four type codes plus an optional Throwable; toBuilder gives a
 * copy with chosen fields changed.
 */
package ru.vellanix.apps.khl.screens.multiselector;

import androidx.annotation.Nullable;

@lombok.Value
@lombok.Builder(toBuilder = true)
@lombok.AllArgsConstructor
public class SaveOperationState {

    public static final int IDLE = 0;
    public static final int IN_PROGRESS = 1;
    public static final int SUCCESS = 2;
    public static final int ERROR = 3;

    int type;
    @Nullable
    Throwable error;
}
