/*
 * Pairs an array of additional contact IDs with one interaction.
 */
package ru.vellanix.apps.khl.model.konnektu;

import lombok.Value;

@Value
public class KonnektuInteractionBody {
    private AdditionalID[] additionalID;
    private Interaction interaction;
}
