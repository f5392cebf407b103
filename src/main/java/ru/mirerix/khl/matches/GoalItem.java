/*
 * Holds one goal event as a map of string fields. It is Parcelable so that GoalsList can pass it
 * to GoalStat through intent extras. Only the map travels in the parcel, so writeToParcel and
 * readFromParcel must stay in step. getPeriod works out the period either from an explicit field
 * or from the goal's start minute.
 */
package ru.mirerix.khl.matches;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class GoalItem implements Parcelable {
	
	public GoalItem() {
		
	}
	
	private Map<String, String> map = new HashMap<String, String>();
	
	/**
	 * Returns "" for absent fields. getStat behaves the same way.
	 */
	public String getValue(String name) {
		return map.containsKey(name) ? map.get(name) : "";
	}
	
	/**
	 * Uses "Period" when present. Otherwise it reads the first two characters of "BeginTime" as
	 * minutes: "25:10" gives 25, which is period 2. Over 39 minutes gives period 3, and 20–39
	 * gives period 2. A missing value, a short time or any parse error yields 1.
	 */
	public int getPeriod() {
		try {
			if (map.containsKey("Period")) {
				return Integer.parseInt(map.get("Period"));
			} else if (map.containsKey("BeginTime")) {
				final String time = map.get("BeginTime");
				if ( time.length() > 1 ) {
					final int minutes = Integer.parseInt(time.substring(0, 2));
					if (minutes > 39) return 3;
					if (minutes > 19) return 2;
					else return 1;
				} else return 1;
			}
		} catch (Exception e) {
			return 1;
		}
		return 1;
	}
	
	public Map<String, String> getMap() {
		return map;
	}
	
	public String getStat(String param) {
		return map.containsKey(param) ? map.get(param) : "";
	}

	public static final Parcelable.Creator<GoalItem> CREATOR =
    	new Parcelable.Creator<GoalItem>() {
        	public GoalItem createFromParcel(Parcel in) {
            	return new GoalItem(in);
        }
        	public GoalItem[] newArray(int size) {
            	return new GoalItem[size];
        }
    };

    private GoalItem(Parcel in) {
        readFromParcel(in);
    }

	public void writeToParcel(Parcel out) {
		out.writeMap(map);
	}
	/**
	 * Reads into the existing map, which is empty when called from the parcel constructor.
	 */
	public void readFromParcel(Parcel in) {
		in.readMap(this.map, getClass().getClassLoader());
	}
	public int describeContents() {
        return 0;
    }
	public void writeToParcel(Parcel dest, int flags) {
		writeToParcel(dest);
	}
}
