/*
 * Immutable wrapper holding one marketing area value, read by Gson from the key
 * InteractionContactMktgArea.
 */
package ru.vellanix.apps.khl.model.sap;

import com.google.gson.annotations.SerializedName;

import lombok.Value;

@Value
public class SapMarketingAreas {

    @SerializedName("InteractionContactMktgArea")
    String interactionContactMktgArea;
}
