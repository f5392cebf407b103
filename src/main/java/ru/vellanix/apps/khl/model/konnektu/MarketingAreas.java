/*
 * Holds one marketing-area string, mapped by Gson to the InteractionContactMktgArea JSON key.
 */
package ru.vellanix.apps.khl.model.konnektu;

import lombok.Value;

import com.google.gson.annotations.SerializedName;

@Value
public class MarketingAreas {
    @SerializedName("InteractionContactMktgArea")
    private String interactionContactMktgArea;
}
