/*
 * Names a player's position and converts it to and from text: fromStr accepts a resource label or
 * an English word, and getRussianStr returns the localized label.
 */
package ru.mirerix.khl.matches;

import ru.mirerix.khl.KHLApp;
import ru.mirerix.khl.R;

public enum PlayerType {
	defender, forward, goalkeeper, any;

	public static PlayerType fromStr(String playerType) {
		if (playerType.equals(KHLApp.getContext().getString(R.string.n))
				|| playerType.equals("forward"))
			return forward;
		if (playerType.equals(KHLApp.getContext().getString(R.string.z))
				|| playerType.equals("defender"))
			return defender;
		// Text that matches neither pair falls through to goalkeeper, so fromStr never returns
		// any.
		return goalkeeper;
	}

	public String getRussianStr() {
		if (this == PlayerType.defender)
			return KHLApp.getContext().getString(R.string.defender);
		if (this == PlayerType.forward)
			return KHLApp.getContext().getString(R.string.forward_s);
		return KHLApp.getContext().getString(R.string.goal_keaper);
	}
}
