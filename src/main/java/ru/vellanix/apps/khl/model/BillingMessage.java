package ru.vellanix.apps.khl.model;

import lombok.Value;

import serialization.ApiName;

@Value
public class BillingMessage {

    private int transactionId;

    private Type type;

    private String title;

    private String message;

    /**
     * toString returns the API name, so string use matches the wire value.
     */
    public static enum Type {
        @ApiName("change_team")
        CHANGE_TEAM("change_team"),
        @ApiName("change_team_ios")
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
