/*
 * Immutable video entry that fixes its type to VideoType.DASH and adds no fields of its own. It is
 * restored from a Parcel through CREATOR, which calls the Parcel constructor and so reads fields
 * in Video's order. It is copied through toBuilder into a Builder whose build() creates a new
 * DashVideo.
 */
package ru.vellanix.apps.khl.player.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public final class DashVideo extends AbsDashVideo {

    private static final long serialVersionUID = 7250271838750439066L;

    /**
     * Android looks up this static CREATOR field to unparcel a DashVideo; newArray only allocates
     * an empty array of the given size.
     */
    public static final Parcelable.Creator<DashVideo> CREATOR = new Parcelable.Creator<DashVideo>() {
        @Override
        public DashVideo createFromParcel(Parcel source) {
            return new DashVideo(source);
        }

        @Override
        public DashVideo[] newArray(int size) {
            return new DashVideo[size];
        }
    };

    public DashVideo(String url, String title, String subtitle, String imageUrl) {
        super(VideoType.DASH, url, title, subtitle, imageUrl);
    }

    public DashVideo(Parcel source) {
        super(source);
    }

    @Override
    public Builder toBuilder() {
        return new Builder().setUrl(getUrl())
                .setTitle(getTitle())
                .setSubtitle(getSubtitle())
                .setImageUrl(getImageUrl());
    }

    /**
     * Each setter is overridden only to narrow the return type, so a chain started from
     * DashVideo.Builder keeps this type and ends in a DashVideo.
     */
    public static final class Builder extends Video.Builder {

        @Override
        public Builder setUrl(String url) {
            super.setUrl(url);
            return this;
        }

        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setSubtitle(String subtitle) {
            super.setSubtitle(subtitle);
            return this;
        }

        @Override
        public Builder setImageUrl(String imageUrl) {
            super.setImageUrl(imageUrl);
            return this;
        }

        @Override
        public DashVideo build() {
            // Fields that were never set are passed as null; the type is not held by the builder
            // but fixed by the DashVideo constructor.
            return new DashVideo(getUrl(), getTitle(), getSubtitle(), getImageUrl());
        }
    }
}
