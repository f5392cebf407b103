package ru.vellanix.apps.khl.model.konnektu;

import lombok.Value;

import yb.c_2;

/**
 * Equality and hashing rest on this single field.
 */
@Value
public class MarketingAreas {
    @c_2("InteractionContactMktgArea")
    private String interactionContactMktgArea;
}
