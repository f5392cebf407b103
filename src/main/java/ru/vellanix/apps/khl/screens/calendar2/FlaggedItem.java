/*
 * Parameters holding one boolean flag, read through a Lombok-generated isFlagged getter.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import ru.vellanix.apps.khl.screens.mvp.Parameters;
import lombok.Getter;

@Getter
public final class FlaggedItem extends Parameters {

	private final boolean flagged;

	public FlaggedItem(boolean flagged) {
		this.flagged = flagged;
	}

}
