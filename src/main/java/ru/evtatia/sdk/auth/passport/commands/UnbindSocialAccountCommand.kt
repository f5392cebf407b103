/*
 * Asks to unbind one provider's social account, and transform maps the executor's result to an
 * action.
 */
package ru.evtatia.sdk.auth.passport.commands

import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.march.Command

class UnbindSocialAccountCommand<out ACTION> internal constructor(
        val serviceProvider: OauthServiceProvider,
        val transform: (Any) -> ACTION
) : Command
