/*
 * Immutable value holding one contact identifier with its origin and permission strings.
 */
package ru.vellanix.apps.khl.model.konnektu;

import lombok.Value;

@Value
public class AdditionalID {
    private String contactID;
    private String contactOrigin;
    private String contactPermission;
    private String permissionUTCDateTime;
}
