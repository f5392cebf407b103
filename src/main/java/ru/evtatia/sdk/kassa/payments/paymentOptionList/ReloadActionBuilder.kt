/*
 * When invoked, wraps presenter.reload() in a lambda given to builder.g, then passes
 * presenter.source to builder.d.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import ru.evtatia.sdk.march.d
import ru.evtatia.sdk.march.g
import ru.evtatia.sdk.march.i_2.a_2

internal class ReloadActionBuilder(val presenter: OptionListPresenter) : Function1<a_2, Unit> {
    override fun invoke(builder: a_2) {
        builder.g { presenter.reload() }
        builder.d(presenter.source)
    }
}
