package ru.vellanix.apps.khl.screens.calendar2;

import loyalty.QuestionState;
import lombok.Value;

/**
 * Immutable carrier for a loyalty question state.
 */
@Value
final class LoyaltyQuestionNotification {

	QuestionState state;

	public LoyaltyQuestionNotification(QuestionState state) {
		this.state = state;
	}

}
