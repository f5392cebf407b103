package ru.evtatia.sdk.kassa.payments.paymentOptionList

import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount
import ru.evtatia.sdk.kassa.payments.model.InstrumentBankCard

/**
 * Every state carries evtaTiaLogoUrl, so the logo can still be shown while loading, after an
 * error or while waiting for auth.
 */
internal sealed class OptionListState {
    abstract val evtaTiaLogoUrl: String

    data class Loading(override val evtaTiaLogoUrl: String): OptionListState()
    data class Error(override val evtaTiaLogoUrl: String, val error: Throwable) : OptionListState()
    data class Content(override val evtaTiaLogoUrl: String, val content: OptionListContent): OptionListState()
    /**
     * Wraps a whole Content state rather than only OptionListContent, so the earlier content stays
     * available once auth finishes.
     */
    data class WaitingForAuthState(override val evtaTiaLogoUrl: String, val content: Content): OptionListState()
    /**
     * Keeps the list content next to the card and ids, so the list can be drawn again under the
     * unbinding alert.
     */
    data class ContentWithUnbindingAlert(
        override val evtaTiaLogoUrl: String,
        val instrumentBankCard: InstrumentBankCard,
        val content: OptionListContent,
        val optionId: Int,
        val amount: Amount,
        val instrumentId: String
    ): OptionListState()
}
