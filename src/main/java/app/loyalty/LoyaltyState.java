/*
 * Steps of the loyalty prompt: hidden, the first question, then a follow-up chosen by the answer.
 */
package app.loyalty;

public enum LoyaltyState {
    HIDDEN,
    LOYALTY_QUESTION,
    MARK_QUESTION,
    TROUBLES_QUESTION
}
