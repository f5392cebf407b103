/*
 * Immutable billing notice with a transaction id, a type, a title and message text.
 */
package ru.vellanix.apps.khl.model;

import lombok.Value;

import com.google.gson.annotations.SerializedName;

@Value
public class BillingMessage {

    private int transactionId;

    private Type type;

    private String title;

    private String message;

    /**
     * Gson maps the JSON strings to constants through SerializedName, and toString returns the
     * same string.
     */
    public static enum Type {
        @SerializedName("change_team")
        CHANGE_TEAM("change_team"),
        @SerializedName("change_team_ios")
        CHANGE_TEAM_IOS("change_team_ios");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
