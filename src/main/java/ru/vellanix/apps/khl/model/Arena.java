package ru.vellanix.apps.khl.model;

import android.text.Html;

import java.io.Serializable;

import lombok.Data;

import ru.vellanix.apps.khl.utils.AndroidUtils;

@Data
public final class Arena implements Serializable {
    private int id;
    private String name;
    private int capacity;
    private String image;
    private String address;
    private String phone;
    private String website;
    private String city;
    private Geo geo;

    /**
     * Turned into an absolute URL on every read; the stored value stays as received.
     */
    public String getImage() {
        return AndroidUtils.toAbsoluteUrl(image);
    }

    /**
     * Decoded on every call, so entities like &amp; in the name come back as plain text.
     */
    public String getName() {
        // В данных с бэка имя арены приходит HTML-кодированное
        return name == null ? null : Html.fromHtml(name).toString();
    }
}
