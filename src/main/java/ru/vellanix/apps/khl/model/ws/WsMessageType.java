/*
 * Message kinds, named node_list and event for Gson.
 */
package ru.vellanix.apps.khl.model.ws;

import com.google.gson.annotations.SerializedName;

public enum WsMessageType {
    @SerializedName("node_list")
    NODE_LIST,
    @SerializedName("event")
    EVENT
}
