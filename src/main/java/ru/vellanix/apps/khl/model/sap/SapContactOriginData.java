/*
 * Immutable record of a contact's origin data, where each @SerializedName maps a capitalized JSON
 * key onto the camel-case field Gson fills.
 */
package ru.vellanix.apps.khl.model.sap;

import com.google.gson.annotations.SerializedName;

import lombok.Value;

@Value
public class SapContactOriginData {

    @SerializedName("ContactOrigin")
    String contactOrigin;
    @SerializedName("ContactID")
    String contactID;
    /**
     * Last-change time stays the raw JSON string and is not parsed here.
     */
    @SerializedName("OriginDataLastChgUTCDateTime")
    String originDataLastChgUTCDateTime;
    @SerializedName("MobileNumber")
    String mobileNumber;
}
