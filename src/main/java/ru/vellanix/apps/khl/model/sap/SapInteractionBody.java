/*
 * Immutable body pairing one Interaction with an array of AdditionalID entries.
 */
package ru.vellanix.apps.khl.model.sap;

import lombok.Value;

@Value
public class SapInteractionBody {

    private AdditionalID[] additionalID;

    private Interaction interaction;
}
