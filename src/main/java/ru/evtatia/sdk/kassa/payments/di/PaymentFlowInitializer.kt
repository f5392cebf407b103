/*
 * Acts as a function on the builder that passes two suspend lambdas to d_2.d, first one that runs
 * state initialization against the store, then one that loads the option list.
 */
package ru.evtatia.sdk.kassa.payments.di

import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListLoader
import ru.evtatia.sdk.march.d_2
import ru.evtatia.sdk.march.i_2
import ru.evtatia.sdk.march.k_2

internal class PaymentFlowInitializer(
    private val store: k_2,
    private val optionListLoader: OptionListLoader
) : (i_2.a_2) -> Unit {

    override fun invoke(builder: i_2.a_2) {
        d_2.d(builder) { stateInitCoroutine(store, builder) }
        d_2.d(builder) { optionListLoadCoroutine(optionListLoader) }
    }
}
