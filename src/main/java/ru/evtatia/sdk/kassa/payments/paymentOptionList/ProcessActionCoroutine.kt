/*
 * Works like handleAction: builder.c() goes into showState, and showState's result is returned.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import ru.evtatia.sdk.march.i_2.a_2

internal suspend fun OptionListPresenter.processAction(builder: a_2) = showState.invoke(builder.c())
