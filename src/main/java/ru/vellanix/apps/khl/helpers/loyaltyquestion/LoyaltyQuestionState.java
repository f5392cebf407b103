package ru.vellanix.apps.khl.helpers.loyaltyquestion;

// HIDDEN - не нужно ничего показывать
// LOYALTY_QUESTION - показать вопрос о лояльности
// MARK_QUESTION - показать вопрос об оценке
// TROUBLES_QUESTION - показать вопрос о сложностях с приложенияем

public enum LoyaltyQuestionState {
    HIDDEN,
    LOYALTY_QUESTION,
    MARK_QUESTION,
    TROUBLES_QUESTION
}
