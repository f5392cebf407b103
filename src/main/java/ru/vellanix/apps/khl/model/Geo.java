/*
 * Latitude and longitude as floats, which Gson reads from the JSON keys lat and long.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

import com.google.gson.annotations.SerializedName;

@Data
public final class Geo implements Serializable {
    @SerializedName("lat") private float latitude;
    @SerializedName("long") private float longitude;
}
