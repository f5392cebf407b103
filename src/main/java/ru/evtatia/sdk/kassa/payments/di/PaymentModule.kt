/*
 * Chooses which PaymentAuth implementation to build, depending on the mock configuration in the
 * test parameters.
 */
package ru.evtatia.sdk.kassa.payments.di

import android.content.SharedPreferences
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.model.PaymentState
import ru.evtatia.sdk.kassa.payments.model.PaymentStateImpl
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuth
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuthImpl
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

internal object PaymentModule {

    @JvmStatic
    fun providePaymentAuth(
        tokensStorage: TokensStorage,
        sharedPreferences: SharedPreferences,
        testParameters: TestParameters
    ): PaymentAuth {
        val stubConfiguration = testParameters.mockConfiguration
        // Only a mock configuration that exists and has paymentAuthPassed set takes the in-memory
        // branch; a null configuration, or one with the flag false, falls through to
        // PaymentAuthImpl.
        return if (stubConfiguration != null && stubConfiguration.paymentAuthPassed) {
            // Mock mode: keeps the state in memory only
            object : PaymentAuth {
                /**
                 * Each call builds a new object with its own fresh PaymentStateImpl, so separate
                 * calls do not share state.
                 */
                override var state: PaymentState = PaymentStateImpl()
            }
        } else {
            // Regular path, which is given the tokens storage and the shared preferences.
            PaymentAuthImpl(tokensStorage, sharedPreferences)
        }
    }
}
