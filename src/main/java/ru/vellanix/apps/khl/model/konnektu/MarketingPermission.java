/*
 * Maps one marketing permission entry from JSON, binding each field to its capitalized key through
 * Gson's SerializedName; every value, the UTC timestamp included, stays an unparsed string, and
 * Lombok supplies accessors and equality.
 */
package ru.vellanix.apps.khl.model.konnektu;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

import com.google.gson.annotations.SerializedName;

@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Data
public final class MarketingPermission {
    @SerializedName("ContactPermissionOrigin")
    String contactPermissionOrigin;

    @SerializedName("ContactPermissionID")
    String contactPermissionID;

    @SerializedName("ContactPermission")
    String contactPermission;

    @SerializedName("CommunicationCategory")
    String communicationCategory;

    @SerializedName("PermissionUTCDateTime")
    String permissionUTCDateTime;
}
