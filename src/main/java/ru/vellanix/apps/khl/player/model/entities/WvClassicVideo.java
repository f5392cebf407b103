/*
 * Video entry of type WV_CLASSIC that carries two extra strings, a server and a portal, on top of
 * the common Video fields. writeToParcel appends the two strings after Video's fields, and the
 * Parcel constructor reads them back in the same order, portal before server. toBuilder copies
 * every field into its Builder. build() passes server and portal to the constructor, which takes
 * server before portal.
 */
package ru.vellanix.apps.khl.player.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;

/**
 * The generated equals and hashCode combine Video's comparison with mWvServer and mWvPortal, so
 * entries that differ only in server or portal are not equal.
 */
@EqualsAndHashCode(callSuper = true)
public final class WvClassicVideo extends Video {

    private static final long serialVersionUID = -5334291997566100148L;

    public static final Parcelable.Creator<WvClassicVideo> CREATOR = new Parcelable.Creator<WvClassicVideo>() {

        @Override
        public WvClassicVideo createFromParcel(Parcel source) {
            return new WvClassicVideo(source);
        }

        @Override
        public WvClassicVideo[] newArray(int size) {
            return new WvClassicVideo[size];
        }
    };

    private final String mWvServer;
    private final String mWvPortal;

    public WvClassicVideo(String url, String wvServer, String wvPortal, String title, String subtitle, String imageUrl) {
        super(VideoType.WV_CLASSIC, url, title, subtitle, imageUrl);
        mWvServer = wvServer;
        mWvPortal = wvPortal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Video's fields go first because the Parcel constructor calls super(in) before it reads
        // the extras.
        super.writeToParcel(dest, flags);
        // Portal is written before server to match the read order below; swapping only one side
        // would exchange the two values after unparcelling.
        dest.writeString(mWvPortal);
        dest.writeString(mWvServer);
    }

    protected WvClassicVideo(Parcel in) {
        super(in);
        // Runs after super(in) has consumed the five common values, so the next string is the
        // portal, as written.
        mWvPortal = in.readString();
        mWvServer = in.readString();
    }

    @Override
    public Builder toBuilder() {
        // The narrowed setUrl return type lets setWvPortal and setWvServer follow it in one chain,
        // and all six values are copied so an unchanged build() equals this entry.
        return new Builder().setUrl(getUrl())
                .setWvPortal(mWvPortal)
                .setWvServer(mWvServer)
                .setTitle(getTitle())
                .setSubtitle(getSubtitle())
                .setImageUrl(getImageUrl());
    }

    public String getWvPortal() {
        return mWvPortal;
    }

    public String getWvServer() {
        return mWvServer;
    }

    /**
     * Adds server and portal slots to the common builder; setter overrides return this type so the
     * extra setters stay reachable in any chain.
     */
    public static final class Builder extends Video.Builder {

        private String mWvServer;
        private String mWvPortal;

        @Override
        public WvClassicVideo.Builder setUrl(String url) {
            super.setUrl(url);
            return this;
        }

        @Override
        public WvClassicVideo.Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public WvClassicVideo.Builder setSubtitle(String subtitle) {
            super.setSubtitle(subtitle);
            return this;
        }

        @Override
        public WvClassicVideo.Builder setImageUrl(String imageUrl) {
            super.setImageUrl(imageUrl);
            return this;
        }

        @Override
        public WvClassicVideo build() {
            // The constructor takes server then portal, unlike the parcel order; values never set
            // are passed as null.
            return new WvClassicVideo(getUrl(), mWvServer, mWvPortal, getTitle(), getSubtitle(), getImageUrl());
        }

        public WvClassicVideo.Builder setWvServer(String wvServer) {
            mWvServer = wvServer;
            return this;
        }

        public WvClassicVideo.Builder setWvPortal(String wvPortal) {
            mWvPortal = wvPortal;
            return this;
        }
    }
}
