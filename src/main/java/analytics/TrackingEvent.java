/*
 * Common supertype that EventWorkScheduler dispatches on; its parcel hooks write and read nothing,
 * so the subclasses' super calls add no bytes.
 */
package analytics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Base class for tracking events
 *
 */
public abstract class TrackingEvent implements Serializable, Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public TrackingEvent() {

    }

    protected TrackingEvent(Parcel in) {

    }

}
