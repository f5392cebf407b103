/*
 * Immutable player nomination entry; Gson fills title from the JSON field "name", while id, value
 * and player map by field name.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

import com.google.gson.annotations.SerializedName;

/**
 * Номинация игрока
 */
@Data
public final class Nomination implements Serializable {

    private static final long serialVersionUID = -3709483379813449710L;

    private final String id;
    @SerializedName("name")
    private final String title;
    private final String value;
    private final Player player;
}
