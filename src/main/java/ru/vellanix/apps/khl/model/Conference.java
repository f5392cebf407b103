/*
 * Conference values that Gson reads from and writes as the lowercase JSON strings "west" and
 * "east".
 */
package ru.vellanix.apps.khl.model;

import com.google.gson.annotations.SerializedName;

public enum Conference {

    @SerializedName("west") WEST,
    @SerializedName("east") EAST;
}
