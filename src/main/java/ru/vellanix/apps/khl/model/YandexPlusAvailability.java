/*
 * Three-state availability read from the JSON strings true, false and error, so an error stays
 * distinct from false.
 */
package ru.vellanix.apps.khl.model;

import com.google.gson.annotations.SerializedName;

public enum YandexPlusAvailability {
    @SerializedName("true")
    TRUE,
    @SerializedName("false")
    FALSE,
    @SerializedName("error")
    ERROR
}
