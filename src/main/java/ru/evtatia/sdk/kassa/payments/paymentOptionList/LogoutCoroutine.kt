/*
 * Returns LogoutSuccess only after logoutUseCase.logout() completes without throwing.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal suspend fun OptionListPresenter.logout(): OptionListAction {
    logoutUseCase.logout()
    return OptionListAction.LogoutSuccess
}
