/*
 * Parcelable, serializable push event carrying one push id, which EventWorkScheduler passes to
 * TrackKhlEventWork.createInputData.
 */
package analytics;

import android.os.Parcel;

import lombok.NonNull;

/**
 * Push tracking event handled by TrackKhlEventWork
 *
 */
public final class KhlEvent extends TrackingEvent {
    private final String pushId;

    public KhlEvent(@NonNull String pushId) {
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
        // Base data goes first so that the Parcel constructor, which calls super(in) before
        // reading pushId, reads the fields back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.pushId);
    }

    protected KhlEvent(Parcel in) {
        super(in);
        this.pushId = in.readString();
    }

    public static final Creator<KhlEvent> CREATOR = new Creator<KhlEvent>() {
        @Override
        public KhlEvent createFromParcel(Parcel source) {
            return new KhlEvent(source);
        }

        @Override
        public KhlEvent[] newArray(int size) {
            return new KhlEvent[size];
        }
    };
}
