/*
 * Base of the immutable video entries: it holds URL, type, title, subtitle and image URL and moves
 * them through Android parcels and Java serialization. Each subclass picks its type in its
 * constructor and appends any extra fields after the common ones when parcelling. Each subclass
 * also returns a preloaded subclass Builder from toBuilder for making changed copies. Parcel
 * reading and writing must keep the same field order, with the type stored as its enum ordinal.
 */
package ru.vellanix.apps.khl.player.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.EqualsAndHashCode;

/**
 * Lombok generates equals and hashCode over the five instance fields, so two entries are equal
 * only when their types and all four strings match.
 */
@EqualsAndHashCode
public abstract class Video implements Parcelable, Serializable {

    /**
     * Changing this value makes Java serialization reject entries serialized under the old value.
     */
    private static final long serialVersionUID = 7250306113174324150L;

    private final String mUrl;
    private final VideoType mVideoType;
    private final String mTitle;
    private final String mSubtitle;
    private final String mImageUrl;

    public Video(VideoType videoType, String url, String title, String subtitle, String imageUrl) {
        mUrl = url;
        mVideoType = videoType;
        mTitle = title;
        mSubtitle = subtitle;
        mImageUrl = imageUrl;
    }

    protected Video(Parcel in) {
        mUrl = in.readString();
        // -1 marks a missing video type
        final int type = in.readInt();
        // Decoding indexes VideoType.values() by the stored int; with the five current constants,
        // a stored 5 would throw ArrayIndexOutOfBoundsException.
        mVideoType = type == -1 ? null : VideoType.values()[type];
        mTitle = in.readString();
        mSubtitle = in.readString();
        mImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        // Stores the ordinal, so DASH is written as 4 under the current enum order; reordering
        // VideoType changes what previously written parcels decode to.
        dest.writeInt(mVideoType == null ? -1 : mVideoType.ordinal());
        dest.writeString(mTitle);
        dest.writeString(mSubtitle);
        dest.writeString(mImageUrl);
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public VideoType getVideoType() {
        return mVideoType;
    }

    /**
     * Returns a subclass builder preloaded with this entry's values, so a few fields can be
     * changed before building a new immutable copy.
     */
    public abstract Builder toBuilder();

    /**
     * Holds the four strings common to all entries; it stores no type, because each concrete
     * build() picks the type through its constructor.
     */
    public abstract static class Builder {

        private String mUrl;
        private String mTitle;
        private String mSubtitle;
        private String mImageUrl;

        /**
         * Protected getters let subclass build() methods read the collected values.
         */
        protected String getImageUrl() {
            return mImageUrl;
        }

        protected String getSubtitle() {
            return mSubtitle;
        }

        protected String getTitle() {
            return mTitle;
        }

        protected String getUrl() {
            return mUrl;
        }

        /**
         * Setters return this for chaining, and subclasses override them to narrow the return
         * type.
         */
        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            mSubtitle = subtitle;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        public abstract Video build();
    }
}
