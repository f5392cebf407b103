/*
 * Event filtering rule, which Gson reads from JSON through the snake_case name given to each
 * constant.
 */
package ru.vellanix.apps.khl.model;

import com.google.gson.annotations.SerializedName;

public enum EventsFilterRule {
    @SerializedName("all")            ALL,
    @SerializedName("each_from_list") EACH_FROM_LIST,
    @SerializedName("one_from_all")   ONE_FROM_ALL,
    @SerializedName("one_from_list")  ONE_FROM_LIST,
}
