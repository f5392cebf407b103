/*
 * Wraps an array of profile data under the JSON key "data".
 */
package ru.vellanix.apps.khl.model.konnektu;

import lombok.Value;

import com.google.gson.annotations.SerializedName;

@Value
public class KonnektuProfileBody {
    @SerializedName("data")
    private ProfileData[] data;
}
