/*
 * Abstract Video base that passes both the field constructor and the Parcel constructor straight
 * to Video and adds no fields; DashVideo extends it with the DASH type.
 */
package ru.vellanix.apps.khl.player.model.entities;

import android.os.Parcel;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public abstract class AbsDashVideo extends Video {

    private static final long serialVersionUID = 870913505030405485L;

    public AbsDashVideo(VideoType videoType, String url, String title, String subtitle, String imageUrl) {
        super(videoType, url, title, subtitle, imageUrl);
    }

    protected AbsDashVideo(Parcel source) {
        super(source);
    }
}
