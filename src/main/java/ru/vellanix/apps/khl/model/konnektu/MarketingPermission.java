package ru.vellanix.apps.khl.model.konnektu;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

import serialization.JsonName;

/**
 * Each JSON key below is matched exactly, including the upper-case ID and UTC parts.
 */
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Data
public final class MarketingPermission {
    @JsonName("ContactPermissionOrigin")
    String contactPermissionOrigin;

    @JsonName("ContactPermissionID")
    String contactPermissionID;

    @JsonName("ContactPermission")
    String contactPermission;

    @JsonName("CommunicationCategory")
    String communicationCategory;

    @JsonName("PermissionUTCDateTime")
    String permissionUTCDateTime;
}
