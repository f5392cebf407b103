/*
 * Immutable record of one contact permission, with origin, ID, permission value, communication
 * category and UTC time, all as strings mapped by Gson.
 */
package ru.vellanix.apps.khl.model.sap;

import com.google.gson.annotations.SerializedName;

import lombok.Value;

@Value
public class SapMarketingPermission {
    @SerializedName("ContactPermissionOrigin")
    String contactPermissionOrigin;

    @SerializedName("ContactPermissionID")
    String contactPermissionID;

    @SerializedName("ContactPermission")
    String contactPermission;

    @SerializedName("CommunicationCategory")
    String communicationCategory;

    /**
     * The time stays a JSON string, with no parsing or zone handling here.
     */
    @SerializedName("PermissionUTCDateTime")
    String permissionUTCDateTime;
}
