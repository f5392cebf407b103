/*
 * Immutable pair of an integer operation type and an error; Lombok's @Value generates the
 * constructor, getters, equals and toString.
 */
package app.notifications.ui;

import lombok.Value;

@Value
public class SaveOperationState {

    private final int type;
    private final Throwable error;

}
