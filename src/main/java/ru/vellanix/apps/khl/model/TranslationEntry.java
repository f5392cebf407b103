/*
 * Holds one Gson-read, serializable entry with Lombok-generated getters, equality and toString;
 * the text is read raw or parsed as HTML, and two fields are writable within the package.
 */
package ru.vellanix.apps.khl.model;

import android.text.Html;
import android.text.Spanned;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class TranslationEntry implements Serializable {
    private long quoteId;
    private Type type;
    /**
     * Excluded from generated getters so callers choose between getSimpleText and getHtmlText.
     */
    @Getter(AccessLevel.NONE) private String text;
    private String score;
    @lombok.experimental.Accessors(prefix = "")
    @SerializedName("m3u8_url") private String m3u8Url;
    private String feedUrl;
    @SerializedName("time_s") private String timeS;
    private long seconds;
    private Integer period;
    @Setter(AccessLevel.PACKAGE) private AudioTrack[] audioTracks;
    @Setter(AccessLevel.PACKAGE) private String imageUrl;
    private String matchId;
    private String yandexId;
    private boolean yandexRights;
    private boolean free;
    private String balancerType;
    private String eventOrQuoteTypeName;
    private Long outerStageId;
    private String stageName;
    private String quoteName;

    public String getSimpleText() {
        return text;
    }

    public Spanned getHtmlText() {
        // Parses anew on each call; a null text yields null instead of being parsed.
        return (text != null ? Html.fromHtml(text) : null);
    }

    /**
     * SerializedName maps lowercase JSON values such as "goal" to these constants.
     */
    public static enum Type {
        @SerializedName("info") INFO,
        @SerializedName("state") STATE,
        @SerializedName("violation") VIOLATION,
        @SerializedName("goal") GOAL
    }

}
