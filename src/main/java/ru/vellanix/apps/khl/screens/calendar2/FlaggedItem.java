package ru.vellanix.apps.khl.screens.calendar2;

import activityresult.ActivityResultParser;
import lombok.Getter;

/**
 * Carries a single boolean flag as an activity result.
 */
@Getter
public final class FlaggedItem extends ActivityResultParser {

	private final boolean flagged;

	public FlaggedItem(boolean flagged) {
		this.flagged = flagged;
	}

}
