/*
 * Holds one set of named statistic values as string pairs and carries the whole map between
 * screens as a Parcelable.
 */
package ru.mirerix.khl.matches;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class StatItem implements Parcelable {

    private Map<String, String> map = new HashMap<String, String>();

    private StatItem(Parcel in) {
        readFromParcel(in);
    }

    public StatItem() {
    }

    public Map<String, String> getMap() {
        return map;
    }

    /**
     * A missing key gives an empty string rather than null.
     */
    public String getStat(String val) {
        if (map.containsKey(val))
            return map.get(val);
        return "";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcel(dest);
    }

    public void writeToParcel(Parcel out) {
        out.writeMap(map);
    }

    /**
     * Parcel.readMap adds the entries to the existing map. The private constructor calls this on a
     * fresh instance for CREATOR.
     */
    public void readFromParcel(Parcel in) {
        in.readMap(map, getClass().getClassLoader());
    }

    public static final Parcelable.Creator<StatItem> CREATOR = new Parcelable.Creator<StatItem>() {
        public StatItem createFromParcel(Parcel in) {
            return new StatItem(in);
        }

        public StatItem[] newArray(int size) {
            return new StatItem[size];
        }

    };
}
