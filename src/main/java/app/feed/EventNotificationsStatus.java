/*
 * Immutable Lombok value pairing a long event id with an integer status.
 */
package app.feed;

import lombok.Value;

@Value
public class EventNotificationsStatus {

    long eventId;

    int status;

}
