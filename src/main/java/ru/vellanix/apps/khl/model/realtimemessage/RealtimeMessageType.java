/*
 * Kinds of realtime message, which Gson reads and writes as "node_list" and "event".
 */
package ru.vellanix.apps.khl.model.realtimemessage;

import com.google.gson.annotations.SerializedName;

public enum RealtimeMessageType {

    @SerializedName("node_list")
    NODE_LIST,

    @SerializedName("event")
    EVENT
}
