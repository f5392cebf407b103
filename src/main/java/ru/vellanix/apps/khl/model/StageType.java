/*
 * Stage kind, which Gson maps to the JSON strings "regular" and "playoff".
 */
package ru.vellanix.apps.khl.model;

import com.google.gson.annotations.SerializedName;

public enum StageType {
    @SerializedName("regular")
    REGULAR,

    @SerializedName("playoff")
    PLAYOFF
}
