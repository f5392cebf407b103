/*
 * Immutable video entry whose constructor always sets VideoType.HLS and which adds no fields of
 * its own. CREATOR rebuilds it from a Parcel through the protected Parcel constructor, so the read
 * order is Video's. toBuilder copies the common fields into a Builder, and build() turns them back
 * into a new HlsVideo.
 */
package ru.vellanix.apps.khl.player.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public final class HlsVideo extends Video {

    private static final long serialVersionUID = -520229858204680797L;

    /**
     * Static CREATOR is the field Android uses to unparcel an HlsVideo; newArray only allocates an
     * array of the given size.
     */
    public static final Parcelable.Creator<HlsVideo> CREATOR = new Parcelable.Creator<HlsVideo>() {

        @Override
        public HlsVideo createFromParcel(Parcel source) {
            return new HlsVideo(source);
        }

        @Override
        public HlsVideo[] newArray(int size) {
            return new HlsVideo[size];
        }
    };

    public HlsVideo(String url, String title, String subtitle, String imageUrl) {
        super(VideoType.HLS, url, title, subtitle, imageUrl);
    }

    protected HlsVideo(Parcel source) {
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
     * Setter overrides only narrow the return type, so chained calls stay typed as
     * HlsVideo.Builder and build() returns an HlsVideo.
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
        public HlsVideo build() {
            // Any field left unset reaches the constructor as null, and the HLS type comes from
            // the constructor, not from the builder.
            return new HlsVideo(getUrl(), getTitle(), getSubtitle(), getImageUrl());
        }
    }
}
