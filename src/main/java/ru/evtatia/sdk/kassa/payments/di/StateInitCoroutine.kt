package ru.evtatia.sdk.kassa.payments.di

import ru.evtatia.sdk.march.i_2
import ru.evtatia.sdk.march.k_2

// Hands the builder's current state to the store's handler and returns the resulting action.
internal suspend fun stateInitCoroutine(store: k_2, scope: i_2.a_2): Any? {
    // The store's handler is applied to the builder's current state; whatever it returns is passed
    // back unchanged.
    val handler = store.b()
    val state = scope.c()
    return handler(state)
}
