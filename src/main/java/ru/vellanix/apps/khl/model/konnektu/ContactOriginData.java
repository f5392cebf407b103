/*
 * Immutable contact-origin record whose fields Gson reads and writes under the capitalized JSON
 * keys given in each annotation.
 */
package ru.vellanix.apps.khl.model.konnektu;

import lombok.Value;

import com.google.gson.annotations.SerializedName;

@Value
public class ContactOriginData {
    @SerializedName("ContactOrigin")
    private String contactOrigin;
    @SerializedName("ContactID")
    private String contactID;
    @SerializedName("OriginDataLastChgUTCDateTime")
    private String originDataLastChgUTCDateTime;
    @SerializedName("MobileNumber")
    private String mobileNumber;
}
