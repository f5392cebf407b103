/*
 * Feeds the result of builder.c() to showState and returns whatever showState returns.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import ru.evtatia.sdk.march.i_2.a_2

internal suspend fun OptionListPresenter.handleAction(builder: a_2) = showState.invoke(builder.c())
