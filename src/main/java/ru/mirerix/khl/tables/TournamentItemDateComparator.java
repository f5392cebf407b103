/*
 * Orders tournaments by start time in milliseconds, newest first, by comparing the second item's
 * start against the first's.
 */
package ru.mirerix.khl.tables;

import java.util.Comparator;

public class TournamentItemDateComparator implements Comparator<TournamentItem> {
	@Override
	public int compare(TournamentItem o1, TournamentItem o2) {
		return Long.valueOf(o2.getStartMs()).compareTo(Long.valueOf(o1.getStartMs()));
	}
}
