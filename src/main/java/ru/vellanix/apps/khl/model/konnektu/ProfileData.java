package ru.vellanix.apps.khl.model.konnektu;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

import serialization.JsonName;

/**
 * Immutable holder; each field is filled from the JSON key named above it.
 */
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Data
public final class ProfileData {
    @JsonName("ContactOriginData")
    ContactOriginData contactOriginData;
    @JsonName("MarketingAreas")
    MarketingAreas marketingAreas;
    /**
     * May be null when the key is absent from the response.
     */
    @JsonName("MarketingPermissions")
    MarketingPermission[] marketingPermissions;
}
