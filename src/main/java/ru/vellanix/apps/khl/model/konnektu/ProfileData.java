/*
 * Profile payload that Gson fills from the ContactOriginData, MarketingAreas and
 * MarketingPermissions keys, with the permissions arriving as a JSON array of MarketingPermission
 * entries.
 */
package ru.vellanix.apps.khl.model.konnektu;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

import com.google.gson.annotations.SerializedName;

@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Data
public final class ProfileData {
    @SerializedName("ContactOriginData")
    ContactOriginData contactOriginData;
    @SerializedName("MarketingAreas")
    MarketingAreas marketingAreas;
    @SerializedName("MarketingPermissions")
    MarketingPermission[] marketingPermissions;
}
