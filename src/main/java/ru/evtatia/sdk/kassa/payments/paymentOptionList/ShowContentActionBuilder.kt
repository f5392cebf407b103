/*
 * Holds one InstrumentBankCard from construction. When invoked, it gives builder.g a lambda that
 * calls presenter.handleBankCard with that card, then passes presenter.source to builder.d.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import ru.evtatia.sdk.kassa.payments.model.InstrumentBankCard
import ru.evtatia.sdk.march.d
import ru.evtatia.sdk.march.g
import ru.evtatia.sdk.march.i_2.a_2

internal class ShowContentActionBuilder internal constructor(
    val presenter: OptionListPresenter,
    val instrumentBankCard: InstrumentBankCard
) : Function1<a_2, Unit> {
    override fun invoke(builder: a_2) {
        builder.g { presenter.handleBankCard(instrumentBankCard) }
        builder.d(presenter.source)
    }
}
