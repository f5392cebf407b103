package ru.mirerix.khl.tables;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The teams of a standings table, passed between the table screens.
 */
public class Standings implements Parcelable {
	/**
	 * null until setList. writeTypedList and createTypedArrayList carry a null list through as
	 * null.
	 */
	private ArrayList<TableTeamItem> list;

	public Standings() {
	}

	private Standings(Parcel in) {
		// The parcel holds only the list.
		list = in.createTypedArrayList(TableTeamItem.CREATOR);
	}

	public ArrayList<TableTeamItem> getList() {
		return list;
	}

	public void setList(ArrayList<TableTeamItem> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(list);
	}

	public static final Parcelable.Creator<Standings> CREATOR = new Parcelable.Creator<Standings>() {
		public Standings createFromParcel(Parcel in) {
			return new Standings(in);
		}

		public Standings[] newArray(int size) {
			return new Standings[size];
		}
	};
}
