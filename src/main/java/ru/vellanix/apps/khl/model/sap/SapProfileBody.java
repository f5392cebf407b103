/*
 * Immutable envelope whose JSON key data holds an array of SapProfileData.
 */
package ru.vellanix.apps.khl.model.sap;

import com.google.gson.annotations.SerializedName;

import lombok.Value;

@Value
public class SapProfileBody {

    @SerializedName("data")
    SapProfileData[] data;
}
