/*
 * Immutable holder of one contact identifier with its origin, consent value and consent time, all
 * kept as plain strings.
 */
package ru.vellanix.apps.khl.model.sap;

import lombok.Value;

@Value
public class AdditionalID {
    private String contactID;

    /**
     * Источник
     */
    private String contactOrigin;

    /**
     * Значение согласия
     */
    private String contactPermission;

    /**
     * Дата/время согласия
     */
    private String permissionUTCDateTime;
}
