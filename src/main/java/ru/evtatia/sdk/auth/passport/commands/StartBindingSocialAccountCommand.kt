/*
 * Asks to bind a social account for one provider, and transform maps a result of any type to an
 * action.
 */
package ru.evtatia.sdk.auth.passport.commands

import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.march.Command

class StartBindingSocialAccountCommand<out ACTION> internal constructor(
    val serviceProvider: OauthServiceProvider,
    val transform: (Any) -> ACTION
) : Command
