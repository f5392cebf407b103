/*
 * Immutable geo-check result with error text, country and licensee URL. NO_ERROR is a shared
 * instance whose three fields are all null.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public final class GeoError implements Serializable {
    private static final long serialVersionUID = 6092302260635546072L;

    public static final GeoError NO_ERROR = new GeoError(null, null, null);

    private final String textError;
    private final String country;
    private final String licenseeUrl;
}
