/*
 * Video entry of type WV_MODULAR that adds one licence server string to the common fields.
 * writeToParcel writes the licence server after Video's fields, and the Parcel constructor reads
 * it after super(in), so both sides keep the same order. toBuilder copies it with the common
 * fields, and build() hands it to the constructor as the second argument.
 */
package ru.vellanix.apps.khl.player.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;

/**
 * Equality and hash code also cover mLicenceServer on top of Video's five fields.
 */
@EqualsAndHashCode(callSuper = true)
public class WvModularVideo extends Video {

    private static final long serialVersionUID = -1208373298801588050L;

    public static final Parcelable.Creator<WvModularVideo> CREATOR = new Parcelable.Creator<WvModularVideo>() {

        @Override
        public WvModularVideo createFromParcel(Parcel source) {
            return new WvModularVideo(source);
        }

        @Override
        public WvModularVideo[] newArray(int size) {
            return new WvModularVideo[size];
        }
    };

    private final String mLicenceServer;

    public WvModularVideo(String url, String licenceServer, String title, String subtitle, String imageUrl) {
        super(VideoType.WV_MODULAR, url, title, subtitle, imageUrl);
        mLicenceServer = licenceServer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Super goes first because the reader takes the five common values before the licence
        // server.
        super.writeToParcel(dest, flags);
        dest.writeString(mLicenceServer);
    }

    protected WvModularVideo(Parcel in) {
        super(in);
        mLicenceServer = in.readString();
    }

    @Override
    public Builder toBuilder() {
        // The licence server is copied along with the common fields, so a rebuilt entry equals
        // this one until a setter changes something.
        return new Builder().setUrl(getUrl())
                .setLicenceServer(mLicenceServer)
                .setTitle(getTitle())
                .setSubtitle(getSubtitle())
                .setImageUrl(getImageUrl());
    }

    public String getLicenceServer() {
        return mLicenceServer;
    }

    /**
     * Setter overrides keep chains typed as this Builder, so setLicenceServer can be called after
     * any common setter.
     */
    public static class Builder extends Video.Builder {

        private String mLicenceServer;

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
        public WvModularVideo build() {
            // A licence server that was never set reaches the constructor as null.
            return new WvModularVideo(getUrl(), mLicenceServer, getTitle(), getSubtitle(), getImageUrl());
        }

        public Builder setLicenceServer(String licenceServer) {
            mLicenceServer = licenceServer;
            return this;
        }
    }
}
