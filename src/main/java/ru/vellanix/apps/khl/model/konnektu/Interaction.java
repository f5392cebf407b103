/*
 * Immutable interaction record created through its Lombok builder; any field not set stays null.
 */
package ru.vellanix.apps.khl.model.konnektu;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class Interaction {
    private String interactionContactOrigin;
    private String interactionContactId;
    private String communicationMedium;
    private String interactionType;
    private String interactionTimeStampUTC;
    private String marketingArea;
    /**
     * Latitude and longitude stay strings, unparsed and unchecked.
     */
    private String interactionLatitude;
    private String interactionLongitude;
    private String interactionDeviceName;
}
