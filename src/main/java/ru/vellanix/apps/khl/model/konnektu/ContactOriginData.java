package ru.vellanix.apps.khl.model.konnektu;

import lombok.Value;

import yb.c_2;

/**
 * Fields are final; the UTC timestamp stays a raw string and is never parsed here.
 */
@Value
public class ContactOriginData {
    @c_2("ContactOrigin")
    private String contactOrigin;
    @c_2("ContactID")
    private String contactID;
    @c_2("OriginDataLastChgUTCDateTime")
    private String originDataLastChgUTCDateTime;
    @c_2("MobileNumber")
    private String mobileNumber;
}
