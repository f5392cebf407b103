/*
 * Turns one OptionListState, fixed at construction, into calls on OptionListView when invoked, so
 * invoking it again repeats the same calls.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListState.Content
import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListState.ContentWithUnbindingAlert
import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListState.Error
import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListState.Loading

internal class ContentStateHandler(val state: OptionListState, val view: OptionListView) :
    () -> Unit {
    override fun invoke() {
        // A WaitingForAuthState, or any subclass without a branch here, falls into else and makes
        // no view call.
        when (state) {
            is Loading -> view.showLoading()
            is Content -> view.showContent(state.content)
            is Error -> view.showError(state)
            is ContentWithUnbindingAlert -> {
                // The options are shown before the alert, and the whole state goes to
                // showUnbindingAlert.
                view.showContent(state.content)
                view.showUnbindingAlert(state)
            }
            // WaitingForAuthState leaves the screen unchanged
            else -> Unit
        }
    }
}
