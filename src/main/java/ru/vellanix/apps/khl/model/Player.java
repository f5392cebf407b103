/*
 * Player model that Gson fills from JSON, with field names mapped through SerializedName, and that
 * is Serializable. Lombok generates the getters and a builder. Several getters are written by hand
 * to convert the raw stored values: a seconds timestamp becomes a Date, relative image URLs become
 * absolute, the HTML-encoded name is decoded once and cached, and a missing shirt number becomes a
 * sentinel. Equality and hashing use only the id.
 */
package ru.vellanix.apps.khl.model;

import android.text.Html;

import java.io.Serializable;
import java.util.Date;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.utils.AndroidUtils;

import com.google.gson.annotations.SerializedName;

@Getter
@ToString
@Builder(builderClassName = "Builder", toBuilder = true)
public final class Player implements Serializable {

    public static final int NO_ID = 0;
    /**
     * Returned by getShirtNumber when shirtNumber is null, for example when the JSON has no
     * shirt_number.
     */
    public static final int NO_SHIRT_NUMBER = -1;

    private int id;
    private int khlId;
    @SerializedName("shirt_number")
    private Integer shirtNumber;
    private String name;
    /**
     * Cache for getName; it has no getter and starts null until getName is first called.
     */
    @Getter(AccessLevel.NONE)
    private String mDecodedName;


    @Data
    public static class SeasonsCount implements Serializable {
        private int khl;
        private int team;
    }

    @Data
    public static class Position implements Serializable {
        private String id;
        private int pos;
        private String title;
    }

    public enum Role {
        @SerializedName("goaltender")
        GOALTENDER,
        @SerializedName("forward")
        FORWARD,
        @SerializedName("defensemen")
        DEFENDER
    }

    @SerializedName("role_key")
    private Role roleKey;
    private String image;

    private int height;
    private int weight;
    private int age;
    private int teamId;
    private Team team;
    private Team[] teams;
    private String country;
    private String flagImageUrl;
    private long birthday;

    @SerializedName("stick")
    private Grip grip;

    private SeasonsCount seasonsCount;
    private Position[] positions;

    private StatItem[] stats;
    private StatItem[] matchStats;

    private Quote[] quotes;

    private StatItem[] mastercardStats;


    public enum Grip {
        @SerializedName("l")
        LEFT,
        @SerializedName("r")
        RIGHT
    }

    private int gps;
    private int aps;
    private int g;
    private int a;


    public Date getBirthday() {
        // The stored value is seconds since the epoch and is multiplied by 1000L to get
        // milliseconds, so 86400 becomes 86400000 ms, one day after the epoch.
        return new Date(birthday * 1000L);
    }

    public String getImage() {
        return AndroidUtils.toAbsoluteUrl(image);
    }

    public String getName() {
        // Decodes HTML entities on the first call and stores the result in mDecodedName. When name
        // is null the cache stays null, so each later call checks again.
        return (mDecodedName == null ?
                mDecodedName = (name == null ? null : Html.fromHtml(name).toString()) :
                mDecodedName);
    }


    public String getFlagImageUrl() {
        return AndroidUtils.toAbsoluteUrl(flagImageUrl);
    }

    public int getShirtNumber() {
        return shirtNumber == null ? NO_SHIRT_NUMBER : shirtNumber;
    }

    @Override
    public boolean equals(Object obj) {
        // Two players are equal exactly when their ids match; all other fields are ignored.
        return this == obj ||
                obj instanceof Player &&
                        ((Player) obj).id == id;
    }

    @Override
    public int hashCode() {
        // A player with a real id hashes to that id, while an id of NO_ID falls back to the
        // identity hash.
        return id == NO_ID ? super.hashCode() : id;
    }
}
