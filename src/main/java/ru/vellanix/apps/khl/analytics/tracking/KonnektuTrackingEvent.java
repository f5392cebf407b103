/*
 * Carries a Konnektu tracking URL as a TrackingEvent that can travel inside an Android Parcel. The
 * URL is written after the superclass state and read back in that same order, so the Parcel
 * constructor and writeToParcel must stay in step.
 */
package ru.vellanix.apps.khl.analytics.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import analytics.TrackingEvent;

public final class KonnektuTrackingEvent extends TrackingEvent {

    private final String trackingUrl;

    public KonnektuTrackingEvent(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    protected KonnektuTrackingEvent(Parcel in) {
        super(in);
        this.trackingUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first to match super(in) in the Parcel constructor; writing the URL
        // first would shift every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.trackingUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    /**
     * Android finds this static CREATOR by reflection to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<KonnektuTrackingEvent> CREATOR =
            new Parcelable.Creator<KonnektuTrackingEvent>() {
                @Override
                public KonnektuTrackingEvent createFromParcel(Parcel source) {
                    return new KonnektuTrackingEvent(source);
                }

                @Override
                public KonnektuTrackingEvent[] newArray(int size) {
                    return new KonnektuTrackingEvent[size];
                }
            };
}
