/*
 * Serializable wrapper around a single Quote, with Lombok accessors.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public final class QuoteHolder implements Serializable {
    private Quote quote;
}
