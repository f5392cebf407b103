/*
 * Immutable Lombok value wrapping a loyalty state, with a generated getter, equals and hashCode.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import app.loyalty.LoyaltyState;
import lombok.Value;

@Value
final class LoyaltyQuestionNotification {

	LoyaltyState state;

	public LoyaltyQuestionNotification(LoyaltyState state) {
		this.state = state;
	}

}
