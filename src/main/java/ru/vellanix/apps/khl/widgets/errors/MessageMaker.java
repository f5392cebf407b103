/*
 * Contract for turning a non-null Throwable into text shown to the user.
 */
package ru.vellanix.apps.khl.widgets.errors;

import androidx.annotation.NonNull;

public interface MessageMaker {
    String makeMessage(@NonNull Throwable throwable);
}
