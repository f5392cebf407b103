/*
 * Holds a team array, which getTeams replaces when null with AndroidUtils.arrayOf's result for an
 * empty array and caches in the field.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import ru.vellanix.apps.khl.utils.AndroidUtils;

public final class McTeamsHolder implements Serializable {
	private McTeam[] clubs;

	public McTeam[] getTeams() {
		if (clubs == null) {
			clubs = AndroidUtils.arrayOf(new McTeam[0]);
		}
		return clubs;
	}
}
