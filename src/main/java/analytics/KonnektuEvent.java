/*
 * Parcelable, serializable event with one push id, which EventWorkScheduler routes to
 * TrackKonnektuEventWork.
 */
package analytics;

import android.os.Parcel;

/**
 * Konnektu-specific tracking event
 *
 */
public final class KonnektuEvent extends TrackingEvent {
    private final String pushId;

    /**
     * There is no null check here, unlike KhlEvent, so pushId may be null, and Parcel.writeString
     * and readString carry a null through.
     */
    public KonnektuEvent(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: base data first, then pushId.
        super.writeToParcel(dest, flags);
        dest.writeString(this.pushId);
    }

    protected KonnektuEvent(Parcel in) {
        super(in);
        this.pushId = in.readString();
    }

    public static final Creator<KonnektuEvent> CREATOR = new Creator<KonnektuEvent>() {
        @Override
        public KonnektuEvent createFromParcel(Parcel source) {
            return new KonnektuEvent(source);
        }

        @Override
        public KonnektuEvent[] newArray(int size) {
            return new KonnektuEvent[size];
        }
    };
}
