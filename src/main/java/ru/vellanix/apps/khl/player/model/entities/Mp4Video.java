/*
 * Immutable video entry that always carries VideoType.MP4 and no fields beyond the common ones.
 * CREATOR restores it from a Parcel by handing the Parcel to Video's reading constructor.
 * toBuilder preloads a Builder with the current values, and build() creates a new Mp4Video from
 * whatever the builder then holds.
 */
package ru.vellanix.apps.khl.player.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public final class Mp4Video extends Video {

    private static final long serialVersionUID = -8493213811861764738L;

    /**
     * Android finds this static CREATOR to rebuild an Mp4Video from a Parcel; newArray only
     * allocates an array of the requested size.
     */
    public static final Parcelable.Creator<Mp4Video> CREATOR = new Parcelable.Creator<Mp4Video>() {

        @Override
        public Mp4Video createFromParcel(Parcel source) {
            return new Mp4Video(source);
        }

        @Override
        public Mp4Video[] newArray(int size) {
            return new Mp4Video[size];
        }
    };

    public Mp4Video(String url, String title, String subtitle, String imageUrl) {
        super(VideoType.MP4, url, title, subtitle, imageUrl);
    }

    protected Mp4Video(Parcel in) {
        super(in);
    }

    @Override
    public Builder toBuilder() {
        return new Builder().setUrl(getUrl())
                .setTitle(getTitle())
                .setSubtitle(getSubtitle())
                .setImageUrl(getImageUrl());
    }

    /**
     * Overrides exist only to return Mp4Video.Builder, keeping a chain of setters typed so that
     * build() gives an Mp4Video.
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
        public Mp4Video build() {
            // Unset fields go through as null; the MP4 type is set by the constructor itself.
            return new Mp4Video(getUrl(), getTitle(), getSubtitle(), getImageUrl());
        }
    }
}
