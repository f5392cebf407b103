/*
 * Holds one quote entry read by Gson, where @SerializedName maps JSON keys to fields and Lombok
 * @Data generates the other accessors. The hand-written getters replace Lombok's: description and
 * title turn HTML into plain text, and image goes through AndroidUtils.toAbsoluteUrl.
 */
package ru.vellanix.apps.khl.model;

import android.text.Html;

import java.io.Serializable;

import lombok.Data;

import ru.vellanix.apps.khl.utils.AndroidUtils;

import com.google.gson.annotations.SerializedName;

@Data
public final class Quote implements Serializable {

    private int id;
    private String matchId;
    private String yandexId;
    @SerializedName("start_ts")
    private long startTs;
    @SerializedName("finish_ts")
    private long finishTs;

    private String description;
    @SerializedName("name")
    private String title;
    @SerializedName("image_url")
    private String image;

    @lombok.experimental.Accessors(prefix = "")
    @SerializedName("m3u8_url")
    private String m3u8Url;
    private String feedUrl;

    private String quoteTypeName;
    private AudioTrack[] audioTracks;

    private boolean yandexRights;
    private boolean free;

    private String balancerType;
    private String eventOrQuoteTypeName;

    private Long outerStageId;
    private String stageName;

    public String getDescription() {
        // A null description stays null instead of reaching Html.fromHtml.
        return this.description == null ? null : Html.fromHtml(description).toString();
    }

    public String getImage() {
        return AndroidUtils.toAbsoluteUrl(this.image);
    }

    public String getTitle() {
        // A missing title falls back to the already stripped description, so "<b>Final</b>" in
        // either field reads "Final".
        return this.title == null ? this.getDescription() : Html.fromHtml(title).toString();
    }
}
