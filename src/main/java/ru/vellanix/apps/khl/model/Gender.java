package ru.vellanix.apps.khl.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sent to the server in lower case, as it is received.
 */
public enum Gender {
    @SerializedName("male")
    MALE,

    @SerializedName("female")
    FEMALE;

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
