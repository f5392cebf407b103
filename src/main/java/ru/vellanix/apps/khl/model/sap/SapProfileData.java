/*
 * Immutable holder for one profile's contact origin, marketing areas and marketing permissions,
 * mapped by Gson from the JSON keys named in the annotations. Equality, hashing and the string
 * form all cover the three fields, and they treat the permissions array by its contents through
 * the Arrays deep methods rather than by reference.
 */
package ru.vellanix.apps.khl.model.sap;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class SapProfileData {

    /**
     * Gson fills these final fields by the given JSON keys, and a key missing from the input
     * leaves its field null.
     */
    @SerializedName("ContactOriginData")
    private final SapContactOriginData contactOriginData;

    @SerializedName("MarketingAreas")
    private final SapMarketingAreas marketingAreas;

    @SerializedName("MarketingPermissions")
    private final SapMarketingPermission[] marketingPermissions;

    /**
     * Stores the array reference as given, with no copy, so later changes to that array show up in
     * equals, hashCode and toString.
     */
    public SapProfileData(SapContactOriginData contactOriginData,
                          SapMarketingAreas marketingAreas,
                          SapMarketingPermission[] marketingPermissions) {
        this.contactOriginData = contactOriginData;
        this.marketingAreas = marketingAreas;
        this.marketingPermissions = marketingPermissions;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // The class is final, so instanceof gives the same answer as an exact class check and
        // keeps equals symmetric.
        if (!(o instanceof SapProfileData)) return false;
        final SapProfileData other = (SapProfileData) o;
        final Object this$contactOriginData = this.getContactOriginData();
        final Object other$contactOriginData = other.getContactOriginData();
        if (this$contactOriginData == null ? other$contactOriginData != null : !this$contactOriginData.equals(other$contactOriginData))
            return false;
        final Object this$marketingAreas = this.getMarketingAreas();
        final Object other$marketingAreas = other.getMarketingAreas();
        if (this$marketingAreas == null ? other$marketingAreas != null : !this$marketingAreas.equals(other$marketingAreas))
            return false;
        // Two null arrays count as equal, but null and an empty array do not; nested arrays among
        // the elements are compared by content.
        if (!Arrays.deepEquals(this.getMarketingPermissions(), other.getMarketingPermissions()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Follows the same field order and null handling as equals, with a null field adding 43:
        // with all three null the result is (1*59+43)*59+43 = 6061, then 6061*59+0 = 357599, since
        // deepHashCode of a null array is 0.
        final int PRIME = 59;
        int result = 1;
        final Object $contactOriginData = this.getContactOriginData();
        result = result * PRIME + ($contactOriginData == null ? 43 : $contactOriginData.hashCode());
        final Object $marketingAreas = this.getMarketingAreas();
        result = result * PRIME + ($marketingAreas == null ? 43 : $marketingAreas.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getMarketingPermissions());
        return result;
    }

    @Override
    public String toString() {
        return "SapProfileData(contactOriginData=" + this.getContactOriginData() + ", marketingAreas=" + this.getMarketingAreas() +
                ", marketingPermissions=" + Arrays.deepToString(this.getMarketingPermissions()) + ")";
    }

    public SapContactOriginData getContactOriginData() {
        return this.contactOriginData;
    }

    public SapMarketingAreas getMarketingAreas() {
        return this.marketingAreas;
    }

    public SapMarketingPermission[] getMarketingPermissions() {
        return this.marketingPermissions;
    }
}
