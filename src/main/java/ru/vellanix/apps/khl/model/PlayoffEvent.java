/*
 * Gson-mapped playoff event with a score, a visitor value, an event id read from event_id, and
 * ots.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

import com.google.gson.annotations.SerializedName;

@Data
public final class PlayoffEvent implements Serializable {
    private String score;
    private int visitor;
    @SerializedName("event_id")
    private int eventId;
    private String ots;
}
