/*
 * When invoked, wraps presenter.clear() in a lambda given to builder.g, then passes
 * presenter.source to builder.d.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import ru.evtatia.sdk.march.d
import ru.evtatia.sdk.march.g
import ru.evtatia.sdk.march.i_2.a_2

internal class ClearActionBuilder(val presenter: OptionListPresenter) : Function1<a_2, Unit> {
    override fun invoke(builder: a_2) {
        builder.g { presenter.clear() }
        builder.d(presenter.source)
    }
}
